/*
 * Declares package-visible adapter, pager and indicator fields that a subclass assigns and wires
 * together when it is created.
 */
package com.dorvidor.datalogger.ui;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.PageIndicator;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity {
    FragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
}
