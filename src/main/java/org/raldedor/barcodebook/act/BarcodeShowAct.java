/*
 * Shows one stored barcode full screen, drawn onto its type's image, with its description as text.
 * The id arrives in SELECTED_BARCODE_ID, and each onResume reloads the barcode so changes show on
 * return. Info shows the description in DialogInfo, Edit opens BarcodeManageAct for that id, and
 * Delete asks for confirmation through Dialog. A RESULT_OK from the delete dialog deletes the
 * barcode and closes the screen; a RESULT_OK from the edit also closes it.
 */
package org.raldedor.barcodebook.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.act.common.Dialog;
import org.raldedor.barcodebook.act.common.DialogInfo;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.ImageManager;
import org.raldedor.barcodebook.lib.model.Barcode;
import org.raldedor.barcodebook.lib.writer.BarCodeWriterManager;
import org.raldedor.barcodebook.lib.writer.BarcodeFormatFromString;

public class BarcodeShowAct extends BaseActivity {
	/**
	 * Request codes that onActivityResult tells apart.
	 */
	private static final int ACTION_DELETE_DIALOG = 0;
	private static final int ACTION_EDIT_CARD = 1;
	/**
	 * Barcode size as a percentage of the type image: 90% of its width and 30% of its height.
	 */
	private static final int PERCENT_BARCODE_ON_CARD_WIDTH = 90;
	private static final int PERCENT_BARCODE_ON_CARD_HEIGHT = 30;
	/**
	 * Intent extra with the id of the barcode to show; a missing extra gives -1.
	 */
	public static String SELECTED_BARCODE_ID = "SELECTED_BARCODE_ID";
	// Context
	private Context ctx;

	private ImageView barcodeImgContainer;
	private TextView barcodeText;
	private long selectedBarcodeId = -1;

	/**
	 * Reloaded on every resume; if the lookup finds nothing it is null, and then Info does nothing
	 * and Edit shows a toast.
	 */
	private Barcode barcode = null;
	private BarcodeManagerApp app = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Info").setIcon(
				R.drawable.ic_action_bc_desc).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// Edit and Delete sit in a submenu shown as one Action button; their titles are matched as
		// strings in onOptionsItemSelected.
		SubMenu actionMenu = menu.addSubMenu("Action");
		actionMenu.add("Edit");
		actionMenu.add("Delete");
		MenuItem actionMenuItem = actionMenu.getItem();
		actionMenuItem.setIcon(R.drawable.ic_setting1);
		actionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS	| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CharSequence title = item.getTitle();
		if ("Info".equals(title)) {
			if (barcode != null) {
				Intent intent = new Intent(getApplicationContext(),
						DialogInfo.class);
				intent.putExtra("DIALOG_TEXT", barcode.getDesc());
				startActivity(intent);
			}
		}
		if ("Edit".equals(title)) {
			if (barcode != null) {
				Intent intent = new Intent(getApplicationContext(),
						BarcodeManageAct.class);
				intent.putExtra(BarcodeManageAct.EDIT_BID, barcode.getId());
				// Started for a result so that a saved edit can close this screen as well.
				startActivityForResult(intent, ACTION_EDIT_CARD);
			} else {
				Toast.makeText(getApplicationContext(), "Invalid Card!",
						Toast.LENGTH_SHORT).show();
			}
		}
		if ("Delete".equals(title)) {
			Intent intent = new Intent(getApplicationContext(), Dialog.class);
			intent.putExtra("DIALOG_TEXT", "Do you want to delete?");
			// The answer comes back under ACTION_DELETE_DIALOG, and only RESULT_OK deletes.
			startActivityForResult(intent, ACTION_DELETE_DIALOG);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time so an edit made in BarcodeManageAct shows on return; the image is
		// redrawn only when the row exists.
		barcode = app.getBarcode(selectedBarcodeId);
		if (barcode != null) {
			displayBarcode(barcode, barcodeImgContainer);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(this.toString(), "CardInfo create");

		this.setContentView(R.layout.bc_info);
		ctx = this;
		app = new BarcodeManagerApp(ctx);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		selectedBarcodeId = intent.getLongExtra(SELECTED_BARCODE_ID, -1);
		barcodeImgContainer = (ImageView) findViewById(R.id.cardBarcode);

		barcodeText = (TextView) findViewById(R.id.cardText);

		// Must follow the findViewById above, since it calls requestLayout on the image view.
		updateFullscreenStatus(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTION_DELETE_DIALOG:
			if (RESULT_OK == resultCode) {
				app.deleteBarcode(barcode);
				finish();
			}
			break;
		case ACTION_EDIT_CARD:
			if (RESULT_OK == resultCode) {
				
				// After a saved edit this screen closes instead of showing the barcode again.
				finish();
			}
			break;
		}
	}

	private void displayBarcode(Barcode barcode, ImageView im) {
		BarCodeWriterManager bcm;
		try {
			bcm = new BarCodeWriterManager();
			bcm.setShowText(true);
			Log.i("MyLog", "CardSerial:" + barcode.getContent());
			// Example: a 400 by 250 type image gives 400 * 0.9 = 360 and 250 * 0.3 = 75, truncated
			// to int.
			int barcodeWidth = (int) (((float) barcode.getTypeImage()
					.getWidth()) * ((float) PERCENT_BARCODE_ON_CARD_WIDTH / 100));
			int barcodeHeight = (int) (((float) barcode.getTypeImage()
					.getHeight()) * ((float) PERCENT_BARCODE_ON_CARD_HEIGHT / 100));

			// Clear current image
			im.refreshDrawableState();

			// Resize the image with new barcode
			// Overwrite the drawable object
			im.setImageBitmap(ImageManager.appendBarcodeToCard(barcode
					.getTypeImage(), bcm.generateBarcodeNew(barcode
					.getContent(), barcodeWidth, barcodeHeight,
					BarcodeFormatFromString
							.getBarcodeFormat(barcode.getFormat()))));
			barcodeText.setText(barcode.getDesc());
			Log.i(this.toString(), "displayBarcode:" + barcode.getDesc());
		} catch (Exception we) {
			// Any failure shows the exception text as a toast, and no new image is set.
			Toast.makeText(getApplicationContext(), we.toString(),
					Toast.LENGTH_SHORT).show();
			we.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void updateFullscreenStatus(boolean full) {
		if (full) {
			// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared when going
			// full screen and set in the other branch.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		barcodeImgContainer.requestLayout();
	}

}
