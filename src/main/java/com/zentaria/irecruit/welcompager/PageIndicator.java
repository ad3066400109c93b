/*
 * Marks page indicators as ViewPager page-change listeners and adds no methods of its own.
 */
package com.zentaria.irecruit.welcompager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
