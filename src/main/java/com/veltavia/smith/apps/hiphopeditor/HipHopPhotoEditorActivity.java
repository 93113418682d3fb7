/*
 * Edits a photo taken from Globals.sourceBitmap. The photo is scaled so its longer side is 1000
 * pixels and shown in a StickerView, with frame and overlay ImageViews stacked over it inside
 * photoFrame. Each toolbar button starts a picker activity with its own request code. The picker
 * hands its choice back through static Globals fields (assetPath, frameEnabled, overlayEnabled and
 * the text settings), which onActivityResult reads only on RESULT_OK. Save and share both hide the
 * sticker outline, capture photoFrame into Globals.editedBitmap on the UI thread, and then write
 * that bitmap from an AsyncTask, either as a PNG in the app folder or as a temporary JPEG handed
 * to a share chooser.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Globals;
import unnamed.TextItem;

public class HipHopPhotoEditorActivity extends Activity implements View.OnClickListener {

	
	String appName;
	private File saveDir;
	/**
	 * Fixed name temp.jpg, so each share replaces the file written by the previous one.
	 */
	private File tempFile;

	StickerView stickerView;
	ImageView overlayView,frameView;
	
	Bitmap photoBitmap, overlayBitmap, frameBitmap,scaledOverlayBitmap,scaledFrameBitmap;
	ImageButton backButton,hipHopButton,stickerButton,overlayButton,frameButton, textButton,saveButton,shareButton;
	Drawable stickerDrawable;
	FrameLayout photoFrame;

	File photoFile;
	Uri photoUri, shareUri;
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate when executeOnExecutor is available (API 11, Honeycomb); otherwise the tasks
	 * are started with execute().
	 */
	boolean useExecutor = false;
	private DisplayImageOptions displayOptions;
	private AdView adView;
	/**
	 * Path of the last PNG written by saveToGallery, or null when that write failed; SaveImageTask
	 * reads it to choose its toast.
	 */
	String savedPath;
	private InterstitialAd interstitialAd;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hip_hop_photo_editor);
		initViews();
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The temp file goes to the external storage root when that storage is mounted, else to
		// the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		else
			tempFile = new File(getFilesDir(), "temp.jpg");
		// appName names the save folder, so it must be read before getSaveDirectory runs.
		appName = getResources().getString(R.string.app_name);
		saveDir = getSaveDirectory();
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			useExecutor = true;
		
		photoBitmap = Globals.sourceBitmap;

		// Example: a 3000x2000 photo becomes 1000x666, and a 400x600 one is enlarged to 666x1000.
		photoBitmap = scaleBitmap(photoBitmap, 1000);
		stickerView.setLocked(false);
		stickerView.setImageBitmap(photoBitmap);

		initImageLoader();
		// The StickerView has no size until layout has run. After a 50 ms delay its size is copied
		// into Globals.viewWidth and viewHeight, and the frame and overlay views are given the
		// same size. onActivityResult later scales chosen assets to these values so they cover the
		// photo exactly.
		new Handler().postDelayed(new Runnable(){
		  @SuppressLint("NewApi") @Override
		  public void run(){
			  Globals.viewHeight = stickerView.getHeight();
			  Globals.viewWidth = stickerView.getWidth();
			  overlayView.getLayoutParams().width = Globals.viewWidth;
			  overlayView.getLayoutParams().height = Globals.viewHeight;
			  frameView.getLayoutParams().width = Globals.viewWidth;
			  frameView.getLayoutParams().height = Globals.viewHeight;
		  }
		}, 50);

		backButton.setOnClickListener(this);
		hipHopButton.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		overlayButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	/**
	 * Returns a folder named after the app in the external storage root, creating it if needed,
	 * and falls back to the root itself when it cannot be created.
	 */
	private File getSaveDirectory() {
		File folder = Environment.getExternalStorageDirectory();
		if (folder == null)
			return Environment.getExternalStorageDirectory();
		File appDir = new File(folder, appName);
		if (!appDir.exists() && !appDir.mkdirs())
			return Environment.getExternalStorageDirectory();
		return appDir;
	} 

	/**
	 * Sets the longer side to newsize and derives the other from the aspect ratio, truncating. A
	 * square image takes the else branch and becomes newsize by newsize. Smaller images are
	 * enlarged, not only reduced.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int newsize) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float ratio = (float) w / h;
		if (ratio > 1) {
			w = newsize;
			h = (int) (newsize / ratio);
		} else {
			h = newsize;
			w = (int) (newsize * ratio);
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Configures the shared ImageLoader singleton for the app context. It uses a stub image while
	 * loading, power-of-two subsampling, RGB_565 bitmaps (two bytes per pixel), memory and disc
	 * caching, a weak memory cache and a 200 ms fade-in.
	 */
	private void initImageLoader() {  
		int defaultImage = R.drawable.loading_circle;
		displayOptions = new DisplayImageOptions.Builder().showStubImage(defaultImage).showImageForEmptyUri(defaultImage).cacheInMemory().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(200)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(displayOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btnback);
		hipHopButton = (ImageButton) findViewById(R.id.btn_hiphop);
		stickerButton = (ImageButton) findViewById(R.id.btn_sticker);
		frameButton = (ImageButton) findViewById(R.id.btn_frame);
		overlayButton = (ImageButton) findViewById(R.id.btn_overlay);
		textButton = (ImageButton) findViewById(R.id.btn_text);
		saveButton = (ImageButton) findViewById(R.id.btn_save);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		stickerView = (StickerView) findViewById(R.id.img_gallary);
		overlayView = (ImageView) findViewById(R.id.img_overlay);
		frameView = (ImageView) findViewById(R.id.img_frame);
		photoFrame = (FrameLayout) findViewById(R.id.frm_img);
	}

	/**
	 * The "pos" extra picks the picker's category. 0 (hiphop) and 1 (sticker) share request code
	 * 400 because both add a sticker; 2 is frame with 300, 3 is overlay with 200, and the text
	 * editor uses 500.
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnback:
			onBackPressed();
			break;
		case R.id.btn_hiphop:
			Intent intent = new Intent(this, HipHopStickerGridActivity.class);
			intent.putExtra("pos", 0);
			startActivityForResult(intent, 400);
			break;
		case R.id.btn_sticker:
			Intent intent1 = new Intent(this, HipHopStickerGridActivity.class);
			intent1.putExtra("pos", 1);
			startActivityForResult(intent1, 400);
			break;
		
		case R.id.btn_frame:
			Intent intent3 = new Intent(this, HipHopStickerGridActivity.class);
			intent3.putExtra("pos", 2);
			startActivityForResult(intent3, 300);
			break;

		case R.id.btn_overlay:
			Intent intent2 = new Intent(this, HipHopStickerGridActivity.class);
			intent2.putExtra("pos", 3);
			startActivityForResult(intent2, 200);
			break;
		case R.id.btn_text:
			Intent intent4 = new Intent(this, HipHopEditTextActivity.class);
			startActivityForResult(intent4, 500);
			break;
		case R.id.btn_save:
			// A new interstitial is requested on each save; AdLoadListener shows it as soon as it
			// loads.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdLoadListener());
			// Any exception from stickerView.hideOutline() is ignored so the capture and save still run.
			try{
			stickerView.hideOutline();
			}catch(Exception e){
			}
			// The capture is taken here on the UI thread because it reads the view's drawing
			// cache; the background task only reads Globals.editedBitmap.
			Globals.editedBitmap = captureFrameBitmap();
			if(useExecutor)
				new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
				new SaveImageTask().execute();
			break;
		case R.id.btn_share:
			// Hides the selection outline so it is not drawn into the capture.
			try{
				stickerView.hideOutline();
			}catch(Exception e){
			}
			Globals.editedBitmap = captureFrameBitmap();
			if(useExecutor)
				new ShareImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
				new ShareImageTask().execute();
			break;
		}
	}

	/**
	 * Shows a non-cancelable dialog and writes the capture into saveDir off the UI thread.
	 * Afterwards it dismisses the dialog and shows a toast. Only a save that worked leaves the
	 * editor via onBackPressed; savedPath is null after a failed one.
	 */
	class SaveImageTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HipHopPhotoEditorActivity.this, "Saving...", getResources().getColor(R.color.Dialog_title_bg_color));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			return saveImage(params);
		}
		@Override
		protected void onPostExecute(Void unused) {
			showSavedMessage(unused);
		}
		/**
		 * Runs on the background thread; the outcome is reported only through savedPath.
		 */
		protected Void saveImage(Void... params) {
			saveToGallery();
			return null;
		}

		/**
		 * Runs on the UI thread, where dismissing the dialog and showing toasts are allowed.
		 */
		protected void showSavedMessage(Void unused) {
			super.onPostExecute(unused);
			progressDialog.dismiss();
			if (savedPath == null) {
				Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Image Saved in "+appName, Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}

	/**
	 * Writes the capture to tempFile as a JPEG in the background, then on the UI thread opens a
	 * chooser that sends that file as image/jpg. The Bitmap result is always null and plays no
	 * part.
	 */
	class ShareImageTask extends AsyncTask<Void, Void, Bitmap>{
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			return saveTempFile(params);
		}
		@Override
		protected void onPostExecute(Bitmap unused) {
			shareFile(unused);
		}
		protected Bitmap saveTempFile(Void... params) {
			saveBitmapToFile();
			return null;
		}
		protected void shareFile(Bitmap unused) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// photoUri was set by saveBitmapToFile just before, so it points at tempFile.
			shareUri = Uri.fromFile(new File(photoUri.getPath()));
			shareIntent.setType("image/jpg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
			startActivity(Intent.createChooser(shareIntent, "Share Image"));
		}
	}

	/**
	 * Pickers that finish without setResult, as after the back button, return RESULT_CANCELED and
	 * change nothing here. Otherwise the request code tells which Globals fields the picker
	 * filled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 500) {

				// The text, color and font were stored in Globals by the text editor before it
				// returned.
				TextItem sticker = new TextItem();
				sticker.setFont(getApplicationContext(), Globals.textFont);
				sticker.setTextColor(Globals.textColor);
				sticker.setText(Globals.textContent);
				stickerView.addSticker(sticker);

			}
			if (requestCode == 400) {
				InputStream ims = null;
				try {
					// assetPath has the form category/image/name, for example "sticker/image/"
					// plus a file name, as set by the grid picker.
					ims = getAssets().open(Globals.assetPath);
					stickerDrawable = new BitmapDrawable(BitmapFactory.decodeStream(ims));
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				stickerView.addSticker(stickerDrawable);
			}
			
			
			if (requestCode == 300) {
				// frameEnabled is false when the picker's first cell was tapped; the frame is then
				// hidden instead of loaded.
				if(Globals.frameEnabled == false){
					frameView.setVisibility(View.GONE);
				}else{
					frameView.setVisibility(View.VISIBLE);
				try {
					InputStream ims = getAssets().open(Globals.assetPath);
					frameBitmap = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Stretched to exactly the view size measured in onCreate, without filtering, so
				// the frame lines up with the photo area.
				scaledFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, Globals.viewWidth, Globals.viewHeight, false);
	    	    frameView.setImageBitmap(scaledFrameBitmap);
				}
			}

			if (requestCode == 200) {
				if(Globals.overlayEnabled == false){
					overlayView.setVisibility(View.GONE);
				}else{
					overlayView.setVisibility(View.VISIBLE);
				try {
					InputStream ims = getAssets().open(Globals.assetPath);
					overlayBitmap = BitmapFactory.decodeStream(ims);
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// As with frames, the overlay is stretched to the measured view size so it covers
				// the whole photo.
				scaledOverlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, Globals.viewWidth, Globals.viewHeight, false);
				overlayView.setImageBitmap(scaledOverlayBitmap);
				}
			}

		}
	}

	/**
	 * Deletes any earlier temp file, writes Globals.editedBitmap to it as JPEG at quality 70, and
	 * sets photoUri to a file URI for it. Returns false if any step throws.
	 */
	private Boolean saveBitmapToFile() {
		photoFile = tempFile;
		if ( photoFile.exists ( ) ) {
			photoFile.delete ( ) ;
		}
		try {
			Bitmap bitmap = Globals.editedBitmap;
			photoUri = Uri.parse("file://"+photoFile.getPath());
			FileOutputStream out = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * Renders photoFrame, with the photo, stickers, overlay and frame layers, through its drawing
	 * cache. It returns a bitmap made from that cache and then turns the cache off again.
	 */
	public Bitmap captureFrameBitmap() {
		photoFrame.setDrawingCacheEnabled(true);
		photoFrame.refreshDrawableState();
		photoFrame.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(photoFrame.getDrawingCache());
		photoFrame.setDrawingCacheEnabled(false);
		return bitmap;
	}



	/**Save to external storage 
	 * 
	 ***/
	private void saveToGallery() {
		// File names are "cameff_" plus System.currentTimeMillis() plus ".png". The data is PNG,
		// so the quality value 50 has no effect, and it is scanned as image/png.
		File file = null;
		if ( saveDir != null && saveDir.exists ( ) ){
			file = new File(saveDir, "cameff_" + System.currentTimeMillis() + ".png");
			// Set before writing so the UI step can tell that a save happened; the catch below
			// resets it to null on failure.
			savedPath = file.getPath();
		}
		try {
			Bitmap bitmap = Globals.editedBitmap;
			photoUri = Uri.parse("file://"+file.getPath());
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.flush();
			out.close();
		}catch (Exception e){
			e.printStackTrace();
			savedPath = null;
			return;
		}
		try {
			// Asks the media scanner to index the new file so gallery apps list it. Errors here
			// are ignored because the file is already written.
			MediaScannerConnection.scanFile(HipHopPhotoEditorActivity.this, new String[] { file.getAbsolutePath() }, new String[] { "image/png" }, null);
		} catch(Exception e){

		}
	}
	/**
	 * Shows the interstitial requested in onClick as soon as it finishes loading.
	 */
	class AdLoadListener extends AdListener {
		@Override
		public void onAdLoaded() {
			showInterstitial();
		}
	}
	private void showInterstitial(){
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		}
	}

	/**
	 * Only delegates to Activity, which finishes the editor; SaveImageTask calls it after a
	 * successful save.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
