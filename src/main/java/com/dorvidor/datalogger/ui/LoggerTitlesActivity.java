/*
 * Shows the live data as pages of a titled pager with a page indicator, using the data string that
 * the login screen passes in its intent.
 */
package com.dorvidor.datalogger.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.utils.Constants;
import com.viewpagerindicator.TitlePageIndicator;

public class LoggerTitlesActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().setIcon(R.drawable.ic_manik_logo_final);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logger_main_layout);
		
		String loggerDataStr = getIntent().getStringExtra(Constants.LIVE_DATA);
		mAdapter = new TitleFragmentAdapter(getSupportFragmentManager());
		// Without the extra, the pager and indicator are never given an adapter or a pager, so the
		// layout stays empty.
		if(loggerDataStr != null) {
		mAdapter.setLoggerDataString(loggerDataStr);
       
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
		}
	}

}
