/*
 * Tests the launcher against a freshly seeded database with two catalogs, ids 1 and 2. They check
 * that the cards follow the catalog chosen in the action bar, that a card opens its barcode, that
 * a barcode saved to another catalog brings that catalog into view, and that the up button closes
 * the other screens.
 */
package org.raldedor.barcodebook.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.Screens;
import org.raldedor.barcodebook.bus.BarcodeManagerApp;
import org.raldedor.barcodebook.lib.model.Barcode;
import org.raldedor.barcodebook.view.BarcodeShortInfoView;

@RunWith(RobolectricTestRunner.class)
public class BarcodeListActTest {
	/**
	 * Reaches the same database as the screens, to seed barcodes and read back what they saved.
	 */
	private BarcodeManagerApp app;

	@Before
	public void setUp() throws Exception {
		Screens.freshDatabase();
		app = new BarcodeManagerApp(RuntimeEnvironment.getApplication());
	}

	/**
	 * Stores a CODE_128 barcode of type 1 in the catalog with this id and returns its new id.
	 */
	private long add(String content, String desc, int catalogId) {
		Barcode b = new Barcode();
		b.setContent(content);
		b.setDesc(desc);
		b.setTypeId(1);
		b.setFormat("CODE_128");
		return app.addBarcode(b, catalogId);
	}

	/**
	 * Cards sit in the list in the order showCatalog added them.
	 */
	private static BarcodeShortInfoView card(BarcodeListAct launcher, int index) {
		LinearLayout list = (LinearLayout) launcher.findViewById(R.id.barcodeList);
		return (BarcodeShortInfoView) list.getChildAt(index);
	}

	private static int cardCount(BarcodeListAct launcher) {
		return ((LinearLayout) launcher.findViewById(R.id.barcodeList)).getChildCount();
	}

	@Test
	public void showsTheCardsOfTheChosenCatalog() {
		// One barcode per catalog, so each catalog shows exactly one card.
		long shop = add("4901234567894", "Shop", 1);
		add("M-77", "Gym", 2);
		BarcodeListAct launcher = Robolectric.buildActivity(BarcodeListAct.class).setup().get();

		assertEquals(1, cardCount(launcher));
		BarcodeShortInfoView card = card(launcher, 0);
		assertEquals("4901234567894", card.getSerialNumber());
		assertEquals("Shop", ((TextView) card.findViewById(R.id.desc)).getText().toString());
		// The card's image is expected to be 480 pixels wide.
		assertEquals(480, ((BitmapDrawable) card.getImageView().getDrawable()).getBitmap().getWidth());

		// The catalog chooser opens its drop-down, whose rows are the adapter's, and one is chosen.
		Spinner chooser = (Spinner) launcher.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("action_bar_spinner", "id", "android"));
		// The bar's list is found by the platform id of its spinner, since the launcher does not
		// name it.
		chooser.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chooser.isPopupShowing());
		// Choosing the second row goes through onNavigationItemSelected, which rebuilds the cards
		// for catalog 2.
		chooser.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cardCount(launcher));
		assertEquals("M-77", card(launcher, 0).getSerialNumber());

		// Back to catalog 1, so the first card is the shop barcode whose id the started intent
		// must carry.
		launcher.getSupportActionBar().setSelectedNavigationItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		card(launcher, 0).performClick();
		Intent show = shadowOf(launcher).getNextStartedActivity();
		assertEquals(BarcodeShowAct.class.getName(), show.getComponent().getClassName());
		assertEquals(shop, show.getLongExtra(BarcodeShowAct.SELECTED_BARCODE_ID, -1));
	}

	@Test
	public void aSavedBarcodeShowsInTheCatalogItWentTo() {
		ActivityController<BarcodeListAct> launcher = Robolectric.buildActivity(BarcodeListAct.class).setup();
		// With catalog 2 shown, the add form must open with catalog 2 preselected.
		launcher.get().getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.clickMenu(launcher.get(), "Add Barcode");
		BarcodeManageAct form = Screens.open(launcher.get(), BarcodeManageAct.class).get();
		Spinner catalogs = (Spinner) form.findViewById(R.id.bcCatalog);
		assertEquals(2, catalogs.getSelectedItemId());

		((EditText) form.findViewById(R.id.bcSerial)).setText("CARD-42");
		((EditText) form.findViewById(R.id.bcDesc)).setText("Library");
		((Spinner) form.findViewById(R.id.bcType)).setSelection(1);
		// The barcode is saved to catalog 1 instead, so the launcher has to move its selection
		// when the form closes.
		catalogs.setSelection(0);
		Screens.clickMenu(form, "Save");
		assertTrue(form.isFinishing());
		Screens.back(form, launcher);

		// onActivityResult took catalog 1's id and the following onResume selected it at index 0.
		assertEquals(0, launcher.get().getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(1, cardCount(launcher.get()));
		Barcode saved = app.getBarcode(card(launcher.get(), 0).getBarcodeId());
		assertEquals("CARD-42", saved.getContent());
		assertEquals("Library", saved.getDesc());
		// Type spinner position 1 is stored as type id 2.
		assertEquals(2, saved.getTypeId());
	}

	@Test
	public void upClosesTheScreens() {
		// List.of needs Java 9 or later.
		for (Class<? extends SherlockActivity> type : java.util.List.of(BarcodeManageAct.class,
				BarcodeShowAct.class, CatalogManageAct.class)) {
			SherlockActivity screen = Robolectric.buildActivity(type).setup().get();
			assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			// Each screen must close through BaseActivity's handling of the home item.
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}
}
