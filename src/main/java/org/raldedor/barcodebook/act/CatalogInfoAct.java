/*
 * Edits, creates or deletes one catalog inside an action mode that starts with the screen. A
 * SELECTED_CATALOG_ID extra loads an existing catalog into the name field; without it the text is
 * saved as a new catalog. Ending the mode saves the name and closes the screen. Bin asks for
 * confirmation through Dialog, and a confirmed delete sets deleted so that the save is skipped.
 * The regular options menu stays empty and consumes every item.
 */
package org.raldedor.barcodebook.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.act.common.Dialog;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Catalog;

public class CatalogInfoAct extends BaseActivity {

	private static String TAG = CatalogInfoAct.class.getSimpleName();
	public static final String SELECTED_CATALOG_ID = "SELECTED_CATALOG_ID";
	private ActionMode mMode;
	private Catalog selectedCatalog = null;
	/**
	 * Request code for the delete confirmation dialog.
	 */
	private int RC_DIALOG = 0;
	/**
	 * Set only after a confirmed delete; onDestroyActionMode reads it to skip saving.
	 */
	private boolean deleted = false;
	EditText editText = null;
	BarcodeManagerApp mapp;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items, so the action mode holds the only actions.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("CatalogInfo");
		setContentView(R.layout.cat_info_layout);
		this.editText = (EditText) this.findViewById(R.id.editCatalogName);
		mapp = new BarcodeManagerApp(this.getApplicationContext());
		// -1, which is also the value for a missing extra, means a new catalog.
		int catalogId = getIntent().getIntExtra(SELECTED_CATALOG_ID, -1);
		if (catalogId != -1) {
			selectedCatalog = mapp.getCatalog(catalogId);
			// If no catalog has that id, the field stays empty and the name is later added as a
			// new catalog.
			if (selectedCatalog != null) {
				editText.setText(selectedCatalog.getName());
				editText.setSelection(editText.getText().length());
			}
		}
		// Kept so that a confirmed delete can end the mode from onActivityResult.
		mMode = startActionMode(new AnActionModeOfEpicProportions());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every item as handled and takes no action.
		return true;
	}

	private final class AnActionModeOfEpicProportions implements
			ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.add("Bin").setIcon(
					R.drawable.ic_bin).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add("Cancel").setIcon(
					R.drawable.ic_action_cancel_holodark).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returns false, since the menu built in onCreateActionMode never changes.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if ("Bin".equals(item.getTitle())) {
				// bin
				Intent intent = new Intent(getApplicationContext(),
						Dialog.class);
				intent.putExtra("DIALOG_TEXT", "Do you want to delete?");
				startActivityForResult(intent, RC_DIALOG);
			}

			if ("Cancel".equals(item.getTitle())) {
				// cancel this actionmode
				mode.finish();
				// The mode ended above runs onDestroyActionMode, which saves the name.
				finish();
			}
			return true;
		}

		/**
		 * Every way the mode ends reaches this method, including Cancel, back, and the finish
		 * after delete. Unless a confirmed delete ended it, the field text is written, either to
		 * the loaded catalog or as a new one.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			if (deleted) {
				return;
			}
			// Save the edited name, or create a new catalog
			String catalogName = CatalogInfoAct.this.editText.getText()
					.toString();
			if (selectedCatalog != null) {
				selectedCatalog.setName(catalogName);
				mapp.saveCatalog(selectedCatalog);
			} else {
				selectedCatalog = new Catalog();
				selectedCatalog.setName(catalogName);
				mapp.addCatalog(selectedCatalog);
			}
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "requestCOde=" + requestCode + ", resultCode=" + resultCode);
		if (requestCode == RC_DIALOG) {
			if (resultCode == RESULT_OK) {
				Log.d(TAG, "User confirm delete");
				// Runs only after the confirmation dialog returns RESULT_OK. A new catalog has no row
				// to delete.
				if (selectedCatalog != null) {
					mapp.deleteCatalog(selectedCatalog);
				}
				// Set before the mode is ended so onDestroyActionMode sees it and does not save
				// the name.
				deleted = true;
				mMode.finish();
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "User cancel delete");
			}
		}
	}
}
