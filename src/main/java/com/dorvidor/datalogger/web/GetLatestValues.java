/*
 * Fetches the latest logger readings with the username and password stored in the general
 * preferences. It joins each response line that starts with "Sensor" using "|", or returns the
 * first 0401 or 0402 code line unchanged.
 */
package com.dorvidor.datalogger.web;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dorvidor.datalogger.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetLatestValues extends MLoggerRequest{

	public GetLatestValues(Context c) {
		super(c);
		
		// The URL is fixed at construction, so credentials saved later are not seen by this
		// instance; missing keys become empty values.
		finalUrl = GET_LATEST_URL
				+ UNAME_PAR
				+ Uri.encode(sp_general.getString(Constants.SP_UNAME, ""))
				+ PASS_PAR
				+ Uri.encode(sp_general.getString(Constants.SP_PASS, ""));
	}

	public String getLatestLoggerValues() {
		
		String latestValues = null;
		
		StringBuffer sb = new StringBuffer();
		HTTPHelper httpreq = new HTTPHelper(finalUrl);
		InputStream in = null;
		try {
			in = httpreq.openHttpConn();
			if(in == null){
				// null here means the server status was not 200.
				return null;
			}
			Log.d("LatestData::", in.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Lines matching none of these prefixes are dropped; "Sensor1 x" and "Sensor2 y"
				// become "Sensor1 x|Sensor2 y".
				if (line.startsWith("Sensor")) {
					sb.append(line);
					sb.append("|");
				} else if (line.startsWith(RESP_0401)) {
					
					// Returns at once, discarding any sensor lines already collected.
					return line;
				} else if (line.startsWith(RESP_0402)) {
					
					return line;
				}
				
			}
		
			latestValues = sb.toString();
			// Drop the trailing separator
			if (latestValues.length() > 0) {
				latestValues = latestValues.substring(0, latestValues.length() - 1);
			}
			latestValues = latestValues.trim();
			
		}catch(IOException e){
			// An IOException leaves latestValues null, so the method returns null.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return latestValues;
	}
	
}
