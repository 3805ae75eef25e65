/*
 * Shows a list of logger records in a ListView backed by the expandable-row adapter. The list
 * comes in through the constructor when the pager builds the page. It is written to the saved
 * Bundle and read back when the fragment is recreated through the no-argument constructor.
 */
package com.dorvidor.datalogger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.pojo.LoggerLiveData;

import java.util.ArrayList;

public class LoggerLiveListFragment extends SherlockFragment {
	private static final String KEY_CONTENT = "LoggerLiveListFragment:Content";
	private static final String KEY_DATA = "LoggerLiveListFragment:Data";
	private ListView loggerListView = null;
	 private String mContent = "???";
	 private ArrayList<LoggerLiveData> loggerDataList = null;

	    // the system makes the fragment again with this one, and its list comes back from the saved state
	    public LoggerLiveListFragment() {
	    }

	    public LoggerLiveListFragment(ArrayList<LoggerLiveData> loggerDataList) {
	        this.loggerDataList  =  loggerDataList;
	    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The content key acts as the marker that a saved state exists; only then is the list read
		// back from the Bundle.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            loggerDataList = (ArrayList<LoggerLiveData>) savedInstanceState.getSerializable(KEY_DATA);
        }
		
		View convertView = inflater.inflate(R.layout.logger_live_layout, null);
		loggerListView = (ListView) convertView.findViewById(R.id.loggerLiveList);
		// A new adapter is built on every view creation, using whichever list the fragment holds
		// at that moment.
		loggerListView.setAdapter(new LoggerListAdapter(getActivity(),loggerDataList));
		
		return convertView;
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        // The list is stored as a Serializable, which works because each record implements
        // Serializable.
        outState.putSerializable(KEY_DATA, loggerDataList);
    }
}
