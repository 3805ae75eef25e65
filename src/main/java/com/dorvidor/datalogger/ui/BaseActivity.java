/*
 * Gives subclasses a short toast shown at the top centre of the screen, built with the application
 * context.
 */
package com.dorvidor.datalogger.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public abstract class BaseActivity extends SherlockActivity {

	protected void showToast(String text){
		Toast t = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.TOP|Gravity.CENTER, 0, 0);
		t.show();
	}
}
