/*
 * Parses the live-data string into a list of records and supplies pages to a fragment pager.
 * setLoggerDataString must run before the pager asks for pages, because getItem hands the parsed
 * list to each new list fragment.
 */
package com.dorvidor.datalogger.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.dorvidor.datalogger.pojo.LoggerLiveData;
import com.dorvidor.datalogger.utils.Constants;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
	private int mCount = Constants.ViewPagerMenus.length;
	private ArrayList<LoggerLiveData> loggerData = null;
    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }
	

    public void setLoggerDataString(String loggerDataString) {
		loggerData = parseLoggerDataString(loggerDataString);
	}

	private ArrayList<LoggerLiveData> parseLoggerDataString(
			String loggerDataString) {
		ArrayList<LoggerLiveData> list = new ArrayList<LoggerLiveData>();
		
		// The bar is escaped because split takes a regular expression, where a bare '|' matches
		// the empty string.
		String mainSplit[] = loggerDataString.split("\\|");
		for(int i = 0 ; i < mainSplit.length; i++) {
			String subSplit[] = mainSplit[i].trim().split(",");
			// A record with fewer than five comma fields ends parsing, so any records after it are
			// dropped; an empty input string gives an empty list.
			if(subSplit.length < 5) {
				break;
			} else {
				Log.d("LOGGER_DATA", subSplit.toString());
				LoggerLiveData  data = new LoggerLiveData();
				data.setSensorNo(subSplit[0]);
				data.setChannelNo(subSplit[1]);
				data.setValue(subSplit[2]);
				data.setChannelStatus(subSplit[3]);
				data.setLocation(subSplit[4]);
				// The sixth field is the date, so "S1,C2,24.5,HIGH,Hall" keeps the empty date;
				// fields past the sixth are ignored.
				if(subSplit.length != 5) {
					data.setDate(subSplit[5]);
				}
				list.add(data);
			}
		}
		return list;
	}


	@Override
    public Fragment getItem(int position) {

		Fragment fragment = null;
		// Wraps the position by the menu count; only id 0 builds a fragment, and any other id
		// returns null.
		int id = position % Constants.ViewPagerMenus.length;
		switch(id) {
		case 0 : fragment =  new LoggerLiveListFragment(loggerData);
		break;
		}
		return fragment;
    }
    
    @Override
    public int getCount() {
        return mCount;
    }
    
    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored, and the pager is not notified.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

}
