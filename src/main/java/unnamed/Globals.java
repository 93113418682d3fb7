/*
 * Holds only static fields, shared by every screen in the process. Nothing here resets them, so
 * each value stays until some screen overwrites it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * State the screens hand each other: the picked photo and the editor's capture, the measured photo
 * view, the picker's choice and the text screen's text.
 */
public class Globals {
	public static Bitmap sourceBitmap, editedBitmap;
	public static int viewWidth, viewHeight;
	public static String assetPath;
	public static boolean frameEnabled, overlayEnabled;
	public static String textFont, textContent;
	public static int textColor;
}
