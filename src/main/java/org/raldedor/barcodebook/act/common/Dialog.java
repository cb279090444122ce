/*
 * Runs as a confirmation screen started for a result: the caller puts the question in the intent,
 * and the button pressed becomes the result code the caller reads in onActivityResult.
 */
package org.raldedor.barcodebook.act.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import org.raldedor.barcodebook.R;

/**
 * Asks the question passed in the DIALOG_TEXT extra; OK finishes with RESULT_OK, Cancel with
 * RESULT_CANCELED.
 */
public class Dialog extends SherlockActivity implements View.OnClickListener {

	/**
	 * Extra key shared by the caller, which puts the question, and onCreate, which shows it.
	 */
	public static final String DIALOG_TEXT = "DIALOG_TEXT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		TextView tv = (TextView) findViewById(R.id.dialogText);
		tv.setText(this.getIntent().getStringExtra(DIALOG_TEXT));
		findViewById(R.id.dialogOk).setOnClickListener(this);
		findViewById(R.id.dialogCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than OK counts as a refusal; both buttons close the screen.
		setResult(v.getId() == R.id.dialogOk ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
