/*
 * Builds the picker as a vertical layout with a path line above a list of the current level's
 * names. `loadLevel` clears the list, sets `level` and asks the loader for that level, passing the
 * Ids chosen above it. The callback then fills `items` and the adapter. A tap stores the entry in
 * `chosen`, rewrites the path and either loads the next level or calls `finish`. `finish` fills
 * unchosen slots with blank entries and reports all five to the listener, if one is set.
 */
package com.zentaria.irecruit.addressselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-level address picker (province, city, district, street, community) shown by BottomDialog.
 * Each level is loaded through DormAddressPresenter with the codes chosen above it; choosing an
 * entry of the last level reports all five. A level that comes back empty ends the choice with
 * blank entries for it and the levels below.
 */
public class AddressPickerView implements AdapterView.OnItemClickListener {
    private static final int LEVELS = 5;

    private final DormAddressPresenter loader;
    private final LinearLayout root;
    private final TextView pathView;
    private final ArrayAdapter<String> adapter;
    private final List<AddressBean.AddressItem> items = new ArrayList<>();
    /**
     * Indexed by level. Only slots below `level` are set while choosing, since `level` only moves
     * forward.
     */
    private final AddressBean.AddressItem[] chosen = new AddressBean.AddressItem[LEVELS];
    /**
     * Index of the level the list shows, 0 to 4. It is set before the reply arrives.
     */
    private int level;
    private AddressSelectListener listener;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, String ids) {
        loader = new DormAddressPresenter(context);
        // With the one-argument constructor this passes null.
        loader.setHacCodeId(ids);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        pathView = new TextView(context);
        pathView.setPadding(30, 30, 30, 30);
        pathView.setTextColor(Color.parseColor("#B80013"));
        pathView.setText("请选择");
        root.addView(pathView);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list fill the space below the path line.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        loadLevel(0);
    }

    public View getView() {
        return root;
    }

    public void setSelectListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    private void loadLevel(final int next) {
        level = next;
        // Both lists are cleared before loading, so no stale entry can be tapped while the reply
        // is pending.
        items.clear();
        adapter.clear();
        AddressLoader.ListCallback<AddressBean.AddressItem> callback = new AddressLoader.ListCallback<AddressBean.AddressItem>() {
            @Override
            public void onLoaded(List<AddressBean.AddressItem> list) {
                // An empty level ends the choice early. For example, if districts come back empty
                // after a province and city, the district, street and community slots are reported
                // blank.
                if (list.isEmpty()) {
                    finish();
                    return;
                }
                // `items` and the adapter are filled in the same order, so a list position indexes
                // `items` in `onItemClick`.
                items.clear();
                items.addAll(list);
                adapter.clear();
                for (AddressBean.AddressItem item : list) {
                    adapter.add(item.getCodeDesc());
                }
                adapter.notifyDataSetChanged();
            }
        };
        switch (next) {
            case 0:
                loader.loadProvinces(callback);
                break;
            case 1:
                loader.loadCities(code(0), callback);
                break;
            case 2:
                loader.loadDistricts(code(0), code(1), callback);
                break;
            case 3:
                loader.loadStreets(code(0), code(1), code(2), callback);
                break;
            // Covers level 4, the last one.
            default:
                loader.loadCommunities(code(0), code(1), code(2), code(3), callback);
                break;
        }
    }

    private String code(int i) {
        // Only called for levels above the one being loaded, which `onItemClick` has already set.
        return chosen[i].getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chosen[level] = items.get(position);
        StringBuilder path = new StringBuilder();
        // Names are joined with no separator; for example, a province "A" and a city "B" show as
        // "AB".
        for (int i = 0; i <= level; i++) {
            path.append(chosen[i].getCodeDesc());
        }
        pathView.setText(path);
        if (level == LEVELS - 1) {
            finish();
        } else {
            loadLevel(level + 1);
        }
    }

    private void finish() {
        for (int i = 0; i < LEVELS; i++) {
            // A blank entry has an empty name and no Id set, so the listener never receives null.
            if (chosen[i] == null) {
                chosen[i] = new AddressBean.AddressItem();
                chosen[i].setCodeDesc("");
            }
        }
        if (listener != null) {
            listener.onAddressSelected(chosen[0], chosen[1], chosen[2], chosen[3], chosen[4]);
        }
    }
}
