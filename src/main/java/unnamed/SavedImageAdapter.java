package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** Grid cells for the saved pictures: one ImageView a file path, filled by the image loader. */
public class SavedImageAdapter extends StickerGridAdapter {

	public SavedImageAdapter(Context context, ArrayList<String> paths) {
		super(context, paths, null);
	}

	@Override
	protected String imageUri(int position) {
		return "file://" + getImagePath(position);
	}

	public String getImagePath(int position) {
		return names.get(position);
	}
}
