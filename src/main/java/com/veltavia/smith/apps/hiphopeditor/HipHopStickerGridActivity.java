/*
 * Shows a grid of asset thumbnails for one category, chosen by the "pos" extra, and returns the
 * user's pick to the editor. A tap writes Globals.assetPath, plus for frames and overlays a flag
 * saying whether one is wanted, then sets RESULT_OK and finishes. The editor reads those fields in
 * onActivityResult. Back shows a preloaded interstitial when one is ready and finishes once it is
 * closed, without setting a result.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Globals;
import unnamed.StickerGridAdapter;

public class HipHopStickerGridActivity extends Activity 
{

	ImageButton backButton;
	String[] items;
	GridView gridView;
	int position;
	String category;
	private InterstitialAd interstitialAd;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tattoo_grid);

		Intent intent = getIntent();
		// A missing extra defaults to 0, the hiphop category.
		position = intent.getIntExtra("pos", 0);
		try{
			AdRequest adRequest = new AdRequest.Builder().build();
			final AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}catch(Exception e){}
		initViews();
		loadInterstitial();
		try {

			// Values other than 0 to 3 match no case and leave the grid with no adapter.
			switch (position) {

			case 0:
				category ="hiphop";
				titleView.setText("HipHop");
				items = listAssetItems(category);
				StickerGridAdapter hipHopAdapter = new StickerGridAdapter(getApplicationContext(),
						new ArrayList<String>(Arrays.asList(items)), category);
				gridView.setAdapter(hipHopAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The thumbnail list comes from category/thumb but the path points to
							// category/image, so each full image must share its thumbnail's file
							// name; for example "hiphop/image/" plus the tapped name.
							Globals.assetPath = category+ "/image/"+ items[position];
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
				break;
				
			case 1:
				category ="sticker";
				titleView.setText("Sticker");
				items = listAssetItems(category);
				StickerGridAdapter stickerAdapter = new StickerGridAdapter(getApplicationContext(),
						new ArrayList<String>(Arrays.asList(items)), category);
				gridView.setAdapter(stickerAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Globals.assetPath = category+ "/image/"+ items[position];
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
				break;
				
			case 2:
				category ="frame";
				titleView.setText("Frame");
				items = listAssetItems(category);
				StickerGridAdapter frameAdapter = new StickerGridAdapter(getApplicationContext(),
						new ArrayList<String>(Arrays.asList(items)),category);
				gridView.setAdapter(frameAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The first cell means no frame: only the flag is cleared, and assetPath keeps
					// its previous value.
					if(position==0){
						Globals.frameEnabled = false;
						setResult(Activity.RESULT_OK);
						finish();
					}else{
						Globals.frameEnabled = true;
						Globals.assetPath = category+ "/image/"+ items[position];
						setResult(Activity.RESULT_OK);
						finish();
					}
					}
				});
				break;
				
				
			case 3:
				category ="overlay";
				titleView.setText("Overlay");
				items = listAssetItems(category);
				StickerGridAdapter overlayAdapter = new StickerGridAdapter(getApplicationContext(),
						new ArrayList<String>(Arrays.asList(items)),category);
				gridView.setAdapter(overlayAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// As with frames, the first cell turns the overlay off without touching
						// assetPath.
						if(position==0){
							Globals.overlayEnabled = false;
							setResult(Activity.RESULT_OK);
							finish();
						}else{
							Globals.overlayEnabled = true;
							Globals.assetPath = category+ "/image/"+ items[position];
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
				});
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void initViews() {
		gridView = (GridView) findViewById(R.id.tattooGrid);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.txt_title);
		backButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Returns the file names under category/thumb in the assets, for example "frame/thumb".
	 */
	private String[] listAssetItems(String category) throws IOException {
		return getAssets().list(category+"/thumb");
	}
	/**
	 * Makes a new interstitial and starts loading it; it is called again after an ad is closed,
	 * just before finish.
	 */
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.full));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	@Override
	public void onBackPressed() {
		// Without a loaded ad, back behaves normally. With one, the ad is shown and finish waits
		// until the ad is closed.
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitial();
					finish();
				}
			});
		} else {
			super.onBackPressed();
		}
		
	}
	
}
