/*
 * Inflates the micro-class course list layout and switches off the list's pull-to-refresh and
 * load-more gestures. No adapter or data is bound here. The screen name reuses a storage path
 * constant, and the class declares load-state codes and a page size for subclasses or later use.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;

public class FrgMicroClassCourses extends FrgBase {

    public static final String SCREEN_NAME     = AppConfig.StoragePaths.BOOK_DIR;

    // States
    protected static final int STATE_NONE      = 0;
    protected static final int STATE_LOADING   = 1;
    protected static final int STATE_EMPTY     = 2;
    protected static final int STATE_ERROR     = 3;

    protected static final int PAGE_SIZE = 140;


    private ExtendedListView              coursesListView;
    
    private View       				rootView;
    
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    	rootView = inflater.inflate(R.layout.frg_micro_class_courses, container, false);
        findViews();
        
        return rootView;
    }

    private void findViews() {
        // 初始化相关布局
        coursesListView = (ExtendedListView) rootView.findViewById(R.id.lv_micro_class_courses);
        coursesListView.setEnablePullRefresh(false);
        coursesListView.setEnableLoadMore(false);
    }

 
}
