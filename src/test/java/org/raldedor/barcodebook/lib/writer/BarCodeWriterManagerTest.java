/*
 * Checks that format names match BarcodeFormat names in any letter case but not with the
 * underscore left out. It also checks that a null format, MAXICODE, and letters given for EAN-13
 * each make generateBarcodeNew throw a BarcodeException that carries a cause.
 */
package org.raldedor.barcodebook.lib.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.raldedor.barcodebook.lib.exception.BarcodeException;

@RunWith(RobolectricTestRunner.class)
public class BarCodeWriterManagerTest {

	@Test
	public void formatsAreNamedInAnyCaseAndOthersAreRefused() {
		assertEquals(BarcodeFormat.QR_CODE, BarcodeFormatFromString.getBarcodeFormat("Qr_Code"));
		assertNull(BarcodeFormatFromString.getBarcodeFormat("QRCODE"));
		BarCodeWriterManager writer = new BarCodeWriterManager();
		String[][] refused = { { "12345", "QRCODE" }, { "12345", "MAXICODE" }, { "ABC", "EAN_13" } };
		for (String[] r : refused) {
			try {
				writer.generateBarcodeNew(r[0], 200, 80, BarcodeFormatFromString.getBarcodeFormat(r[1]));
				fail(r[1] + " drew " + r[0]);
			} catch (BarcodeException e) {
				assertNotNull(e.getCause());
			}
		}
	}
}
