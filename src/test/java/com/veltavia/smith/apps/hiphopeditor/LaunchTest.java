/*
 * Finds the launcher activity through the package manager instead of naming it, starts it, lets
 * four seconds of looper time pass, and expects it to be finishing after it has started the main
 * screen. The main screen's window is then drawn into target/launch.png as a picture to look at,
 * with no assertion on its pixels.
 */
package com.veltavia.smith.apps.hiphopeditor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The start: the app runs as the host runs it, from the manifest's launcher. */
public class LaunchTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsSplashThenOpensMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = start(launcher, launch);

		// The splash has to finish and start the next screen within these 4000 ms of looper time.
		idleFor(4000);
		assertTrue(splash.isFinishing());
		HipHopMainActivity main = startNext(splash, HipHopMainActivity.class);

		// A short idle so the main screen is laid out; a window of size zero would make
		// createBitmap throw.
		idleFor(50);
		View root = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
