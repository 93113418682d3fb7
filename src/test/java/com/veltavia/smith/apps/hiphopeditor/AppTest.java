/*
 * Serves as the base for Robolectric screen tests. start runs an activity through its lifecycle as
 * the system would, and startNext checks and follows the intent that the previous screen launched.
 * idleFor and waitFor advance the main looper, while writePicture and assertColorNear make input
 * images and compare pixels. The tests therefore walk from screen to screen by the app's own
 * intents rather than by building each activity by hand.
 */
package com.veltavia.smith.apps.hiphopeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests share: starting screens as the system does, and waiting for work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The loader is one object for the whole JVM, while each test gets a new application. */
	@After
	public void destroyImageLoader() {
		// Checked first, because not every test initialises the loader.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume and makes the window visible, so the layout is
		// attached once the looper idles.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that from started, which must be of the given type. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent from the queue, so each started screen is
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static void idleFor(long millis) {
		// Moves the main looper's clock forward, so delayed posts that fall due run without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until done holds, as work on other threads posts back to it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms each, about five seconds of real time, before the final
		// assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static File writePicture(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Parent folders are made first, so tests can write into folders that the app hasn't
		// created yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so every pixel keeps exactly the colour given; the quality 100 is
			// ignored for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static void assertColorNear(int expected, int actual) {
		// Sums the three channel differences and ignores alpha. For example, 0xFF0000FF against
		// 0xFF0A0AF0 gives 10+10+15=35, which passes because it is under 40.
		int distance = Math.abs(Color.red(expected) - Color.red(actual))
				+ Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(String.format("expected #%08X, got #%08X", expected, actual), distance < 40);
	}
}
