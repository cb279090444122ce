/*
 * Tests the barcode form opened for catalog 1: the preview follows the typed content as CODE_128,
 * invalid content is refused with a message and kept in the field, and a scan fills the form and
 * keeps the scanned format through saving. A scan with nothing to read must leave the form as it
 * was.
 */
package org.raldedor.barcodebook.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.Screens;
import org.raldedor.barcodebook.act.common.DialogInfo;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Catalog;
import org.raldedor.barcodebook.lib.writer.BarCodeWriterManager;
import org.raldedor.barcodebook.lib.zxing.client.android.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodeManageActTest {
	private BarcodeManagerApp app;
	private ActivityController<BarcodeManageAct> form;

	@Before
	public void setUp() throws Exception {
		Screens.freshDatabase();
		app = new BarcodeManagerApp(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeManageAct.class)
				.putExtra(BarcodeManageAct.CURRENT_VIEW_CATALOG_ID, 1);
		// Every test starts from the form for catalog 1 with no barcodes stored.
		form = Robolectric.buildActivity(BarcodeManageAct.class, intent).setup();
	}

	private EditText content() {
		return (EditText) form.get().findViewById(R.id.bcSerial);
	}

	private Bitmap preview() {
		ImageView image = (ImageView) form.get().findViewById(R.id.bcImg);
		// Null while the preview image is still empty.
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private int stored() {
		// Counts only catalog 1's barcodes, the catalog the form was opened for.
		return app.getBarcodesByCatalog(app.getCatalog(1)).size();
	}

	@Test
	public void previewShowsTheTypedContentAsCode128() throws Exception {
		assertNull(preview());
		content().setText("SHOP-0042");
		// The preview is expected to be drawn when the form resumes, not while typing.
		form.pause().resume();

		com.google.zxing.Result read = Screens.decode(preview());
		assertEquals("SHOP-0042", read.getText());
		assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
	}

	@Test
	public void invalidContentShowsTheMessageAndKeepsTheInput() {
		// An empty content and one of 81 characters must both be refused.
		for (String invalid : new String[] { "", "x".repeat(81) }) {
			content().setText(invalid);
			Screens.clickMenu(form.get(), "Save");
			assertFalse(form.get().isFinishing());
			Intent info = shadowOf(form.get()).getNextStartedActivity();
			assertEquals(DialogInfo.class.getName(), info.getComponent().getClassName());
			assertEquals(form.get().getString(R.string.barcode_content_invalid),
					info.getStringExtra(DialogInfo.DIALOG_TEXT));
			// The refused text stays in the field so it can be corrected.
			assertEquals(invalid, content().getText().toString());
		}
		// 80 characters, one fewer than the refused length, then Cancel; nothing may be stored
		// either way.
		content().setText("x".repeat(80));
		Screens.clickMenu(form.get(), "Cancel");
		assertTrue(form.get().isFinishing());
		assertEquals(0, stored());
	}

	/**
	 * Presses the scan button, opens the scanner the form started, and hands its result back to
	 * the form.
	 */
	private void scan() {
		form.get().findViewById(R.id.btScan).performClick();
		CaptureActivity scanner = Screens.open(form.get(), CaptureActivity.class).get();
		Screens.back(scanner, form);
	}

	@Test
	public void aScannedQrCodeFillsTheFormAndIsSavedWithItsFormat() throws Exception {
		BarCodeWriterManager writer = new BarCodeWriterManager();
		// The QR content has a tab, which the form is expected to show as a space.
		Bitmap picture = writer.generateBarcodeNew("A\tB", 300, 300, BarcodeFormat.QR_CODE);
		// The picture is written to the form's files directory as scan.png before the scan starts.
		File file = new File(form.get().getFilesDir(), "scan.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		scan();

		assertEquals("A B", content().getText().toString());
		assertEquals(BarcodeFormat.QR_CODE, Screens.decode(preview()).getBarcodeFormat());
		Screens.clickMenu(form.get(), "Save");
		Catalog catalog = app.getCatalog(1);
		assertEquals("QR_CODE", app.getBarcodesByCatalog(catalog).iterator().next().getFormat());
	}

	@Test
	public void aScanWithNothingToDecodeLeavesTheForm() throws Exception {
		content().setText("KEEP");
		scan();
		// Without a picture to read, the typed content and its CODE_128 preview are left
		// unchanged.
		assertEquals("KEEP", content().getText().toString());
		assertEquals(BarcodeFormat.CODE_128, Screens.decode(preview()).getBarcodeFormat());
	}
}
