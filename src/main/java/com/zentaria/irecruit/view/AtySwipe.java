/*
 * Shows a ListView filled with 100 generated rows through a SwipeListAdapter. Each row has the
 * launcher icon, a numbered title and an empty description.
 */
package com.zentaria.irecruit.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

import java.util.ArrayList;
import java.util.List;

public class AtySwipe extends AtyBase implements View.OnClickListener {
	
	private ListView listview;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aty_swipe);
		
		initView();
	}
	
	private void initView() {
		
		listview = (ListView) findViewById(R.id.listview);
		
		List<ItemModel> items = new ArrayList<ItemModel>();
		for (int i=0;i<100;i++) {
			ItemModel model = new ItemModel();
			model.imgRes = R.drawable.ic_launcher;
			model.title = "swipeListView_" + i;
			model.desc = "";
			items.add(model);
		}
		SwipeListAdapter adapter = new SwipeListAdapter(this);
		// The loop always creates 100 entries, so setItems is always called here.
		if (!items.isEmpty()) {
			adapter.setItems(items);
		}
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		
		
	}

}
