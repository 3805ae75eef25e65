/*
 * Sends a registration request with five user fields as encoded query parameters. It returns the
 * first trimmed response line that starts with one of the 0201–0204 codes, or null.
 */
package com.dorvidor.datalogger.web;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RegisterUser extends MLoggerRequest{

	public RegisterUser(Context c){
		super(c);
	}
	
	/**
	 * Must be called before register, which requests whatever finalUrl holds.
	 */
	public void setURL(String email, String uname, String pass, String addr, String contactno){
		// Uri.encode escapes reserved characters, so "a&b" becomes "a%26b" and cannot split the
		// query.
		finalUrl = REGISTER_USER_URL
				+ UNAME_PAR
				+ Uri.encode(uname)
				+ PASS_PAR
				+ Uri.encode(pass)
				+ EMAIL_PAR
				+ Uri.encode(email)
				+ ADDR_PAR
				+ Uri.encode(addr)
				+ CONTACT_PAR
				+ Uri.encode(contactno);
	}
	
	public String register(){
		HTTPHelper httpreq = new HTTPHelper(finalUrl);
		InputStream in = null;
		try {
			in = httpreq.openHttpConn();
			if(in == null){
				return null;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String resp = null;
			// Lines without a known code are skipped.
			while ((resp = br.readLine()) != null) {
				resp = resp.trim();
				if (resp.startsWith(RESP_0201)) {
					return resp;
				} else if (resp.startsWith(RESP_0202)) {
					return resp;
				} else if (resp.startsWith(RESP_0203)) {
					return resp;
				} else if (resp.startsWith(RESP_0204)) {
					return resp;
				}
				
			}
		}catch(IOException e){
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached when no code line arrives or an IOException occurs.
		return null;
	}
	
}
