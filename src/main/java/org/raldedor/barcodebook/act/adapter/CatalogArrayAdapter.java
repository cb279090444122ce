/*
 * Backs a list or spinner of catalogs. Each row is inflated from the catalog row layout and shows
 * only the catalog's name, and the drop-down rows use the same rendering. The list given to the
 * constructor is kept as is and returned by getCatalogs.
 */
package org.raldedor.barcodebook.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.lib.model.Catalog;

public class CatalogArrayAdapter extends ArrayAdapter<Catalog> {
	private static String	TAG			= CatalogArrayAdapter.class.getSimpleName();

	private final Context	context;
	private final List<Catalog>	catalogs;

	public CatalogArrayAdapter(Context context, List<Catalog> objects) {
		super(context, R.layout.cat_rowlayout, objects);
		this.context = context;
		this.catalogs = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row on every call instead of recycling convertView. Passing false
		// leaves attaching the row to the parent.
		View rowView = inflater.inflate(R.layout.cat_rowlayout, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.catName);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		
		// position indexes the list given to the constructor, so it must be below that list's
		// size.
		String s = catalogs.get(position).getName();
		
		textView.setText(s);
		return rowView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter's own drop-down row would cast cat_rowlayout to a TextView.
		return getView(position, convertView, parent);
	}
	
	public List<Catalog> getCatalogs() {
		return catalogs;
	}
}
