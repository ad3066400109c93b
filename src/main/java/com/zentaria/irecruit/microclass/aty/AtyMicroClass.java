/*
 * Hosts a four-tab micro-class screen, with a GridView as the tab bar and one fragment container
 * that shows one of four fragments at a time. onCreate stores the display density in a static
 * field and builds the views, listeners and fragment list, then always opens tab 0. Tapping a grid
 * cell records clickPosition and redraws the bar so that only that cell is highlighted. It then
 * updates the title and calls changeTab, which hides the current fragment and shows or adds the
 * chosen one. The plan and search controls are visible only on tab 0.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBaseLock;

import java.util.ArrayList;
import java.util.List;

/**
 * 小微课堂
 */

@SuppressLint("ViewHolder")
public class AtyMicroClass extends AtyBaseLock implements
		AdapterView.OnItemClickListener {
	private static final String TAG = AtyMicroClass.class.getSimpleName();
	/**
	 * Set from the display metrics in onCreate; because it is static, it holds the value from the
	 * most recent instance.
	 */
	public static float density;
	private Button btn_back;
	private ImageView img_search;
	private TextView title;
	private TextView tv_class_plan;

	private GridView gv_tab_bar;
	/**
	 * titles, iconsPressed and iconsDefault are indexed by tab position 0 to 3 and must be at
	 * least numColumns long, because the adapter reads all three for each position below
	 * numColumns.
	 */
	private String[] titles = { "首页", "我的", "在线考试", "管理" };
	private int[] iconsPressed = { R.drawable.micro_class_home_pressed,
			R.drawable.micro_class_my_pressed,
			R.drawable.micro_class_exam_pressed,
			R.drawable.micro_class_manage_pressed };
	private int[] iconsDefault = { R.drawable.micro_class_home_default,
			R.drawable.micro_class_my_default,
			R.drawable.micro_class_exam_default,
			R.drawable.micro_class_manage_default };
	private int numColumns = 4;
	/**
	 * Index of the highlighted tab; it starts at 0 to match the tab opened in onCreate and is
	 * changed only by onItemClick.
	 */
	private int clickPosition = 0;

	private TabBarAdapter gridViewAdapter = null;
	private List<Fragment> frgList;
	/**
	 * Fragment currently shown; it is null until the first changeTab, which then hides fragments
	 * restored by tag instead.
	 */
	private Fragment mCurrentFrgment;

	int fragId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_view);
		app.addActivity(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		initView();
		setListener();
		// The fragment list must exist before changeTab runs, because changeTab indexes it.
		initFrgList();
		fragId = getIntent().getIntExtra("fragId", 0);
		changeTab(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the user returns to this screen, only the home fragment is told it is visible
		// again; other tabs get no call.
		if (mCurrentFrgment instanceof FrgMicroClassHome) {
			mCurrentFrgment.setUserVisibleHint(true);
		}
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		img_search = (ImageView) findViewById(R.id.img_search);
		gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);
		gv_tab_bar.setNumColumns(numColumns);
		tv_class_plan = (TextView) findViewById(R.id.tv_class_plan);

		title.setText("小微课堂");

		// Reuses the adapter if one exists, so repeat calls only redraw the bar.
		if (gridViewAdapter == null) {
			gridViewAdapter = new TabBarAdapter();
			gv_tab_bar.setAdapter(gridViewAdapter);
		} else {
			gridViewAdapter.notifyDataSetChanged();
		}

		gv_tab_bar.setOnItemClickListener(this);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		img_search.setOnClickListener(this);
		tv_class_plan.setOnClickListener(this);
	}

	private void initFrgList() {
		frgList = new ArrayList<Fragment>();
		frgList.add(new FrgMicroClassHome());
		frgList.add(new FrgMicroClassMy());
		frgList.add(new FrgMicroClassExam());
		frgList.add(new FrgMicroClassManager());
	}

	/**
	 * 切换tab
	 * 
	 * @param position
	 *            被选中的位置
	 */
	private void changeTab(int position) {
		if (position == 0) {
			tv_class_plan.setVisibility(View.VISIBLE);
			img_search.setVisibility(View.VISIBLE);
		} else {
			tv_class_plan.setVisibility(View.GONE);
			img_search.setVisibility(View.GONE);
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// On the first call there is no current fragment, so any fragments the manager restored
		// under their class-name tags are hidden, which keeps two tabs from showing at once.
		if (null != mCurrentFrgment) {
			ft.hide(mCurrentFrgment);
		} else {
			for (Fragment frg : frgList) {
				Fragment restored = getSupportFragmentManager()
						.findFragmentByTag(frg.getClass().getName());
				if (null != restored) {
					ft.hide(restored);
				}
			}
		}

		// Fragments are tagged with their class name, so an instance the manager already holds
		// under that tag takes the place of the fresh one in frgList; e.g. after recreation,
		// position 1 resolves to the restored FrgMicroClassMy.
		String tag = frgList.get(position).getClass().getName();
		Fragment hasFragment = getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (null == hasFragment) {
			hasFragment = frgList.get(position);
		}
		mCurrentFrgment = hasFragment;

		// A fragment is added only once; after that it is only shown, so its state survives tab
		// switches.
		if (!hasFragment.isAdded()) {
			ft.add(R.id.fragment, hasFragment, hasFragment.getClass().getName());
		} else {
			ft.show(hasFragment);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_class_plan:
			startActivity(new Intent(this, AtyMicroMyPlan.class));
			break;
		case R.id.img_search:
			startActivity(new Intent(this, AtyMicroClassSearch.class));
			break;
		default:
			// Any other clicked view is treated as a tab whose Integer tag is the position passed
			// to changeTab.
			changeTab((Integer) v.getTag());
			break;
		}
	}

	@Override
	public boolean getNetworkstate() {
		return super.getNetworkstate();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Hands this activity and TAG to the app object after the normal back handling, then
		// finishes.
		app.removeActivityAndCancel(this, TAG);
		finish();
	}

	private class TabBarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per tab; the count equals numColumns, so the bar fills a single row.
			return numColumns;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			class TabViewHolder {
				ImageView icon;
				TextView title;
			}// ViewHolder

			if (convertView == null) {
				convertView = LayoutInflater.from(AtyMicroClass.this).inflate(
						R.layout.tab_bar_item, null);

				TabViewHolder viewHolder = new TabViewHolder();
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			}

			TabViewHolder holder = (TabViewHolder) convertView.getTag();

			// Only the cell matching clickPosition gets the pressed icon and the highlight color;
			// e.g. after a tap on position 2, cell 2 uses iconsPressed[2] and cells 0, 1 and 3 go
			// back to their default icons.
			if (position == clickPosition) {
				holder.title.setTextColor(Color.parseColor("#702A82"));
				holder.icon.setImageResource(iconsPressed[position]);
			} else {
				holder.title.setTextColor(Color.parseColor("#777777"));
				holder.icon.setImageResource(iconsDefault[position]);
			}

			holder.title.setText(titles[position]);

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored before notifyDataSetChanged so that getView highlights the new
		// cell on redraw.
		clickPosition = position;
		gridViewAdapter.notifyDataSetChanged();
		// Tab 0 keeps the screen title; the other tabs show their own tab label.
		title.setText((position == 0) ? "小微课堂" : titles[position]);
		changeTab(position);
	}

}
