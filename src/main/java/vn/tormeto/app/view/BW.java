/*
 * Activity that shows the activity_bw layout when created and answers true to the options-menu
 * request without adding any items.
 */
package vn.tormeto.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import vn.tormeto.app.pianotiles.R;

public class BW extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bw);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
