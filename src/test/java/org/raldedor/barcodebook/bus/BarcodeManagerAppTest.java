/*
 * Robolectric tests of BarcodeManagerApp, with the database helper from Screens called before each
 * test builds a new app. One test checks that the first two type rows carry 480x220 card images of
 * different colours. The other saves a barcode with every field set and checks that the catalog
 * listing and the read by id both return the same values.
 */
package org.raldedor.barcodebook.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.raldedor.barcodebook.Screens;
import org.raldedor.barcodebook.lib.ImageManager;
import org.raldedor.barcodebook.lib.model.Barcode;

@RunWith(RobolectricTestRunner.class)
public class BarcodeManagerAppTest {
	private BarcodeManagerApp app;

	@Before
	public void setUp() throws Exception {
		Screens.freshDatabase();
		app = new BarcodeManagerApp(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theSeededTypesComeWithTheirCardImages() {
		Cursor types = app.getAllTypeCursor();
		assertTrue(types.getCount() >= 2);
		int[] colours = new int[2];
		for (int i = 0; i < 2; i++) {
			types.moveToPosition(i);
			// Column 1 of the type cursor holds the card image as bytes, which ImageManager turns
			// back into a Bitmap.
			Bitmap card = ImageManager.bytesToBitmap(types.getBlob(1));
			assertEquals(480, card.getWidth());
			assertEquals(220, card.getHeight());
			colours[i] = card.getPixel(10, 10);
		}
		types.close();
		// The pixel at (10,10) stands for each card's colour, so two types sharing one image would
		// fail here.
		assertNotEquals(colours[0], colours[1]);
	}

	@Test
	public void aBarcodeKeepsEveryField() {
		Barcode b = new Barcode();
		b.setContent("123456");
		b.setDesc("Cinema");
		b.setName("cinema card");
		b.setFormat("ITF");
		b.setTypeId(2);
		b.setImageId(7);
		b.setSyncFlagId(3);
		// The second argument is the catalog, and catalog 1 is the one listed below.
		long id = app.addBarcode(b, 1);

		// Only the first barcode of catalog 1 is taken, so this relies on the new barcode coming
		// first in that listing.
		Barcode listed = app.getBarcodesByCatalog(app.getCatalog(1)).iterator().next();
		Barcode read = app.getBarcode(id);
		for (Barcode r : new Barcode[] { listed, read }) {
			assertEquals(id, r.getId());
			assertEquals("123456", r.getContent());
			assertEquals("Cinema", r.getDesc());
			assertEquals("cinema card", r.getName());
			assertEquals("ITF", r.getFormat());
			assertEquals(2, r.getTypeId());
			assertEquals(7, r.getImageId());
			assertEquals(3, r.getSyncFlagId());
		}
		// The type image is checked only by width, against CARD_WIDTH.
		assertEquals(BarcodeManagerApp.CARD_WIDTH, read.getTypeImage().getWidth());
	}
}
