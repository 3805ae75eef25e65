/*
 * Gives each view-pager page a title, taken from Constants.ViewPagerMenus.
 */
package com.dorvidor.datalogger.ui;

import android.support.v4.app.FragmentManager;

import com.dorvidor.datalogger.utils.Constants;
import com.viewpagerindicator.TitleProvider;

public class TitleFragmentAdapter extends FragmentAdapter implements TitleProvider {

	public TitleFragmentAdapter(FragmentManager fm) {
		super(fm);
		
	}

	@Override
	public String getTitle(int position) {
		// The modulo wraps any position into the array; with one entry, position 3 gives 3 % 1 =
		// 0, so every page is titled "Logger Live".
		return Constants.ViewPagerMenus[position % Constants.ViewPagerMenus.length];
	}
}
