/*
 * Runs the login screen. On start it animates the logo, reveals the form when that animation ends,
 * and fills in any credentials remembered in the login preferences. Logging in saves the typed
 * credentials to the general preferences, checks for a Wi-Fi or mobile connection, then fetches
 * the latest values on a background task. An error code or a null result shows a toast, while any
 * other result is passed on as the live data to the titles screen and this screen closes.
 */
package com.dorvidor.datalogger.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.utils.Constants;
import com.dorvidor.datalogger.utils.SharedPrefsUtils;
import com.dorvidor.datalogger.web.GetLatestValues;
import com.dorvidor.datalogger.web.MLoggerRequest;

public class LoginActivity extends BaseActivity {
    private ImageView logo = null;
	private LinearLayout loginLayout = null;
	private EditText unameLogin = null;
	private EditText passLogin = null;
	private Button loginBtn = null;
	private Button registerBtn = null;
	private CheckBox loginChk = null;
	private Context c = null;
	private SharedPreferences sp_login = null;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		init();
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(unameLogin.getText().toString().equals("") || passLogin.getText().toString().equals("")){
					showToast("Enter all details");
				} else {
					// Stored in the general preferences on every login, whether or not the
					// remember box is checked; these are kept apart from the remembered login
					// preferences.
					SharedPreferences.Editor spEdit = SharedPrefsUtils.getGeneralPrefs(c).edit();
					spEdit.putString(Constants.SP_UNAME, unameLogin.getText().toString());
					spEdit.putString(Constants.SP_PASS, passLogin.getText().toString());
					spEdit.commit();
					
					loginAndGetValues();
				}
			}
		});
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra marks that registration was opened from this button; this screen
				// closes after starting it.
				Intent i = new Intent(c, RegistrationActivity.class);
				i.putExtra(Constants.REGISTER_FROM_BTN, 1);
				startActivity(i);
				LoginActivity.this.finish();
			}
		});
	}

	private void init() {
		c = this;
		sp_login = SharedPrefsUtils.getLoginPrefs(c);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
		logo = (ImageView) findViewById(R.id.loginLogo);
		Animation moveup = AnimationUtils.loadAnimation(c, R.anim.moveup_logo);
		logo.startAnimation(moveup);
		moveup.setAnimationListener(new MoveUpListener());

		unameLogin = (EditText) findViewById(R.id.unameEditor);
		String uname = sp_login.getString(Constants.LOGIN_UNAME, "");
		passLogin = (EditText) findViewById(R.id.passEditor);
		String pass = sp_login.getString(Constants.LOGIN_PASS, "");
		loginChk = (CheckBox) findViewById(R.id.unameCheckBox);
		loginChk.setOnCheckedChangeListener(new RememberUsernameCheck());
		// Text is set before checking the box because the change listener attached above runs on
		// setChecked and reads both fields.
		if(!uname.equals("") || !pass.equals("")) {
			unameLogin.setText(uname);
			passLogin.setText(pass);
			loginChk.setChecked(true);
		}
		loginBtn = (Button) findViewById(R.id.loginBtn);
		registerBtn = (Button) findViewById(R.id.registerBtn);
	}

	private class MoveUpListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			loginLayout.setVisibility(View.VISIBLE);
		}

	}

	private class RememberUsernameCheck implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box can only stay checked when both fields are filled; otherwise it is unchecked
            // again with a toast.
            if(unameLogin.getText().toString().equals("")){
            	showToast("Enter Username");
            	buttonView.setChecked(false);
            } else {
            	if(passLogin.getText().toString().equals("")){
            		showToast("Enter Password");
            		buttonView.setChecked(false);
            		return;
            	}
            	SharedPreferences.Editor prefsEdit = sp_login.edit();
            	// Checking stores both values; unchecking blanks them, which init treats as
            	// nothing remembered.
            	if(isChecked) {
            		prefsEdit.putString(Constants.LOGIN_UNAME, unameLogin.getText().toString());
            		prefsEdit.putString(Constants.LOGIN_PASS, passLogin.getText().toString());
            	} else {
            		prefsEdit.putString(Constants.LOGIN_UNAME, "");
            		prefsEdit.putString(Constants.LOGIN_PASS, "");
            	}
            	prefsEdit.commit();
            }
		}
		
	}
	
	private void loginAndGetValues(){
		if(haveNetworkConnection()){
		    new DoLoginTask().execute();
		}else{
			showToast("No internet connection");
		}
	}
	
	private class DoLoginTask extends AsyncTask<String, Void, String>{
		
		private ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(c);
			pd.setIndeterminate(true);
			pd.setTitle("Signing in");
			pd.setMessage("Collecting data ...");
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			 GetLatestValues getValues = new GetLatestValues(c);
		    return getValues.getLatestLoggerValues();
		}
		
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Null means no usable reply; the two response codes show their own messages, and any
			// other string is taken as the live data.
			if(result != null){
				if(result.equals(MLoggerRequest.RESP_0401)){
					showToast("Invalid UserName or Password. Please Try Again. ");
				}else if(result.equals(MLoggerRequest.RESP_0402)){
					showToast("Kindly Enter UserName and Password. ");
				}else{
					Intent i = new Intent(c, LoggerTitlesActivity.class);
					i.putExtra(Constants.LIVE_DATA, result);
					startActivity(i);
					LoginActivity.this.finish();
				}
				
			} else { 
				showToast("Sorry!! can't process, server error.");
			}
		}
		
	}
	
	private boolean haveNetworkConnection() {
        boolean isConnectedWifi = false;
        boolean isConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager)
        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Returns true if any network reporting the type name WIFI or MOBILE, in any letter case,
        // is connected; networks of other types are not counted.
        for (NetworkInfo ni: netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                        if (ni.isConnected())
                                isConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        if (ni.isConnected())
                                isConnectedMobile = true;
        }
        return isConnectedWifi || isConnectedMobile;
}
}
