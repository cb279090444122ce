/*
 * Tests the screen that shows one stored barcode, here an EAN-13 of type 2 in catalog 1. It checks
 * the card image with the barcode drawn on it, the Info dialog, that Edit saves changes and moves
 * the barcode to another catalog, and that Delete removes it only after OK.
 */
package org.raldedor.barcodebook.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.Screens;
import org.raldedor.barcodebook.act.common.Dialog;
import org.raldedor.barcodebook.act.common.DialogInfo;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Barcode;

@RunWith(RobolectricTestRunner.class)
public class BarcodeShowActTest {
	private BarcodeManagerApp app;
	private long id;
	private ActivityController<BarcodeShowAct> show;

	@Before
	public void setUp() throws Exception {
		Screens.freshDatabase();
		app = new BarcodeManagerApp(RuntimeEnvironment.getApplication());
		Barcode b = new Barcode();
		b.setContent("9780201633610");
		b.setDesc("Bookshop");
		b.setTypeId(2);
		b.setFormat("EAN_13");
		id = app.addBarcode(b, 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeShowAct.class)
				.putExtra(BarcodeShowAct.SELECTED_BARCODE_ID, id);
		// The screen is opened with the id the setUp barcode was stored under.
		show = Robolectric.buildActivity(BarcodeShowAct.class, intent).setup();
	}

	@Test
	public void showsTheCardWithTheBarcodeAndTheDescriptionInInfo() throws Exception {
		ImageView image = (ImageView) show.get().findViewById(R.id.cardBarcode);
		Bitmap card = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The card image is expected 480 pixels wide.
		assertEquals(480, card.getWidth());
		// A point near the corner must still be the type image's own pixel, away from the drawn
		// barcode.
		assertEquals(app.getBarcode(id).getTypeImage().getPixel(5, 5), card.getPixel(5, 5));
		// The barcode drawn on the card must read back as the stored content.
		assertEquals("9780201633610", Screens.decode(card).getText());
		assertEquals("Bookshop", ((TextView) show.get().findViewById(R.id.cardText)).getText().toString());

		Screens.clickMenu(show.get(), "Info");
		DialogInfo info = Screens.open(show.get(), DialogInfo.class).get();
		assertEquals("Bookshop", ((TextView) info.findViewById(R.id.dialogText)).getText().toString());
		long now = SystemClock.uptimeMillis();
		// A touch anywhere is expected to close the info dialog.
		info.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(info.isFinishing());
	}

	@Test
	public void editSavesTheChangesAndMovesTheBarcode() {
		Screens.clickMenu(show.get(), "Edit");
		ActivityController<BarcodeManageAct> screen = Screens.open(show.get(), BarcodeManageAct.class);
		BarcodeManageAct form = screen.get();
		EditText content = (EditText) form.findViewById(R.id.bcSerial);
		Spinner type = (Spinner) form.findViewById(R.id.bcType);
		Spinner catalog = (Spinner) form.findViewById(R.id.bcCatalog);
		assertEquals("9780201633610", content.getText().toString());
		assertEquals("Bookshop", ((EditText) form.findViewById(R.id.bcDesc)).getText().toString());
		assertEquals(2, type.getSelectedItemId());
		// The form opens filled from the stored barcode, with catalog 1 selected.
		assertEquals(1, catalog.getSelectedItemId());

		content.setText("9780201633627");
		// Position 1 of the catalog spinner is catalog 2.
		catalog.setSelection(1);
		// Coming back from another screen keeps the edits.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.clickMenu(form, "Save");
		Screens.back(form, show);
		// After a save the show screen closes rather than showing the old data.
		assertTrue(show.get().isFinishing());
		Barcode saved = app.getBarcode(id);
		assertEquals("9780201633627", saved.getContent());
		// The format stays EAN_13 although the content changed.
		assertEquals("EAN_13", saved.getFormat());
		assertEquals(2, app.getCatalogByBarcodeId(id).getId());
	}

	@Test
	public void deleteAsksFirstAndOnlyOkDeletes() {
		// Cancel first, then OK, on the same screen, so the second round also proves the first
		// deleted nothing.
		for (boolean ok : new boolean[] { false, true }) {
			Screens.clickMenu(show.get(), "Delete");
			Dialog dialog = Screens.open(show.get(), Dialog.class).get();
			assertEquals("Do you want to delete?",
					((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
			dialog.findViewById(ok ? R.id.dialogOk : R.id.dialogCancel).performClick();
			Screens.back(dialog, show);
			// The screen closes and the barcode is gone only when OK was pressed.
			assertEquals(ok, show.get().isFinishing());
			assertEquals(ok, app.getBarcode(id) == null);
		}
	}
}
