/*
 * Shows the user's courses as two swipeable tabs, to study (待学习) and completed (已完成), each backed
 * by a MyStudyFragment. onCreate sets the layout and binds views. initView then creates the tabs
 * and fragments in matching order, so tab i controls page i. It hands the ViewPager and the
 * fragment list to MenuLinearLayout and selects the first tab. The back button ends the activity.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.zentaria.irecruit.videoplayer.frg.MyStudyFragment;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;

import java.util.ArrayList;
import java.util.List;

public class MystudyActivity extends AtyBase {

    /**
     * Index 0 holds the "N" (to study) fragment and index 1 the "Y" (completed) fragment, matching
     * the order of the tabs.
     */
    private List<Fragment> list_fragment = new ArrayList<Fragment>();
    /**
     * Starting tab and page; 0 opens on the to-study list.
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
        setContentView(R.layout.activity_mystudy);
        // Must follow setContentView: the bound fields are null until this call, and initView uses
        // them.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        title.setText("我的学习");
        MyStudyFragment fragment_1;
        // A single params object is shared by both tabs: 80 dp wide, converted to pixels, with the
        // height wrapping the content.
        LinearLayout.LayoutParams wrapwrapParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext, 80), LinearLayout.LayoutParams.WRAP_CONTENT);
        MenuRadioItem item_1 = new MenuRadioItem(mContext);
        item_1.setTextSize(15);
        item_1.setLineWidth(45);
        item_1.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_1.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_1.setIconTitle("待学习");
        item_1.setLayoutParams(wrapwrapParams);

        fragment_1 = new MyStudyFragment();
        Bundle b = new Bundle();
        // Each fragment gets only its own status value: "N" here for 待学习, "Y" below for 已完成.
        b.putString("Status", "N");
        fragment_1.setArguments(b);
        list_fragment.add(fragment_1);

        MenuRadioItem item_2 = new MenuRadioItem(mContext);
        item_2.setIconTitle("已完成");
        item_2.setTextSize(15);
        item_2.setLineWidth(45);
        item_2.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_2.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        item_2.setLayoutParams(wrapwrapParams);
        MyStudyFragment fragment_2 = new MyStudyFragment();
        Bundle b1 = new Bundle();
        b1.putString("Status", "Y");
        fragment_2.setArguments(b1);
        list_fragment.add(fragment_2);

        menulinearlayout.addView(item_1);
        menulinearlayout.addView(item_2);
        // Removes any existing child views from the pager before the adapter is set.
        viewpager.removeAllViewsInLayout();
        viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), list_fragment));
        // Called only after both tabs exist and the adapter holds both fragments, so the menu
        // links to a fully set-up pager.
        menulinearlayout.setViewPager(viewpager, list_fragment);
        menulinearlayout.initShow(initPosition);
    }

    /**
     * The click is wired through the binding class even though this activity keeps no field for
     * the button.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        this.finish();
    }
}
