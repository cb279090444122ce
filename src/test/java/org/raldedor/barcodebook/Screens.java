/*
 * Holds static helpers the screen tests share. freshDatabase resets the database helper kept in a
 * static field before each test, and clickMenu, open and back act out the system's part when a
 * test moves between screens: building the options menu, starting the screen a click asked for,
 * and returning a finished screen's result to the one below. decode reads a drawn barcode back
 * with zxing so tests can check images by their content.
 */
package org.raldedor.barcodebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.raldedor.barcodebook.lib.database.SQLiteAdapterFactory;

/**
 * What the tests share: a fresh seeded database, and the system's part in moving between screens.
 */
public final class Screens {

	/** The open helper lives for the whole JVM; dropping it makes the next use seed a new database. */
	public static void freshDatabase() throws Exception {
		// Reaches the private static field by reflection; a rename of myHelper in
		// SQLiteAdapterFactory breaks every test here.
		Field helper = SQLiteAdapterFactory.class.getDeclaredField("myHelper");
		helper.setAccessible(true);
		SQLiteOpenHelper old = (SQLiteOpenHelper) helper.get(null);
		if (old != null) {
			// Closed first so the old connection is not left open when the field is cleared.
			old.close();
		}
		helper.set(null, null);
	}

	/** Builds the screen's options menu and selects the item with this title, in a submenu too. */
	public static void clickMenu(Activity activity, String title) {
		// A platform MenuBuilder is filled through the panel callbacks, as the system does, so the
		// screen's own onCreateOptionsMenu and onOptionsItemSelected run.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// find returns null when no item has this title, and that null is passed on as it is.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, find(menu, title));
	}

	/**
	 * Searches depth first and returns the first match; an item that opens a submenu is never
	 * matched by its own title.
	 */
	private static MenuItem find(android.view.Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.hasSubMenu()) {
				MenuItem found = find(item.getSubMenu(), title);
				if (found != null) {
					return found;
				}
			} else if (title.equals(item.getTitle())) {
				return item;
			}
		}
		return null;
	}

	/** Starts the screen that from started last, which must be of this type. */
	public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Takes the intent off Robolectric's queue of started activities, so each start can be
		// opened once; null when nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The intent is passed on so the new screen sees the extras the caller put.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Hands the finished screen's result to the screen below it, which then resumes and is drawn. */
	public static void back(Activity finished, ActivityController<?> below) {
		ShadowActivity shadow = shadowOf(finished);
		// Pausing first mirrors the system, which delivers the result before the screen below
		// resumes.
		below.pause();
		// The finished screen's own intent identifies which request this result answers.
		shadowOf(below.get()).receiveResult(finished.getIntent(), shadow.getResultCode(),
				shadow.getResultIntent());
		below.resume();
		// Runs work the resume posted, such as action bar selection callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reads the barcode drawn in the bitmap. */
	public static com.google.zxing.Result decode(Bitmap bitmap) throws Exception {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Throws zxing's NotFoundException when no barcode can be found in the bitmap.
		return new MultiFormatReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
	}
}
