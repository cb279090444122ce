/*
 * Shows the text passed in the DIALOG_TEXT intent extra in a simple dialog layout, and closes on
 * the first touch event that reaches the activity.
 */
package org.raldedor.barcodebook.act.common;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import org.raldedor.barcodebook.R;

public class DialogInfo extends SherlockActivity{

	public static final String DIALOG_TEXT = "DIALOG_TEXT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = this.getIntent().getStringExtra(DIALOG_TEXT);
		setContentView(R.layout.common_dialog_info);
		TextView tv = (TextView) findViewById(R.id.dialogText);
		tv.setText(text);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// finish() only schedules the close, so the base handler still runs for this event.
		finish();
		return super.onTouchEvent(event);
	}
}
