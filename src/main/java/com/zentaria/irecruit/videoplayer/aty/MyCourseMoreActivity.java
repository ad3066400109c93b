/*
 * Shows a course-category screen: a strip of menu tabs linked to a ViewPager holding one
 * CourseListFragment per tab. The first tab, "全部", gets an empty CourseType, and each entry of the
 * "CourseList" extra adds a tab and a fragment keyed by its type id. The "currentPosition" extra
 * picks the tab shown first, while ButterKnife binds the views and the back button.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.DensityUtils;
import com.zentaria.irecruit.videoplayer.adapter.FragmentListAdapter;
import com.zentaria.irecruit.videoplayer.bean.CourseListBean;
import com.zentaria.irecruit.videoplayer.frg.CourseListFragment;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.zentaria.irecruit.view.MenuRadioItem;

import java.util.ArrayList;
import java.util.List;

public class MyCourseMoreActivity extends AtyBase {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.menulinearlayout)
    MenuLinearLayout menulinearlayout;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Can be null or empty; then only the "全部" tab and its fragment exist.
     */
    private List<CourseListBean.ListBeanX> courseList;
    /**
     * Fragments in tab order; index 0 is the all tab, so the category at list index i sits at page
     * i + 1.
     */
    private List<Fragment> list_fragment=new ArrayList<>();
    /**
     * Page shown first; defaults to 0, the all tab.
     */
    private int initPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_more);
        // Must follow setContentView, as the bound views come from that layout.
        ButterKnife.bind(this);
        courseList = getIntent().getParcelableArrayListExtra("CourseList");
        initPosition=getIntent().getIntExtra("currentPosition",0);
        initView();
    }

    private void initView(){
        title.setText("课程分类");
        // Every tab is 80 dp wide with wrapped height, and this one params object is set on each
        // item.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext,80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        MenuRadioItem radioItem = new MenuRadioItem(mContext);
        radioItem.setTextSize(15);
        radioItem.setLineWidth(30);
        radioItem.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        radioItem.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
        radioItem.setIconTitle("全部");
        // Only the first tab gets the 40 px left padding, and its underline width is 30 against 45
        // for the category tabs.
        radioItem.setPadding(40, 0, 0, 0);
        radioItem.setLayoutParams(itemParams);
        CourseListFragment courseListFragment=new CourseListFragment();
        Bundle mBundle = new Bundle();
        // This tab passes an empty CourseType, while each category tab passes its own id.
        mBundle.putString("CourseType","");
        courseListFragment.setArguments(mBundle);
        menulinearlayout.addView(radioItem);
        list_fragment.add(courseListFragment);
        if(!CollectionUtils.isEmpty(courseList)) {
            for (CourseListBean.ListBeanX itemCourseList : courseList) {
                MenuRadioItem radioItem2 = new MenuRadioItem(mContext);
                radioItem2.setTextSize(15);
                radioItem2.setLineWidth(45);
                radioItem2.setTextDefaultColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
                radioItem2.setTextPressedColor(mContext.getResources().getColor(R.color.heart_decree_item_title_tx));
                radioItem2.setIconTitle(itemCourseList.getCourseTypeName());
                radioItem2.setLayoutParams(itemParams);
                menulinearlayout.addView(radioItem2);

                CourseListFragment courseListFragment2 = new CourseListFragment();
                Bundle mBundle2 = new Bundle();
                // Concatenating with "" turns the id into a String whatever its type.
                mBundle2.putString("CourseType", itemCourseList.getCourseTypeId() + "");
                courseListFragment2.setArguments(mBundle2);
                list_fragment.add(courseListFragment2);
            }
        }

        // Clears any pages already laid out before the new adapter is attached.
        viewpager.removeAllViewsInLayout();
        viewpager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), list_fragment));
        // Keeps up to three pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(3);
        // The menu gets the pager and fragment list before initShow selects initPosition.
        menulinearlayout.setViewPager(viewpager, list_fragment);
        menulinearlayout.initShow(initPosition) ;
    }


    /**
     * Wired to btn_back by the ViewBinding class.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
