/*
 * Builds the classic emoji panel, which has two parts. The first is a 7-column grid of classic
 * emotions in a scroll-friendly pager. The second is a "recent" grid whose keys come from a
 * comma-separated preference string, and it is hidden when that string is empty. Both grids write
 * into the inherited edit text through their click listeners, and the keyboard listener is
 * captured when the grids are created. The delete and send buttons go through onClick: one sends a
 * delete key event to the edit text, the other passes its text to the keyboard listener and then
 * clears it.
 */
package com.zentaria.lib.ichat.msgutil.emoji;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ViewListPagerAdapter;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.ClassicEmotionAdapter;
import com.zentaria.lib.ichat.msgutil.keyboard.adapter.PicEmotionAdapter;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.ClassicEmotionClickListener;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.EmotionRegistry;
import com.zentaria.lib.ichat.msgutil.keyboard.emotion.PicEmotionClickListener;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.util.DeviceUtil;
import com.zentaria.lib.ichat.view.MyGridView;
import com.zentaria.lib.ichat.view.ViewPagerForScrollView;

import java.util.ArrayList;
import java.util.List;

public class EmotionFragment extends BaseEmotionFragment implements View.OnClickListener {

    /**
     * Pager for the classic grid, which holds one page.
     */
    ViewPagerForScrollView gv;
    /**
     * Grid for recently used emotions, which comes from the layout and is configured in place
     * rather than created.
     */
    MyGridView rvRecent;
    /**
     * Labels shown or hidden together with rvRecent.
     */
    TextView tvRecentOne,tvRecentTwo;
    ViewListPagerAdapter adapter;
    RelativeLayout mLlDelete,mRlSend;
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_emotion_layout,container,false);
        gv=(ViewPagerForScrollView) v.findViewById(R.id.emotionViewPager);
        rvRecent = (MyGridView) v.findViewById(R.id.mgv_emotion);
        tvRecentOne = (TextView) v.findViewById(R.id.tv_one) ;
        tvRecentTwo = (TextView) v.findViewById(R.id.tv_two) ;
        mLlDelete = (RelativeLayout) v.findViewById(R.id.rl_delete);
        mRlSend = (RelativeLayout) v.findViewById(R.id.rl_send);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        mRlSend.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
        // Runs after every view lookup, because it toggles visibility on the recent views.
        setupEmotions();
        return v;
    }

    private void setupEmotions(){
        List<Integer> device = DeviceUtil.getAppIntegerList();
        int widthScreen = device.get(0);
        int horizontalSpac = DeviceUtil.dpToPx(getActivity(), 12.0F);
        int columnSpacing = 8;// 7列之间及两侧共8个间距

        // Example with width 1080 and a 36px gap: (1080 - 36 * 8) / 7 = 792 / 7 = 113 under
        // integer division, and the height is 3 * 113 + 216 = 555.
        int iconWidth = (widthScreen - horizontalSpac*columnSpacing) / 7;
        int gridViewHeight = 3 * iconWidth + 6 * horizontalSpac;
        List<View> views = new ArrayList<>();
        ArrayMap<String, Integer> datas = EmotionRegistry.getEmotionMap(emotionType);
        List<String> dataKeys =EmotionRegistry.getClassicEmotionKeys() ;
        List<String> keyItem = new ArrayList<String>();
        List<String> keyRecent = new ArrayList<String>();

        int i = 0;
        // Takes the first datas.size() keys from the classic key list, so that list must be at
        // least as long as the map.
        for (i = 0; i < datas.size(); i++) {
            keyItem.add(dataKeys.get(i));
        }
        // Appends 14 copies of a placeholder key after the real emotions, counting from 1 through
        // 14.
        for(int count = 1 ; count<15;count++){
            keyItem.add("kongbai");
        }
        // After the padding the list always holds at least 14 entries, so one grid page is always
        // added.
        if (keyItem.size() > 0) {
            views.add(createGridView(keyItem, widthScreen, horizontalSpac, iconWidth, gridViewHeight));
        }
/**
 * 添加显示最近点击的表情
 */
        String string = AppPrefs.getEmotionUse(getActivity());
        // An empty preference string means no recent emotions, so both labels and the grid are
        // hidden.
        if("".equals(string)){
            tvRecentOne.setVisibility(View.GONE);
            tvRecentTwo.setVisibility(View.GONE);
            rvRecent.setVisibility(View.GONE);
        }else{
            tvRecentOne.setVisibility(View.VISIBLE);
            tvRecentTwo.setVisibility(View.VISIBLE);
            rvRecent.setVisibility(View.VISIBLE);
         string.substring(0, string.length() - 1);

        // String.split drops trailing empty strings, so "a,b," gives ["a", "b"] and no blank
        // entry.
        String[] st = string.split(",");

        for (i = 0; i < st.length; i++) {
            keyRecent.add(st[i]);
        }

        // The recent grid uses the same cell sizes as the main grid but with the pic adapter and
        // pic click listener.
        setupGridView(rvRecent, keyRecent, widthScreen, horizontalSpac, iconWidth, gridViewHeight);
        }
        adapter=new ViewListPagerAdapter(views);
        gv.setAdapter(adapter);
        gv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
     * Seven columns with no padding and no vertical gap, so the 8 gaps used in iconWidth come only
     * from the horizontal spacing.
     */
    private MyGridView createGridView(List<String> emotionItem, int widthScreen, int horizontalSpac, int tableIconWidth, int gridViewHeight) {
        MyGridView gv = new MyGridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(0,0,0,0);
        gv.setHorizontalSpacing(horizontalSpac);
        gv.setVerticalSpacing(0);
        ViewGroup.LayoutParams gvParams = new ViewGroup.LayoutParams(widthScreen, gridViewHeight);
        gv.setLayoutParams(gvParams);
        gv.setAdapter(new ClassicEmotionAdapter(getActivity(), emotionItem, tableIconWidth, emotionType,true));
        gv.setOnItemClickListener(new ClassicEmotionClickListener(getActivity(), editText, emotionType,true,keyboardListener));
        return gv;
    }

    /**
     * Configures the grid passed in and returns that same grid.
     */
    private MyGridView setupGridView(final MyGridView gv, List<String> emotionItem, int widthScreen, int horizontalSpac, int tableIconWidth, int gridViewHeight) {
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(0,0,0,0);
        gv.setHorizontalSpacing(horizontalSpac);
        gv.setVerticalSpacing(0);
        // Uses LinearLayout params, unlike createGridView, which uses plain ViewGroup params.
        LinearLayout.LayoutParams gvParams = new LinearLayout.LayoutParams(widthScreen, gridViewHeight);
        gv.setLayoutParams(gvParams);
        gv.setAdapter(new PicEmotionAdapter(getActivity(), emotionItem, tableIconWidth, emotionType,true));
        gv.setOnItemClickListener(new PicEmotionClickListener(getActivity(), editText, emotionType,true,keyboardListener));

        return gv;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.rl_delete == id) {
            // Sends only an ACTION_DOWN delete event, which the edit text handles like a backspace
            // key press.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }

        if (R.id.rl_send == id) {
            // Requires setKeyboardListener to have run, because keyboardListener is dereferenced
            // here.
            String contentStr = editText.getText().toString();
            keyboardListener.onSendText(contentStr);
            // The field is cleared only after the text has been handed to onSendText.
            editText.setText("");
            return;
        }
    }
}
