/*
 * Tests catalog management reached from the launcher's Catalogs item, starting from the seeded
 * catalogs Catalog1 and Catalog2. It covers the list, adding and renaming a catalog, which is
 * saved when the info screen's mode ends with Back, and the bin, which asks first and deletes only
 * on OK.
 */
package org.raldedor.barcodebook.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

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
import org.raldedor.barcodebook.bus.BarcodeManagerApp;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	private BarcodeManagerApp app;
	private ActivityController<BarcodeListAct> launcher;
	private ActivityController<CatalogManageAct> manage;

	@Before
	public void setUp() throws Exception {
		Screens.freshDatabase();
		app = new BarcodeManagerApp(RuntimeEnvironment.getApplication());
		// The launcher stays below the manage screen, so tests can check that it sees catalog
		// changes too.
		launcher = Robolectric.buildActivity(BarcodeListAct.class).setup();
		Screens.clickMenu(launcher.get(), "Catalogs");
		manage = Screens.open(launcher.get(), CatalogManageAct.class);
	}

	private ListView list() {
		return (ListView) manage.get().findViewById(R.id.catalog_list);
	}

	private String row(int position) {
		// Builds the row view through the list's adapter, so it works without the list being laid
		// out.
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(R.id.catName)).getText().toString();
	}

	private ActivityController<CatalogInfoAct> openRow(int position) {
		// A null view is enough, since only the position and id reach the click listener.
		list().performItemClick(null, position, list().getItemIdAtPosition(position));
		return Screens.open(manage.get(), CatalogInfoAct.class);
	}

	private static EditText name(CatalogInfoAct info) {
		return (EditText) info.findViewById(R.id.editCatalogName);
	}

	/** Back ends the action mode, as on a device. */
	private static void pressBack(CatalogInfoAct info) {
		View decor = info.getWindow().getDecorView();
		// Both key down and up are sent, since Back acts on the key's release.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsEveryCatalogAndOpensItsInfo() {
		assertEquals(2, list().getCount());
		assertEquals("Catalog1", row(0));
		assertEquals("Catalog2", row(1));
		assertEquals("Catalog2", name(openRow(1).get()).getText().toString());
		// The list still shows while the next screen comes over it.
		manage.pause();
		// The manage screen must keep its rows while paused behind the info screen.
		assertEquals(2, list().getCount());
	}

	@Test
	public void anAddedCatalogShowsInTheListAndOnTheLauncher() {
		Screens.clickMenu(manage.get(), "Add Catalog");
		CatalogInfoAct info = Screens.open(manage.get(), CatalogInfoAct.class).get();
		// A new catalog starts with an empty name.
		assertEquals("", name(info).getText().toString());
		name(info).setText("Pharmacy");
		pressBack(info);
		assertTrue(info.isFinishing());

		// The manage screen resumes as it would when the info screen closes, and must then show
		// the third catalog.
		manage.pause().resume();
		assertEquals(3, list().getCount());
		assertEquals("Pharmacy", row(2));
		launcher.pause().resume();
		// The launcher reloads catalogs on resume, so its bar must list all three.
		assertEquals(3, launcher.get().getSupportActionBar().getNavigationItemCount());
	}

	@Test
	public void aRenameIsSavedWhenTheModeEnds() {
		CatalogInfoAct info = openRow(0).get();
		name(info).setText("Groceries");
		pressBack(info);
		// Catalog 1 was renamed in the database when Back ended the mode.
		assertEquals("Groceries", app.getCatalog(1).getName());
	}

	private static void bin(ActivityController<CatalogInfoAct> info, boolean ok) {
		ArrayList<View> bin = new ArrayList<View>();
		// The bin is found by its content description, and the first view that matches is pressed.
		info.get().getWindow().getDecorView().findViewsWithText(bin, "Bin",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		bin.get(0).performClick();
		Dialog dialog = Screens.open(info.get(), Dialog.class).get();
		dialog.findViewById(ok ? R.id.dialogOk : R.id.dialogCancel).performClick();
		Screens.back(dialog, info);
	}

	@Test
	public void binAsksFirstAndOnlyOkDeletes() {
		ActivityController<CatalogInfoAct> info = openRow(1);
		for (boolean ok : new boolean[] { false, true }) {
			bin(info, ok);
			// The info screen closes and catalog 2 is gone only after OK.
			assertEquals(ok, info.get().isFinishing());
			assertEquals(ok, app.getCatalog(2) == null);
		}
		// A new catalog put in the bin is never added.
		Screens.clickMenu(manage.get(), "Add Catalog");
		info = Screens.open(manage.get(), CatalogInfoAct.class);
		name(info.get()).setText("Pharmacy");
		bin(info, true);
		assertTrue(info.get().isFinishing());
		// Only Catalog1 is left: catalog 2 was deleted, and the new catalog put in the bin was
		// never stored.
		assertEquals(1, app.getCatalogsCount());
	}
}
