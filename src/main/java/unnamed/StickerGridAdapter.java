/*
 * Adapts a list of names to a GridView. getView reuses or creates a cell and asks the shared
 * ImageLoader to load into it the URI that imageUri builds; subclasses override imageUri to point
 * elsewhere. The loader must be initialised before the grid shows any cell, because the image
 * loader refuses displayImage until then.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells for the picker: one ImageView a name, filled by the image loader from the assets
 * folder <category>/thumb.
 */
public class StickerGridAdapter extends BaseAdapter {
	private final Context context;
	protected final ArrayList<String> names;
	private final String category;

	public StickerGridAdapter(Context context, ArrayList<String> names, String category) {
		this.context = context;
		this.names = names;
		this.category = category;
	}

	protected String imageUri(int position) {
		return "assets://" + category + "/thumb/" + names.get(position);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id holds only while the list stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a cell this adapter made earlier, so the cast holds; only new cells get
		// their size and scale type set.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// These are 96 by 96 pixels, not dp, so the cells look smaller on denser screens.
			imageView.setLayoutParams(new GridView.LayoutParams(96, 96));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// This also runs for recycled cells, so the loader replaces the image an old cell was
		// showing.
		ImageLoader.getInstance().displayImage(imageUri(position), imageView);
		return imageView;
	}
}
