/*
 * Shows a registration form on the first launch, or whenever the intent carries the
 * register-from-button extra equal to 1; any other launch is forwarded to LoginActivity. Submit
 * checks that every field is non-empty, in form order, and then starts DoRegisterTask. That task
 * builds a RegisterUser request on a background thread and turns the returned response line into a
 * dialog or a toast. The first-start flag is stored in the login preferences, so it decides what
 * later launches show.
 */
package com.dorvidor.datalogger.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.utils.Constants;
import com.dorvidor.datalogger.utils.SharedPrefsUtils;
import com.dorvidor.datalogger.web.MLoggerRequest;
import com.dorvidor.datalogger.web.RegisterUser;

public class RegistrationActivity extends BaseActivity{
	
	
	private EditText emailEdit = null;
	private EditText unameEdit = null;
	private EditText passEdit = null;
	private EditText addrEdit = null;
	private EditText contactNoEdit = null;
	private Button submit = null;
	private Button skip = null;
	/**
	 * Holds the activity itself so the inner task and dialog builders can use it as their Context.
	 */
	private Context c = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		c = this;
		// Stays 0 when there are no extras, and only the value 1 skips the first-start check.
		int registerFromBtn = 0;
		
		// Unless opened from the register button, registration is shown only on first start
		if(getIntent().getExtras() != null)
			registerFromBtn = getIntent().getExtras().getInt(Constants.REGISTER_FROM_BTN);
	
		// Example: the first launch with no extras gives 0, the flag reads true, it is cleared and
		// the form is shown; the next launch reads false, so LoginActivity is started and this
		// activity is finished.
		if(registerFromBtn != 1) {
			if(isFirstStart()){
				// The flag is cleared as soon as the form is shown, before any submit or skip, so
				// leaving the form still uses up the first start.
				setFirstStart(false);
			}else{
				startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
				finish();
				
			}
		}
		
		setContentView(R.layout.registration_layout);
	
		// Must follow setContentView, because findViewById only finds views in the inflated layout
		// and the fields would otherwise stay null.
		init();
		
		// One listener class serves both buttons and tells them apart by view id.
		submit.setOnClickListener(new RegistrationButtons());
		skip.setOnClickListener(new RegistrationButtons());
	}
	
	
	private boolean isFirstStart(){
		// Defaults to true when the key has never been written, so a fresh install counts as a
		// first start.
		return SharedPrefsUtils.getLoginPrefs(this).getBoolean(Constants.FIRST_START, true);
	}
	
	private void setFirstStart(boolean b){
		SharedPreferences.Editor loginEdit = SharedPrefsUtils.getLoginPrefs(this).edit();
		loginEdit.putBoolean(Constants.FIRST_START, b);
		// commit writes synchronously, so the cleared flag is stored before onCreate goes on.
		loginEdit.commit();
	}
	
		
	private void init(){
		emailEdit = (EditText) findViewById(R.id.emailRegisterEdit);
		unameEdit = (EditText) findViewById(R.id.unameRegisterEdit);
		passEdit = (EditText) findViewById(R.id.passRegisterEdit);
		addrEdit = (EditText) findViewById(R.id.addrRegisterEdit);
		contactNoEdit = (EditText) findViewById(R.id.contactnoRegisterEdit);
		submit = (Button) findViewById(R.id.submitRegister);
		skip = (Button) findViewById(R.id.skipRegister);
	}

	
	
	
	private void doRegister(){
		
			new DoRegisterTask().execute();
			
	
	}
	
	/**
	 * Takes no parameters; the result is the response line from RegisterUser, or null.
	 */
	private class DoRegisterTask extends AsyncTask<String, Void, String>{

		private ProgressDialog pd = null;
		
		@Override
		protected void onPreExecute() {
			
			pd = new ProgressDialog(c);
			pd.setIndeterminate(true);
			pd.setTitle("Submitting information");
			pd.setMessage("Please wait ...");
			pd.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The field text is read when the task runs, and register performs the blocking HTTP
			// request here, off the UI thread.
			RegisterUser registerUser = new RegisterUser(c);
			registerUser.setURL(emailEdit.getText().toString(), unameEdit.getText().toString(), passEdit.getText().toString(), 
					addrEdit.getText().toString(), contactNoEdit.getText().toString());
			
			return registerUser.register();
		}
		
		
		@Override
		protected void onPostExecute(String resp) {
			
			// The progress dialog is dismissed first on every outcome, including null.
			pd.dismiss();
			AlertDialog.Builder respDg = new AlertDialog.Builder(c);
			respDg.setTitle("Submit");
			AlertDialog d = null;
			// register returns null when there is no HTTP 200 stream, when an IOException occurs
			// or when no known code line arrives; all of these are reported as a network problem.
			if(resp == null){
				showToast("Network Unavailable, check whether data or wifi is on");
			}else if(resp.equals(MLoggerRequest.RESP_0201)){
				respDg.setMessage("UserName already registered!!Try some different UserName.");
				respDg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				d = respDg.create();
				d.show();
			}else if(resp.equals(MLoggerRequest.RESP_0202)){
				// This is the only outcome whose OK button also finishes the activity.
				respDg.setMessage("Thank you for registration, You can continue using this application after Northwind Instruments assign data logger to your account.");
				respDg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				d = respDg.create();
				d.show();
			}else if(resp.equals(MLoggerRequest.RESP_0203)){
				respDg.setMessage("Problem while registering User.");
				respDg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				d = respDg.create();
				d.show();
			}else if(resp.equals(MLoggerRequest.RESP_0204)){
				// These are exact equals checks, so a returned line with text after the code
				// matches none of them and no message is shown.
				showToast("Missing parameter. Error at developer side");
			}
		
			
		}
	}
	
	
	private class RegistrationButtons implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
			case R.id.submitRegister:
				// Fields are checked in form order and only the first empty one is reported;
				// whitespace-only input passes because it is not trimmed.
				if(emailEdit.getText().toString().equals("")){
					showToast("Enter email");
				}else if(unameEdit.getText().toString().equals("")){
					showToast("Enter Username");
				}else if(passEdit.getText().toString().equals("")){
					showToast("Enter Password");
				}else if(addrEdit.getText().toString().equals("")){
					showToast("Enter Address");
				}else if(contactNoEdit.getText().toString().equals("")){
					showToast("Enter Contact No.");
				}else{
					doRegister();
				}
				
				break;
				
			
			case R.id.skipRegister:
				// Skip opens the login screen and removes this activity from the back stack.
				startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
				finish();
				break;
	
			}
		}
	}
}
