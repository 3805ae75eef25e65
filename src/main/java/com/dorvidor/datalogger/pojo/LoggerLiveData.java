/*
 * Holds one parsed logger record as strings, plus the row's display state: whether its details are
 * expanded and how its arrow is turned. The list adapter writes that state on click and reads it
 * when rebinding a row. Being Serializable lets a list of these be stored in a fragment's saved
 * Bundle.
 */
package com.dorvidor.datalogger.pojo;

import android.view.View;

import java.io.Serializable;

public class LoggerLiveData implements Serializable {
	private String channelNo = null;
	private String channelStatus = null;
	/**
	 * Starts empty rather than null because a record with only five fields never sets a date, and
	 * the row still shows "Date- " followed by this.
	 */
	private String date = "";
	private String value = null;
	private String valueUnit = null;
	private String sensorNo = null;
	private String location = null;
	private float rotation = 0.0f;
	/**
	 * Starts collapsed; the adapter stores View.VISIBLE or View.GONE here and passes it straight
	 * to setVisibility.
	 */
	private int viewState = View.GONE;
	
	public String getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}
	public void setChannelStatus(String channelStatus) {
		this.channelStatus = channelStatus;
	}
	public String getChannelStatus() {
		return channelStatus;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValueUnit() {
		return valueUnit;
	}
	public void setValueUnit(String valueUnit) {
		this.valueUnit = valueUnit;
	}
	public String getSensorNo() {
		return sensorNo;
	}
	public void setSensorNo(String sensorNo) {
		this.sensorNo = sensorNo;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	public float getRotation() {
		return rotation;
	}
	public void setViewState(int viewState) {
		this.viewState = viewState;
	}
	public int getViewState() {
		return viewState;
	}
}
