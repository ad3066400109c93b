/*
 * Builds a start-point chooser entirely in code: a coloured title bar with a back icon and title
 * text, followed by a white row of three equally wide buttons. Each button has an icon and a
 * label. It is tagged with its position 0 to 2 and uses this fragment as its click listener.
 * onClick reads that tag back to pick an action. Tag 0 dispatches goBack and reloads the current
 * location. Tag 1 sets route parameters from the configured indoor default start and keeps
 * NavManager's current target. Tag 2 dispatches selectStartPoint. The title bar takes id baseId+1,
 * and the button row is placed below that id, so the two must stay in step.
 */
package com.evvavio.views;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.BitmapLoader;
import com.velsanix.map.fragment.DXBaseFragment;
import com.evvavio.control.NaviManager;
import com.evvavio.navstate.NavManager;
import com.evvavio.utlis.ViewHelper;

public class AMapStartPositionEditFragment extends DXBaseFragment implements View.OnClickListener {

    /**
     * Created and returned by onCreateView, and holds both the title bar and the button row.
     */
    protected RelativeLayout rootLayout;
    protected TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootLayout = new RelativeLayout(getActivity());
        rootLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        rootLayout.setId(baseId);

        // 添加标题
        RelativeLayout titleBar = new RelativeLayout(getActivity());
        titleBar.setBackgroundColor(Color.parseColor("#249DDD"));
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(50)));

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dipToPx(26), dipToPx(26));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.END_OF);

        ImageView backImage = new ImageView(getActivity());
        backImage.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap("icon_newback.png"));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon has its own listener and calls goBack directly, so it never
                // reaches this fragment's onClick, which expects an integer tag.
                NaviManager.getInstance().goBack();
            }
        });
        backParams.setMargins(dipToPx(12), 0, 0 ,0);
        titleBar.addView(backImage, backParams);
        // The button row below anchors to this id with RelativeLayout.BELOW.
        titleBar.setId(baseId+1);

        // 添加标题文字
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleText = new TextView(getActivity());
        titleText.setText("请选择起点");
        titleText.setTextSize(23);
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleBar.addView(titleText, titleTextParams);

        rootLayout.addView(titleBar);

        // icons and names are parallel arrays read with the same index. Their order must match the
        // tag cases in onClick (0 my position, 1 indoor default, 2 pick on map).
        String icons[] = new String[] {
                "current_location.png",
                "my_favorites.png",
                "map_select_point.png"
        };

        String names[] = new String[] {
            "我的位置",
            "室内默认",
            "地图选点"
        };

        LinearLayout btnGrp = new LinearLayout(getActivity());
        btnGrp.setBackgroundColor(Color.WHITE);
        // The row is 40 dp tall, sits below the title bar, and has a 5 dp gap above and below.
        RelativeLayout.LayoutParams btnGrpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dipToPx(40));

        btnGrpParams.addRule(RelativeLayout.BELOW, baseId+1);
        btnGrpParams.setMargins(0, dipToPx(5), 0, dipToPx(5));
        btnGrp.setLayoutParams(btnGrpParams);
        rootLayout.addView(btnGrp);

        // The bound 3 is fixed and must equal the length of both arrays, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++)
        {
            String icon = icons[i];
            String name = names[i];


            LinearLayout layout = new LinearLayout(getActivity());
            layout.setGravity(Gravity.CENTER);


            ImageView image = new ImageView(getActivity());
            image.setImageBitmap(BitmapLoader.getInstance().loadRawBitmap(icon));

            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(dipToPx(20), dipToPx(20));
            imageParam.setMargins(0, 0, dipToPx(3), 0);

            layout.addView(image, imageParam);

            TextView textItem = new TextView(getActivity());
            textItem.setText(name);
            textItem.setTextSize(16);
            textItem.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dipToPx(40));
            layout.addView(textItem, textParam);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // All three cells ask for MATCH_PARENT with weight 1 in a horizontal LinearLayout,
            // which gives equal thirds. With row width W, each cell's excess share is (W - 3W) /
            // 3, so each ends at W - 2W/3 = W/3.
            layoutParams.weight = 1f;

            // The tag is an autoboxed Integer, and onClick turns it back into the case number via
            // toString and parseInt.
            layout.setTag(i);
            layout.setOnClickListener(this);
            btnGrp.addView(layout, layoutParams);
        }

        return rootLayout;
    }

    @Override
    public void onClick(View view) {
        // Only the three row cells register this listener, so every call here carries a tag from 0
        // to 2. A tag outside 0 to 2 would match no case and do nothing.
        int tag = Integer.parseInt(view.getTag().toString());

        // 0: 我的位置   1: 室内默认    2: 选点
        NavManager navigator = NavManager.getInstance();

        switch (tag) {
            case 0: {
                // goBack is dispatched before the location reload, so this screen is left first.
                NaviManager.getInstance().dispatch( ViewHelper.singleStringList("goBack"));
                navigator.reloadLocation();
            }
            break;

            case 1: {
                // The configured start coordinate is passed longitude first. Every target argument
                // is copied back from the navigator's current fields, so only the start changes.
                // Unlike the other cases, this one dispatches no goBack.
                AppConfig.Coordinate coor = AppConfig.getInstance().startPoint;
                String name = AppConfig.getInstance().startName;

                navigator.setRouteParams(coor.lon, coor.lat, name, "", "indoorpoi",
                        navigator.poiLon, navigator.poiLat, navigator.floorId, navigator.poiName, navigator.targetType);
            }
            break;

            case 2: {
                // Picking a start on the map is handed to the command dispatcher as
                // selectStartPoint.
                NaviManager.getInstance().dispatch( ViewHelper.singleStringList("selectStartPoint"));
            }
            break;
        }
    }
}
