/*
 * Shows the user's exams as two swipeable tabs, pending (待考试) and taken (已考试), each backed by its
 * own MyExaminationFragment. onCreate sets the layout, binds views through ButterKnife, then
 * initView builds one MenuRadioItem tab and one fragment per status. Tabs and fragments are added
 * in the same order, so tab index and page index match. MenuLinearLayout is then given the
 * ViewPager and the fragment list to keep the selected tab and the visible page in step, and the
 * back button closes the activity.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.utils.DensityUtils;
import com.zentaria.irecruit.videoplayer.adapter.FragmentListAdapter;
import com.zentaria.irecruit.videoplayer.frg.MyExaminationFragment;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试
 */
public class MyExaminationActivity extends AtyBase {
    @BindView(R.id.btn_back)
    Button btnBack;

    /**
     * Pages for the ViewPager: position 0 is the "N" fragment and position 1 the "Y" fragment, the
     * same order in which the tabs are added to menulinearlayout.
     */
    private List<Fragment> list_fragment = new ArrayList<Fragment>();
    /**
     * Index of the tab and page shown first; 0 selects the pending-exam tab.
     */
    private int initPosition = 0;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.menulinearlayout)
    MenuLinearLayout menulinearlayout;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_examination);
        // Must run after setContentView so the views exist; it fills the @BindView fields that
        // initView uses right after.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setText("我的考试");
        MyExaminationFragment fragment_1;
        // Both tabs share this one params object: a fixed width of 80 dp converted to pixels for
        // the screen density, with the height wrapping the content.
        LinearLayout.LayoutParams wrapwrapParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 80), LinearLayout.LayoutParams.WRAP_CONTENT);
        MenuRadioItem item_1 = new MenuRadioItem(mContext);
        item_1.setTextSize(15);
        item_1.setLineWidth(45);
        item_1.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_1.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_1.setIconTitle("待考试");
        item_1.setLayoutParams(wrapwrapParams);

        fragment_1 = new MyExaminationFragment();
        Bundle b = new Bundle();
        // Status "N" goes with the 待考试 tab and "Y", below, with the 已考试 tab; each fragment
        // receives only its own value.
        b.putString("Status", "N");
        fragment_1.setArguments(b);
        list_fragment.add(fragment_1);

        MenuRadioItem item_2 = new MenuRadioItem(mContext);
        item_2.setIconTitle("已考试");
        item_2.setTextSize(15);
        item_2.setLineWidth(45);
        item_2.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_2.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_2.setLayoutParams(wrapwrapParams);
        MyExaminationFragment fragment_2 = new MyExaminationFragment();
        Bundle b1 = new Bundle();
        b1.putString("Status", "Y");
        fragment_2.setArguments(b1);
        list_fragment.add(fragment_2);

        menulinearlayout.addView(item_1);
        menulinearlayout.addView(item_2);
        // Clears any child views already in the pager before the adapter is attached.
        viewpager.removeAllViewsInLayout();
        viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), list_fragment));
        // Runs after both tabs are added and the adapter is set, so the menu is linked to a pager
        // that already has its two pages.
        menulinearlayout.setViewPager(viewpager, list_fragment);
        // Selects the starting tab, here index 0.
        menulinearlayout.initShow(initPosition);
    }

    /**
     * Wired to btn_back through the binding class; closing the activity returns to the previous
     * screen.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        this.finish();
    }
}
