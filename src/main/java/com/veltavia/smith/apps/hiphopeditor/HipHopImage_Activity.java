/*
 * Shows one picture on the whole screen: onCreate decodes the file named by the imageID extra, at
 * full size and on the main thread, straight into the ImageView.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

/** Shows the saved picture whose path comes under the extra "imageID". */
public class HipHopImage_Activity extends Activity {

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hip_hop_image);
		imageView = (ImageView) findViewById(R.id.img_show);
		// decodeFile gives null when the file can't be decoded.
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageID")));
	}
}
