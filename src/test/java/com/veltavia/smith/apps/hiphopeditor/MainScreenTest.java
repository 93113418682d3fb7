/*
 * Drives both main-screen buttons from end to end. The photo path fakes the picker's answer with a
 * PNG in the cache folder and checks the bitmap the editor shows. The creations path writes two
 * PNGs into the app-name folder on external storage, then checks the grid, the extra of the tapped
 * item and the full-screen viewer.
 */
package com.veltavia.smith.apps.hiphopeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Opening a photo and the saved pictures, started from the main screen's two buttons. */
public class MainScreenTest extends AppTest {

	private static Bitmap shown(ImageView view) {
		// Expects the view to hold a BitmapDrawable; any other drawable fails with a
		// ClassCastException.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void photoButtonOpensPickedPictureInEditor() throws Exception {
		HipHopMainActivity main = start(HipHopMainActivity.class, null);
		main.findViewById(R.id.btn_photo).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("image/*", pick.intent.getType());

		File photo = writePicture(new File(main.getCacheDir(), "photo.png"), 300, 200, Color.BLUE);
		// receiveResult hands the fake picker answer to the main screen's onActivityResult, as the
		// system would.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		HipHopPhotoEditorActivity editor = startNext(main, HipHopPhotoEditorActivity.class);
		Bitmap photoShown = shown((ImageView) editor.findViewById(R.id.img_gallary));
		// The longer side becomes 1000: 300x200 turns into 1000 by 200*1000/300 = 666.67, which
		// ends up as 666.
		assertEquals(1000, photoShown.getWidth());
		assertEquals(666, photoShown.getHeight());
	}

	@Test
	public void creationsGridShowsSavedPicturesAndOpensTheTappedOne() throws Exception {
		HipHopMainActivity main = start(HipHopMainActivity.class, null);
		// Pictures are written where the grid looks, in a folder named by the app_name string
		// under external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
		List<String> paths = Arrays.asList(writePicture(new File(folder, "a.png"), 30, 20, Color.RED).getPath(),
				writePicture(new File(folder, "b.png"), 20, 40, Color.GREEN).getPath());
		main.findViewById(R.id.btn_creations).performClick();
		HipHopSave_Images_ShowActivity grid = startNext(main, HipHopSave_Images_ShowActivity.class);
		final GridView gridView = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals(2, gridView.getAdapter().getCount());
		// Images load on the loader's threads, so the test waits until both cells exist and the
		// second one has its image.
		waitFor(() -> gridView.getChildCount() == 2 && ((ImageView) gridView.getChildAt(1)).getDrawable() != null);

		gridView.performItemClick(null, 1, 1);
		// Opening a picture also finishes the grid.
		assertTrue(grid.isFinishing());
		// peek leaves the intent in the queue, so startNext can still take it.
		Intent open = shadowOf(grid).peekNextStartedActivity();
		String path = open.getStringExtra("imageID");
		assertTrue(paths.contains(path));
		HipHopImage_Activity image = startNext(grid, HipHopImage_Activity.class);
		Bitmap picture = shown((ImageView) image.findViewById(R.id.img_show));
		// The grid's order isn't fixed by the test, so the expected width follows from the file
		// that came back: a.png is 30 wide and b.png is 20.
		assertEquals(path.endsWith("a.png") ? 30 : 20, picture.getWidth());
	}
}
