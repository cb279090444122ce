/*
 * Feeds a spinner from a cursor of type names and image blobs. The constructor and swapCursor copy
 * every row into an insertion-ordered map from name to decoded bitmap, and the adapter methods
 * read only that map. Position n is the n-th map entry, so positions follow the cursor's row
 * order. A repeated name keeps its first position but takes the later row's bitmap. The cursor is
 * only read, not closed here.
 */
package org.raldedor.barcodebook.act.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.lib.ImageManager;

public class SpinnerWithIconAdapter extends BaseAdapter implements
		SpinnerAdapter {

	private Activity _activity;
	private Map<String, Bitmap> _mType;
	/**
	 * Index 0 names the text column used as the map key, and index 1 names the image blob column.
	 */
	private String[] _columnName;

	public SpinnerWithIconAdapter(Activity activity, Cursor typeCursor,
			String[] columnName) {
		_columnName = columnName;
		_activity = activity;
		_mType = new LinkedHashMap<String, Bitmap>();
		initType(typeCursor);
	}

	private void initType(Cursor typeCursor) {
		// map type name to its icon
		if (typeCursor.moveToFirst()) {
			do {
				_mType.put(
						typeCursor.getString(typeCursor
								.getColumnIndex(_columnName[0])),
						ImageManager.bytesToBitmap(typeCursor
								.getBlob(typeCursor
										.getColumnIndex(_columnName[1]))));
			} while (typeCursor.moveToNext());
		}
	}
	
	/**
	 * Rebuilds the map from the new cursor. The old cursor is not closed here, and no data-change
	 * notification is sent, so a caller that needs the spinner redrawn must notify it.
	 */
	public void swapCursor(Cursor typeCursor){
		_mType.clear();
		initType(typeCursor);
	}

	public int getCount() {
		return _mType.size();
	}

	public Object getItem(int position) {
		// Returns the bitmap, not the name. toArray copies all values on each call, so the lookup
		// cost grows with the number of types.
		return _mType.values().toArray()[position];
	}

	public long getItemId(int position) {
		// Ids are one-based: position 0 gives id 1, and position 2 gives id 3.
		return position + 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View spinnerEntry = _activity.getLayoutInflater().inflate(R.layout.spinner_with_icon, null);

		TextView entryName = (TextView) spinnerEntry
				.findViewById(R.id.spinnerEntryName);
		ImageView entryImage = (ImageView) spinnerEntry
				.findViewById(R.id.spinnerEntryImage);

		// The name and the bitmap are both taken from the same position in insertion order, so
		// they stay paired.
		Object[] key = _mType.keySet().toArray(); 
		entryName.setText(key[position].toString());
		entryImage.setImageBitmap(_mType.get(key[position]));

		return spinnerEntry;
	}
}
