/*
 * Exercises the editor through its own buttons, with a 400x300 blue photo put in Globals before
 * each test. Each picker and the text screen is started from the intent that the editor sends for
 * a result, then driven like a user. Its result is fed back with receiveResult. The effect is read
 * from captureFrameBitmap or from the files written. Asset colours are compared at single pixels
 * within assertColorNear's tolerance.
 */
package com.veltavia.smith.apps.hiphopeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.Globals;

/** Pickers, text, save, share and back, each started from the editor's own buttons. */
public class PhotoEditorTest extends AppTest {

	/**
	 * The expected colours: PHOTO for the bare photo, HIPHOP_2 after picking hiphop item 1, and
	 * STICKER_1 after picking sticker item 0.
	 */
	static final int PHOTO = Color.BLUE, HIPHOP_2 = 0xFFD50000, STICKER_1 = 0xFF00C853;

	HipHopPhotoEditorActivity editor;

	@Before
	public void openEditor() {
		// The editor takes its photo from Globals, so the photo must be set before the editor is
		// started.
		Globals.sourceBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Globals.sourceBitmap.eraseColor(PHOTO);
		editor = start(HipHopPhotoEditorActivity.class, null);
		// Lets layout run, so the photo view has its size before any test captures or touches it.
		idleFor(50);
	}

	/** Clicks the button, checks the request, and starts the picker as the system would. */
	private IntentForResult open(int buttonId, int requestCode) {
		editor.findViewById(buttonId).performClick();
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		// The request codes tell the editor which screen answered: 400 for hiphop and sticker, 300
		// for frame, 200 for overlay and 500 for text.
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	private void handBack(IntentForResult started, Activity screen) {
		assertTrue(screen.isFinishing());
		// Replays the screen's own result code and data into the editor, as the system does after
		// that screen finishes.
		shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idleFor(50);
	}

	private HipHopStickerGridActivity pick(int buttonId, int pos, int requestCode, int item) {
		IntentForResult started = open(buttonId, requestCode);
		// The pos extra chooses the set the picker lists: 0 hiphop, 1 sticker, 2 frame, 3 overlay;
		// -1 means the extra was missing.
		assertEquals(pos, started.intent.getIntExtra("pos", -1));
		HipHopStickerGridActivity picker = start(HipHopStickerGridActivity.class, started.intent);
		GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
		// Positions count from 0, so item 1 is the second thumbnail.
		grid.performItemClick(null, item, item);
		handBack(started, picker);
		return picker;
	}

	private int centreOfCapture() {
		// The capture renders the photo view together with its stickers, so the centre pixel shows
		// whatever lies on top there.
		Bitmap capture = editor.captureFrameBitmap();
		return capture.getPixel(capture.getWidth() / 2, capture.getHeight() / 2);
	}

	@Test
	public void hipHopAndStickerPickersListThumbnailsAndAddTheChoiceAsSticker() throws Exception {
		// A new sticker is centred on the view, so after a pick the centre shows the sticker's
		// colour instead of the photo's.
		assertColorNear(PHOTO, centreOfCapture());
		HipHopStickerGridActivity picker = pick(R.id.btn_hiphop, 0, 400, 1);
		final GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
		assertEquals(2, grid.getAdapter().getCount());
		// The count of 2 comes from the adapter right away, but the thumbnails load on other
		// threads, so the test waits for them.
		waitFor(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
		assertColorNear(HIPHOP_2, centreOfCapture());

		View photo = editor.findViewById(R.id.img_gallary);
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		// Pressing at the centre grabs the topmost sticker there, and moving 100 px left drags it
		// along. The centre then shows the photo again, and the sticker's colour appears 100 px to
		// the left.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - 100, y, 0));
		assertColorNear(PHOTO, centreOfCapture());
		assertColorNear(HIPHOP_2, editor.captureFrameBitmap().getPixel((int) x - 100, (int) y));

		// pos 1 lists the sticker set; it also answers with code 400.
		pick(R.id.btn_sticker, 1, 400, 0);
		assertColorNear(STICKER_1, centreOfCapture());
	}

	@Test
	public void frameAndOverlayShowItemStretchedOverPhotoAndItemZeroHidesThem() {
		// Frame and overlay are separate ImageViews over the photo, not stickers, so they are
		// checked on their own views.
		checkLayer(R.id.btn_frame, 2, 300, (ImageView) editor.findViewById(R.id.img_frame));
		checkLayer(R.id.btn_overlay, 3, 200, (ImageView) editor.findViewById(R.id.img_overlay));
	}

	private void checkLayer(int buttonId, int pos, int requestCode, ImageView layer) {
		View photo = editor.findViewById(R.id.img_gallary);
		// Item 1 shows the layer, and both its bitmap and the view itself must match the photo
		// view's size exactly.
		pick(buttonId, pos, requestCode, 1);
		assertEquals(View.VISIBLE, layer.getVisibility());
		Bitmap shown = ((BitmapDrawable) layer.getDrawable()).getBitmap();
		assertEquals(photo.getWidth(), shown.getWidth());
		assertEquals(photo.getHeight(), shown.getHeight());
		assertEquals(photo.getWidth(), layer.getWidth());
		assertEquals(photo.getHeight(), layer.getHeight());
		// Item 0 hides the layer again with GONE.
		pick(buttonId, pos, requestCode, 0);
		assertEquals(View.GONE, layer.getVisibility());
	}

	@Test
	public void textScreenAddsTextStickerInChosenColourAndNothingWhenEmpty() {
		// Done on an empty text shows a toast and keeps the text screen open.
		IntentForResult started = open(R.id.btn_text, 500);
		HipHopEditTextActivity text = start(HipHopEditTextActivity.class, started.intent);
		text.findViewById(R.id.btn_done).performClick();
		assertFalse(text.isFinishing());
		assertEquals("Type a text first", ShadowToast.getTextOfLatestToast());

		((EditText) text.findViewById(R.id.edt_text)).setText("Yo");
		((Spinner) text.findViewById(R.id.spn_font)).setSelection(1);
		((Spinner) text.findViewById(R.id.spn_color)).setSelection(2);
		// Font item 1 is the second file listed in assets/fonts. The count below expects colour
		// item 2 of text_colors to be a red.
		text.findViewById(R.id.btn_done).performClick();
		assertEquals("fonts/DejaVuSerif.ttf", Globals.textFont);
		handBack(started, text);

		Bitmap capture = editor.captureFrameBitmap();
		// Counts pixels that are strongly red and weakly blue. The photo is blue and never passes,
		// so more than 50 of them means the text was drawn.
		int red = 0;
		for (int x = 0; x < capture.getWidth(); x++)
			for (int y = 0; y < capture.getHeight(); y++)
				if (Color.red(capture.getPixel(x, y)) > 200 && Color.blue(capture.getPixel(x, y)) < 60)
					red++;
		assertTrue("text pixels: " + red, red > 50);
	}

	@Test
	public void saveWritesPngWithStickerIntoAppFolderAndLeaves() throws Exception {
		// One hiphop sticker, so the saved picture differs from the plain photo.
		pick(R.id.btn_hiphop, 0, 400, 1);
		editor.findViewById(R.id.btn_save).performClick();
		// The save is awaited by polling until the editor finishes.
		waitFor(() -> editor.isFinishing());
		assertEquals("Image Saved in " + editor.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

		File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		// The name is cameff_ followed by digits, for example cameff_123.png.
		assertTrue(saved[0].getName().matches("cameff_\\d+\\.png"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), options);
		assertEquals("image/png", options.outMimeType);
		assertColorNear(HIPHOP_2, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		// The sticker's colour shows at the centre and the photo's 70 px below it, so the sticker
		// reaches less than 70 px below the centre.
		assertColorNear(PHOTO, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2 + 70));
	}

	@Test
	public void saveIntoMissingFolderSaysSoAndKeepsTheEdit() throws Exception {
		// delete succeeds only on an existing, empty folder, and removing it makes the save fail.
		assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).delete());
		editor.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
		// A failed save keeps the editor open with its edit.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void shareOffersTempJpegInChooser() throws Exception {
		editor.findViewById(R.id.btn_share).performClick();
		// The test polls for the chooser until the share work has started it.
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The shared file is temp.jpg in the app's private files folder, and it must decode as a
		// picture.
		assertEquals(new File(editor.getFilesDir(), "temp.jpg"), shared);
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
	}

	@Test
	public void backButtonsLeaveEditorPickerAndSavedGrid() {
		// The picker is started directly with pos 1, only to test its back button.
		HipHopStickerGridActivity picker = start(HipHopStickerGridActivity.class, new Intent().putExtra("pos", 1));
		picker.findViewById(R.id.btnBack).performClick();
		assertTrue(picker.isFinishing());
		HipHopSave_Images_ShowActivity grid = start(HipHopSave_Images_ShowActivity.class, null);
		grid.findViewById(R.id.btn_back_image).performClick();
		assertTrue(grid.isFinishing());
		editor.findViewById(R.id.btnback).performClick();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void scaleBitmapMakesLongerSide1000AndKeepsAspect() {
		// 300x200 becomes 1000x666 and 200x300 becomes 666x1000: the longer side takes the given
		// 1000, the shorter is scaled by the same factor, and the fraction is dropped.
		Bitmap landscape = editor.scaleBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 1000);
		assertEquals(1000, landscape.getWidth());
		assertEquals(666, landscape.getHeight());
		Bitmap portrait = editor.scaleBitmap(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888), 1000);
		assertEquals(666, portrait.getWidth());
		assertEquals(1000, portrait.getHeight());
	}
}
