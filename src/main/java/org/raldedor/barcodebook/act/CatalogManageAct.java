/*
 * Lists every catalog by name from a cursor. Tapping a row opens CatalogInfoAct to edit that
 * catalog, and Add Catalog opens it with no id to create one. The list cursor is replaced on each
 * resume, so changes made in CatalogInfoAct show on return, and onDestroy closes the last cursor.
 */
package org.raldedor.barcodebook.act;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.act.adapter.CatalogArrayAdapter;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Catalog;

public class CatalogManageAct extends BaseActivity {
	private static String TAG = CatalogManageAct.class.getSimpleName();
	CatalogArrayAdapter adapter = null;
	List<Catalog> catalogs = null;
	BarcodeManagerApp app = null;
	ListView listView = null;
	private Cursor catCursor = null;
	SimpleCursorAdapter mAdapter = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Add Catalog").setIcon(
				R.drawable.ic_action_add).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "On Create");
		super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setContentView(R.layout.cat_manage);
		setTitle("Edit Catalog Lists");
		app = new BarcodeManagerApp(this.getApplicationContext());
        listView = (ListView) findViewById(R.id.catalog_list);
        // The NAME column fills the catName view of each row.
        String[] columns = new String[] { "NAME" };
      	int[] to = new int[] { R.id.catName };
		
      	catCursor = app.getAllCatalogCursor();
     	// The cursor opened here is closed and replaced in onResume before the list is first
     	// shown.
     	mAdapter = new SimpleCursorAdapter(this, R.layout.cat_rowlayout, catCursor,
                columns, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Moves the cursor to the tapped row so fetchCatalog reads that catalog; it is the
				// same cursor the adapter displays.
				catCursor.moveToPosition(position);
				Catalog selectedCat = app.fetchCatalog(catCursor);
				Log.d(TAG, "Selected cat ="
						+ selectedCat.getId() + ":"
						+ selectedCat.getName() + "  position=" + position);
				Intent intent = new Intent(getApplicationContext(),
						CatalogInfoAct.class);
				// The id tells CatalogInfoAct which catalog to load.
				intent.putExtra(CatalogInfoAct.SELECTED_CATALOG_ID,
						selectedCat.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "Resume.................");
		// Closes the cursor from onCreate or the last resume before opening a new one; onDestroy
		// closes the last one.
		if (catCursor != null) {
			catCursor.close();
		}
		catCursor = app.getAllCatalogCursor();
		mAdapter.swapCursor(catCursor);

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "Destroy.........");
		if (catCursor != null) {
			catCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		CharSequence title = item.getTitle();
		if ("Add Catalog".equals(title)) {
			// Add new catalog
			Intent i = new Intent(getApplicationContext(), CatalogInfoAct.class);
			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}

}
