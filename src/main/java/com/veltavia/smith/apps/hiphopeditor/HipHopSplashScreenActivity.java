/*
 * Shows a splash layout and, after 4 seconds, opens HipHopMainActivity and finishes. Pressing back
 * during the wait cancels the pending launch and ends the whole process.
 */
package com.veltavia.smith.apps.hiphopeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class HipHopSplashScreenActivity extends Activity
{
	Handler handler;
	Runnable mainRunnable;
	
    @Override
    protected void onPause() {
	super.onPause();
	}	
	
	@Override
    public void onBackPressed()
	{
    		try
    		{
    			// Without removing the callback, the main screen would still open after the splash
    			// was closed.
    			handler.removeCallbacks(mainRunnable);
    		}catch(Exception e){
    			
    		}
	   	   finish();
	   	   // System.exit ends the whole process, not just this activity.
	   	   System.exit(0);
    	}
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mainsplash_screen);
		handler = new Handler();
		
        mainRunnable = new Runnable() {	
            @Override
            public void run() 
            {	
               Intent intent = new Intent(HipHopSplashScreenActivity.this, HipHopMainActivity.class);
                startActivity(intent);              
                finish();
            }
        };
        handler.postDelayed(mainRunnable, 4000);
    }
}
