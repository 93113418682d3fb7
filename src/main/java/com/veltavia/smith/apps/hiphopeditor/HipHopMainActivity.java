/*
 * Sends both buttons through one onClick switch. The photo button starts the system picker with
 * request code 100. When that request returns RESULT_OK, onActivityResult decodes the chosen
 * content into Globals.sourceBitmap and only then starts the editor, so the bitmap is already set
 * when the editor starts. The creations button starts the saved-pictures grid and waits for no
 * result.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.InputStream;

import unnamed.Globals;

/**
 * Main screen, opened by the splash. The photo button asks the system for a picture and opens the
 * editor with it; the creations button opens the grid of saved pictures.
 */
public class HipHopMainActivity extends Activity implements View.OnClickListener {

	ImageButton photoButton, creationsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hip_hop_main);
		photoButton = (ImageButton) findViewById(R.id.btn_photo);
		creationsButton = (ImageButton) findViewById(R.id.btn_creations);
		photoButton.setOnClickListener(this);
		creationsButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_creations:
			startActivity(new Intent(this, HipHopSave_Images_ShowActivity.class));
			break;
		}
	}

	/** The picked picture is decoded into Globals.sourceBitmap, which the editor reads. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or any other request code, is ignored, and the main screen stays.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			try {
				InputStream ims = getContentResolver().openInputStream(data.getData());
				// Decoded at full size. A stream that holds no image gives null here, and the
				// editor is still started.
				Globals.sourceBitmap = BitmapFactory.decodeStream(ims);
				ims.close();
			} catch (IOException e) {
				e.printStackTrace();
				// On a read failure the editor is not opened, and Globals keeps whatever bitmap it
				// held before.
				return;
			}
			startActivity(new Intent(this, HipHopPhotoEditorActivity.class));
		}
	}
}
