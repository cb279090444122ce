/*
 * Gives every screen that extends it the same up behaviour from a single override, with all other
 * items passed on to SherlockActivity.
 */
package org.raldedor.barcodebook.act;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Superclass of the screens: the action bar's home (up) closes the screen.
 */
public class BaseActivity extends SherlockActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// True marks the item as handled, so subclasses that return super's result stop there.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
