/*
 * Runs the launcher, which keeps every catalog in the action bar's drop-down and rebuilds the
 * barcode cards of one catalog at a time. onCreate wires an empty adapter to the bar, and each
 * onResume refills it from BarcodeManagerApp and reselects the catalog whose id is in
 * shownCatalogId. showCatalog is the one place that records shownCatalogId and rebuilds the cards,
 * and onNavigationItemSelected compares against it. The add item sends the shown id to
 * BarcodeManageAct, and onActivityResult takes back the id of the catalog the barcode went to,
 * which the onResume that follows then selects.
 */
package org.raldedor.barcodebook.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.act.adapter.CatalogArrayAdapter;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Barcode;
import org.raldedor.barcodebook.lib.model.Catalog;
import org.raldedor.barcodebook.view.BarcodeShortInfoView;

/**
 * Launcher: the action bar's list chooses a catalog, and the screen shows one card per barcode in
 * it; tapping a card opens BarcodeShowAct.
 */
public class BarcodeListAct extends BaseActivity implements
		ActionBar.OnNavigationListener, View.OnClickListener {
	/**
	 * Request code that lets onActivityResult tell the add-barcode result apart from any other.
	 */
	private static final int RQ_ADD_BARCODE = 0;
	private BarcodeManagerApp app = null;
	private CatalogArrayAdapter adapter = null;
	private LinearLayout barcodeList = null;
	/**
	 * Id of the shown catalog; -1 until one is shown.
	 */
	private long shownCatalogId = -1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The titles are matched by string in onOptionsItemSelected.
		menu.add("Add Barcode").setIcon(R.drawable.ic_action_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Catalogs").setIcon(R.drawable.ic_setting1)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bc_list);
		app = new BarcodeManagerApp(getApplicationContext());
		barcodeList = (LinearLayout) findViewById(R.id.barcodeList);
		ActionBar bar = getSupportActionBar();
		// The bar's themed context keeps the catalog names readable on the dark bar.
		adapter = new CatalogArrayAdapter(bar.getThemedContext(), new ArrayList<Catalog>());
		bar.setDisplayShowTitleEnabled(false);
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		bar.setListNavigationCallbacks(adapter, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so what the other screens changed shows; the shown catalog
		// stays chosen while it exists.
		adapter.clear();
		adapter.addAll(app.getAllCatalogs());
		List<Catalog> catalogs = adapter.getCatalogs();
		// Stays 0 when no catalog has shownCatalogId, as on the first resume while it is still -1
		// or after the shown catalog was deleted, so the first catalog is shown then.
		int position = 0;
		for (int i = 0; i < catalogs.size(); i++) {
			if (catalogs.get(i).getId() == shownCatalogId) {
				position = i;
			}
		}
		// With no catalogs there is nothing to select, so only the old cards are dropped;
		// shownCatalogId keeps its last value.
		if (catalogs.isEmpty()) {
			barcodeList.removeAllViews();
		} else {
			getSupportActionBar().setSelectedNavigationItem(position);
			// Called directly because onNavigationItemSelected skips the catalog already shown,
			// and the cards must still be rebuilt from fresh data on every resume.
			showCatalog(position);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The bar also reports the catalog that onResume has just shown; that one is not loaded twice.
		if (adapter.getCatalogs().get(itemPosition).getId() != shownCatalogId) {
			showCatalog(itemPosition);
		}
		return true;
	}

	/**
	 * Rebuilds all cards for the catalog at this adapter position, which must be a valid index;
	 * shownCatalogId is set first so a later callback for the same item is skipped.
	 */
	private void showCatalog(int position) {
		Catalog catalog = adapter.getCatalogs().get(position);
		shownCatalogId = catalog.getId();
		barcodeList.removeAllViews();
		for (Barcode b : app.getBarcodesByCatalog(catalog)) {
			// Each card keeps its barcode's id, which onClick reads back to open that barcode.
			BarcodeShortInfoView card = new BarcodeShortInfoView(this, null);
			card.getImageView().setImageBitmap(b.getTypeImage());
			card.setDesc(b.getDesc());
			card.setSerialNumber(b.getContent());
			card.setBarcodeId(b.getId());
			card.setOnClickListener(this);
			barcodeList.addView(card);
		}
	}

	@Override
	public void onClick(View card) {
		// The cast below holds because this listener is set only on the cards built in
		// showCatalog.
		Intent intent = new Intent(getApplicationContext(), BarcodeShowAct.class);
		intent.putExtra(BarcodeShowAct.SELECTED_BARCODE_ID,
				((BarcodeShortInfoView) card).getBarcodeId());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CharSequence title = item.getTitle();
		if ("Add Barcode".equals(title)) {
			Intent intent = new Intent(getApplicationContext(), BarcodeManageAct.class);
			// The long id is narrowed to int; when no catalog was ever shown, -1 is sent.
			intent.putExtra(BarcodeManageAct.CURRENT_VIEW_CATALOG_ID, (int) shownCatalogId);
			startActivityForResult(intent, RQ_ADD_BARCODE);
		}
		if ("Catalogs".equals(title)) {
			startActivity(new Intent(getApplicationContext(), CatalogManageAct.class));
		}
		// The home item is left to BaseActivity, which closes the screen.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The saved barcode's catalog is shown by the onResume that follows.
		if (requestCode == RQ_ADD_BARCODE && resultCode == RESULT_OK) {
			// Keeps the current id when the result carries no catalog id.
			shownCatalogId = data.getLongExtra(BarcodeManageAct.CURRENT_VIEW_CATALOG_ID, shownCatalogId);
		}
	}
}
