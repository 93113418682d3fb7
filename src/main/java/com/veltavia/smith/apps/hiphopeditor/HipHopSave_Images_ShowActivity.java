/*
 * Lists every file in the app's folder in external storage in a grid and opens the tapped one in
 * HipHopImage_Activity, passing its absolute path as the "imageID" extra. The shared ImageLoader
 * is configured first, before the grid's adapter can request images.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

import unnamed.SavedImageAdapter;

public class HipHopSave_Images_ShowActivity extends Activity {

	ImageButton backButton;
     
    File[] files;    
    /**
     * Filled by loadImagePaths, which appends to it without clearing it.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    DisplayImageOptions displayOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // Hides the status bar so the grid uses the whole screen.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
        initImageLoader(getApplicationContext());
		
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(Color.GREEN)
		.showImageOnFail(Color.BLACK)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        setContentView(R.layout.activity_save__images__show);
        // Ad loading is wrapped so a failure there does not stop the rest of the screen from being
        // set up.
        try{
        	AdRequest adRequest = new AdRequest.Builder().build();
        	final AdView adView = (AdView) findViewById(R.id.adView);
        	adView.loadAd(adRequest);
        }catch(Exception e){}
        
        backButton = (ImageButton) findViewById(R.id.btn_back_image);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        GridView gridView = (GridView)findViewById(R.id.gridView1);
        gridView.setAdapter(new SavedImageAdapter(this, loadImagePaths()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), HipHopImage_Activity.class);				
				// Builds a new adapter from a fresh call to loadImagePaths and takes the path at
				// the tapped position.
				intent.putExtra("imageID", new SavedImageAdapter(getApplicationContext(), loadImagePaths()).getImagePath(position));
				startActivity(intent);
				// Finishes this screen, so backing out of the viewer does not return to this grid.
				finish();
			}
		});

    }

    
    /**
     * Sets up the global ImageLoader with thread priority 3 and one cached size per image in
     * memory. Disc cache files get MD5 names, and tasks run in LIFO order so the most recently
     * requested images load first.
     */
    public static void initImageLoader(Context context){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			    .threadPriority(3)
			    .denyCacheImageMultipleSizesInMemory()
			    .discCacheFileNameGenerator(new Md5FileNameGenerator())
			    .tasksProcessingOrder(QueueProcessingType.LIFO)
			    .build();
			ImageLoader.getInstance().init(config);	
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    

    
    /** Get all file paths **/
    public ArrayList<String> loadImagePaths() {

		// Created if missing. If it cannot be created, isDirectory is false, and if it cannot be
		// read, listFiles gives null; either way the list stays empty.
		File folder = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name));
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (folder.isDirectory()) {
			files = folder.listFiles();
			// Every entry is added, not only images, in the order listFiles returns them.
			for (int i = 0; files != null && i < files.length; i++) {
				imagePaths.add(files[i].getAbsolutePath());
			}
		}
		return imagePaths;
	}
}
