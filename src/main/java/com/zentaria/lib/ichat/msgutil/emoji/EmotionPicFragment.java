/*
 * Builds a panel with one page of picture emotions in a ViewPager. setupPages takes the keys from
 * EmotionRegistry.getPicEmotionKeys(), and the registry map for the current emotion type decides
 * how many are shown. Layout and taps are handled by ClassicEmotionAdapter and
 * ClassicEmotionClickListener with their flag set to false. The inherited setters must run before
 * onCreateView, since the grid reads their values while it is being built.
 */
package com.zentaria.lib.ichat.msgutil.emoji;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ViewListPagerAdapter;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.ClassicEmotionAdapter;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.ClassicEmotionClickListener;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.EmotionRegistry;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class EmotionPicFragment extends BaseEmotionFragment {

    /**
     * Pager holding at most one page, created in onCreateView.
     */
    ViewPager gv;
    ViewListPagerAdapter adapter;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the same layout as the cat and text panels, so R.id.emotionViewPager must exist
        // there.
        View v=inflater.inflate(R.layout.fragment_emotion_pic_text_layout,container,false);
        gv=(ViewPager) v.findViewById(R.id.emotionViewPager);
        setupPages();
        return v;
    }

    private void setupPages(){
        // With width 720 and a 12dp gap of 24px: iconWidth = (720 - 24) / 4 = 174 and height = 3 *
        // 174 + 144 = 666.
        int widthScreen = DeviceUtil.getAppIntegerList().get(0);
        int horizontalSpac = DeviceUtil.dpToPx(getActivity(), 12.0F);
        int iconWidth = (widthScreen - horizontalSpac) / 4;
        int gridViewHeight = 3 * iconWidth + 6 * horizontalSpac;
        List<View> views = new ArrayList<>();
        ArrayMap<String, Integer> datas = EmotionRegistry.getEmotionMap(emotionType);
        List<String> dataKeys =EmotionRegistry.getPicEmotionKeys();
        List<String> keyItem = new ArrayList<String>();

        int i = 0;
        // The map size sets the key count, and keys are read by index from the pic key list, which
        // must be at least that long.
        for (i = 0; i < datas.size(); i++) {
            keyItem.add(dataKeys.get(i));
        }

        // When the map is empty the pager is given an empty list and shows nothing.
        if (keyItem.size() > 0) {
            views.add(createGridView(keyItem, widthScreen, horizontalSpac, iconWidth, gridViewHeight));
        }
        adapter=new ViewListPagerAdapter(views);
        gv.setAdapter(adapter);
        gv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Field inside the listener that onPageSelected overwrites with the newest index.
            int selectedPage = 0;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                this.selectedPage = selectedPage;
            }
        });
    }

    /**
     * Builds a 4-column grid whose padding and spacing follow the gap used in setupPages.
     */
    private GridView createGridView(List<String> emotionItem, int widthScreen, int horizontalSpac, int tableIconWidth, int gridViewHeight) {
        GridView gv = new GridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(4);
        gv.setPadding(horizontalSpac, horizontalSpac, horizontalSpac, horizontalSpac);
        gv.setHorizontalSpacing(horizontalSpac);
        // The vertical gap is twice the horizontal one, which is part of the 6 * horizontalSpac
        // added to gridViewHeight.
        gv.setVerticalSpacing(2 * horizontalSpac);
        ViewGroup.LayoutParams gvParams = new ViewGroup.LayoutParams(widthScreen, gridViewHeight);
        gv.setLayoutParams(gvParams);
        // The classic adapter is used even for picture keys, with the last flag set to false.
        gv.setAdapter(new ClassicEmotionAdapter(getActivity(), emotionItem, tableIconWidth, emotionType,false));
        // The listener keeps the editText and keyboardListener values from this moment, so later
        // setter calls do not update it.
        gv.setOnItemClickListener(new ClassicEmotionClickListener(getActivity(), editText, emotionType,false,keyboardListener));
        return gv;
    }
}
