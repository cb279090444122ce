/*
 * Creates a barcode or edits a stored one. The serial field, a type spinner and a catalog spinner
 * feed a Barcode that Save adds or updates through BarcodeManagerApp, and the chosen catalog id
 * goes back as the result. Both spinners read from cursors that onResume closes and reopens on
 * each resume and onDestroy closes. On the first resume the default catalog from
 * CURRENT_VIEW_CATALOG_ID is selected, then an EDIT_BID extra, if present, loads the barcode being
 * edited. A scan from CaptureActivity fills the serial and sets the format, and generateBarcode
 * redraws the preview after each scan and on every resume.
 */
package org.raldedor.barcodebook.act;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.act.adapter.SpinnerWithIconAdapter;
import org.raldedor.barcodebook.act.common.DialogInfo;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.PKUtil;
import org.raldedor.barcodebook.lib.model.Barcode;
import org.raldedor.barcodebook.lib.model.Catalog;
import org.raldedor.barcodebook.lib.writer.BarCodeWriterManager;
import org.raldedor.barcodebook.lib.writer.BarcodeFormatFromString;
import org.raldedor.barcodebook.lib.zxing.client.android.CaptureActivity;

/**
 * Barcode manage Activity
 */
public class BarcodeManageAct extends BaseActivity {
	private final static String TAG = BarcodeManageAct.class.getSimpleName();
	private Context ctx = null;
	private BarcodeManagerApp bapp = null;
	/**
	 * Intent extra with two uses: the catalog to preselect on entry, and the catalog id put in the
	 * result intent on Save.
	 */
	public static final String CURRENT_VIEW_CATALOG_ID = "CURRENT_VIEW_CATALOG_ID";
	/**
	 * Intent extra holding the id of the barcode to edit; if it is absent or -1, a new barcode is
	 * created.
	 */
	public static final String EDIT_BID = "EDIT_BID";

	private Barcode barcode = null;
	private Cursor catCursor = null;
	private SimpleCursorAdapter adapter = null;
	private SpinnerWithIconAdapter spinnerOfType = null;
	private EditText eSerial = null;
	private Spinner catalogSpinner = null;
	private Spinner typeSpinner = null;
	private EditText eDesc = null;
	private Button btScanBarcode = null;

	/**
	 * Request code for the CaptureActivity launch, checked in onActivityResult.
	 */
	private static final int RQ_SCAN_BARCODE = 0;
	/**
	 * Static, so it is shared by all instances of this activity; each onResume and onDestroy
	 * closes whatever cursor it holds at that point.
	 */
	private static Cursor typeCursor = null;
	/**
	 * Format name passed to BarcodeFormatFromString for the preview and stored on Save; it stays
	 * CODE_128 until a scan or the barcode being edited replaces it.
	 */
	private String format = "CODE_128";
	/**
	 * Set only by checkDataForUpdate when EDIT_BID is present; Save then updates instead of
	 * adding.
	 */
	private boolean update = false;
	private Catalog catalog = null;
	/**
	 * -1 while no stored barcode is loaded.
	 */
	private long barcodeId = -1;

	private static SQLiteDatabase sqliteDatabase = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are matched by title in onOptionsItemSelected, so these strings must stay in step
		// with the checks there.
		menu.add("Save").setIcon(R.drawable.ic_action_save_holodark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Cancel").setIcon(R.drawable.ic_action_cancel_holodark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bc_manage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ctx = getApplicationContext();
		bapp = new BarcodeManagerApp(ctx);

		eSerial = (EditText) this.findViewById(R.id.bcSerial);
		eDesc = (EditText) this.findViewById(R.id.bcDesc);
		btScanBarcode = (Button) this.findViewById(R.id.btScan);
		catalogSpinner = (Spinner) this.findViewById(R.id.bcCatalog);
		typeSpinner = (Spinner) this.findViewById(R.id.bcType);
		typeCursor = bapp.getAllTypeCursor();
		// NAME and CONTENT are the columns handed to SpinnerWithIconAdapter for each type row.
		String[] columnType = new String[] { "NAME", "CONTENT" };
		spinnerOfType = new SpinnerWithIconAdapter(this,
				typeCursor, columnType);
		typeSpinner.setAdapter(spinnerOfType);

		String[] columns = new String[] { "NAME" };
		int[] to = new int[] { R.id.textView1 };
		// catCursor is still null here, so the catalog spinner has no rows until onResume swaps in
		// a real cursor.
		adapter = new SimpleCursorAdapter(ctx,R.layout.cat_spinnerrow,
				catCursor, columns, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		catalogSpinner.setAdapter(adapter);
		// With no rows yet this finds no match; the first onResume repeats it once the cursor is
		// in place.
		setSpinnerSelection();

		btScanBarcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same launch as the Scan Barcode menu title; the result comes back through
				// onActivityResult with RQ_SCAN_BARCODE.
				Intent i = new Intent(getBaseContext(), CaptureActivity.class);
				startActivityForResult(i, RQ_SCAN_BARCODE);
			}
		});
	}

	/**
	 * Runs from the first onResume after both cursors are swapped in, because matching a row needs
	 * the spinners to have rows. In edit mode it overrides the catalog chosen by setSpinnerSelection.
	 */
	private void checkDataForUpdate() {
		barcodeId = getIntent().getLongExtra(EDIT_BID, -1);
		if (barcodeId != -1) {
			update = true;
			Barcode b = bapp.getBarcode(barcodeId);
			eSerial.setText(b.getContent());
			eSerial.setSelection(eSerial.getText().length());
			eDesc.setText(b.getDesc());
			eDesc.setSelection(eDesc.getText().length());
			format = b.getFormat();
			catalog = bapp.getCatalogByBarcodeId(barcodeId);
			int typeId = b.getTypeId();
			// Matches the stored type id against the row ids; if none matches, the spinner keeps
			// its current selection.
			for (int i = 0; i < typeSpinner.getCount(); i++) {
				long id = typeSpinner.getItemIdAtPosition(i);
				if (id == typeId) {
					typeSpinner.setSelection(i);
					break;
				}
			}
			// Same matching for the catalog returned by getCatalogByBarcodeId.
			for (int i = 0; i < catalogSpinner.getCount(); i++) {
				long id = catalogSpinner.getItemIdAtPosition(i);
				PKUtil.log("ID:"+id);
				if (id == catalog.getId()) {
					catalogSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		Log.i(BarcodeManageAct.class.getSimpleName(),
				"***************On Resume");
		// A null catalog cursor means onCreate has run but no resume has, so the default catalog
		// and edit data are loaded only once.
		boolean firstResume = catCursor == null;
		if (catCursor != null) {
			// Closed before the new query so each resume leaves a single open catalog cursor.
			catCursor.close();
		}
		catCursor = bapp.getAllCatalogCursor();
		adapter.swapCursor(catCursor);
		
		if (typeCursor !=null){
			typeCursor.close();
		}
		typeCursor = bapp.getAllTypeCursor();
		spinnerOfType.swapCursor(typeCursor);
		// Order matters: default catalog first, then edit values on top, then the preview built
		// from the final field and format. Later resumes keep what was scanned, typed or chosen.
		if (firstResume) {
			setSpinnerSelection();
			checkDataForUpdate();
		}
		generateBarcode();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (catCursor != null) {
			catCursor.close();
		}
		if (typeCursor != null) {
			typeCursor.close();
		}
		super.onDestroy();
	}

	private void setSpinnerSelection() {
		// Set the current select catalog
		int catalogId = this.getIntent().getIntExtra(CURRENT_VIEW_CATALOG_ID, 0);
		for (int i=0; i<catalogSpinner.getCount(); i++){
			long id = catalogSpinner.getItemIdAtPosition(i);
			Log.d(TAG,"item id="+catalogSpinner.getItemIdAtPosition(i));
			if (id == catalogId ){
				catalogSpinner.setSelection(i);
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		CharSequence title = item.getTitle();
		if ("Save".equals(title)) {
			String content = eSerial.getText().toString();
			// Accepts 1 to 80 characters. An empty field or one with 81 characters shows the
			// invalid-content dialog and returns false, which leaves the activity open.
			if (content == null || content.length() < 1 || content.length() > 80) {
				Intent intent = new Intent(getApplicationContext(),
						DialogInfo.class);
				intent.putExtra("DIALOG_TEXT",
						getString(R.string.barcode_content_invalid));
				startActivity(intent);
				return handled;
			}
			barcode = new Barcode();
			barcode.setContent(content);
			barcode.setDesc(eDesc.getText().toString());
			// The selected row id serves as the type id and is cast to int.
			barcode.setTypeId((int) typeSpinner.getSelectedItemId());
			barcode.setFormat(format);

			long selectedCatalogId = catalogSpinner.getSelectedItemId();
			if (update) {
				barcode.setId(barcodeId);
				// putExtra changes the launching intent and returns it, so the result carries the
				// original extras plus the chosen catalog id.
				Intent i = getIntent().putExtra(CURRENT_VIEW_CATALOG_ID, selectedCatalogId);
				setResult(RESULT_OK, i);

				bapp.updateBarcode(barcode, selectedCatalogId);
			} else {
				// -1 is the same value this activity uses for a barcode with no stored row.
				barcode.setId(-1);
				Intent i = getIntent().putExtra(CURRENT_VIEW_CATALOG_ID, selectedCatalogId);
				setResult(RESULT_OK, i);
				bapp.addBarcode(barcode, selectedCatalogId);
			}
			finish();
		}
		if ("Scan Barcode".equals(title)) {
			Intent i = new Intent(getBaseContext(), CaptureActivity.class);
			startActivityForResult(i, RQ_SCAN_BARCODE);

		}
		if ("Cancel".equals(title)) {
			finish();
		}

		// Reached for every item, including after Save has called finish; the return value comes
		// from the base class.
		handled = super.onOptionsItemSelected(item);
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RQ_SCAN_BARCODE) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				// Handle successful scan
				EditText ed = (EditText) findViewById(R.id.bcSerial);
				// Stored so the preview below and a later Save both use the scanned format.
				this.format = format;
				String bufContent = "";
				// Replace control characters with spaces
				for (int i=0; i<contents.length(); i++){
					char at = contents.charAt(i);
					if (at <32){
						at = ' ';
					}
					bufContent = bufContent + at;
				}
				ed.setText(bufContent);
				generateBarcode();
			}
		}
	}

	private void generateBarcode() {

		// Generate barcode, overwrite the drawable.
		try {
			EditText ed = (EditText) findViewById(R.id.bcSerial);
			ImageView im = (ImageView) findViewById(R.id.bcImg);
			BarCodeWriterManager bm = new BarCodeWriterManager();
			bm.setShowText(false);
			// An empty field returns before drawing, so the preview keeps whatever image it had.
			if (ed.getText() == null ||  "".equals(ed.getText().toString())){
				return;
			}
			// The preview is drawn at 640 by 240 pixels, with setShowText(false) above.
			Bitmap bi = bm.generateBarcodeNew(ed.getText().toString(), 640,
					240, BarcodeFormatFromString.getBarcodeFormat(format));
			im.setImageBitmap(bi);
			// Wakes any thread waiting on this activity's monitor once the new image is set.
			synchronized (this) {
				this.notify();
			}
		} catch (Exception e) {
			// Any failure is only printed, and the previous image stays.
			e.printStackTrace();
		}
	}
}
