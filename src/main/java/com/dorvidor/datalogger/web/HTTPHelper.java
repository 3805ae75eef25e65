/*
 * Runs one GET request and returns the response body stream only when the status is 200. The
 * content length and status code are recorded for the getters.
 */
package com.dorvidor.datalogger.web;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HTTPHelper {

	private String url = null;
	private int contentLength = 0;
	private int responsecode = 0;
	
	public HTTPHelper(String url){
		this.url = url;
	}
	
	public InputStream openHttpConn() throws IOException{
		InputStream in = null;
		
		URL url = new URL(this.url);
		URLConnection conn = url.openConnection();
		if(!(conn instanceof HttpURLConnection)){
			// Raised, for example, for a file: URL, whose connection is not an HttpURLConnection.
			throw new IOException("Not an Http Connection");
		}
		
		HttpURLConnection httpconn = (HttpURLConnection) conn;
		// Only the connect timeout is set; reads use the default timeout.
		httpconn.setConnectTimeout(5000);
		httpconn.setAllowUserInteraction(false);
		httpconn.setInstanceFollowRedirects(true);
		httpconn.setRequestMethod("GET");
		
		httpconn.connect();
		
		setContentLength(httpconn.getContentLength());
		
		int response = httpconn.getResponseCode();
		responsecode = response;
		if(response == HttpURLConnection.HTTP_OK){
			in = httpconn.getInputStream();
		}
		
		// null for any status other than 200; a non-null stream is closed by the caller.
		return in;
	}

	public int getContentLength(){
		return contentLength;
	}
	
	public void setContentLength(int contentLength){
		this.contentLength = contentLength;
	}
	
	/**
	 * Stays 0 until openHttpConn reads a status.
	 */
	public int getRespCode(){
		return responsecode;
	}
}
