/*
 * Shows chat images in a full-screen pager. initViews reads a serialized message list and a start
 * position from the arguments, keeps only image-type messages, and remaps the start position from
 * the full list to the filtered one. Self-sent images whose content does not match the URL pattern
 * get a local path resolved from the image directory, the uuid and the content. PhotoPagerAdapter
 * builds one BigPicViewPagerFragment per kept image, tracks live pages in the fragments list and
 * remembers the primary page. Tapping the root view closes the fragment.
 */
package com.zentaria.lib.ichat.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.ChatImageCodec;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoListFragment extends DallasFragment implements View.OnClickListener {
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private int position;
    private LinearLayout rootView2;
    private Context context9;
    private PhotoListFragment hostFragment;
    private List<ChatMessage> photos;
    private List<ChatMessage> imageMessages;

    @Override
    public Object getLayoutId() {
        return R.layout.photo_list_dialog;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        context9 = getContext();
        // Stored so each page fragment created by the adapter receives this host.
        hostFragment = this;
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_view) {
            popSelf();
        }
    }

    private void initViews() {
        rootView2 = (LinearLayout) findViewById(R.id.root_view);
        rootView2.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Unchecked cast of the "Photos" argument; a null or empty list leaves the pager with zero
        // pages.
        photos = (List<ChatMessage>) getArguments().getSerializable("Photos");
        imageMessages = new ArrayList<>();
        position = getArguments().getInt("Position");

        if ((photos != null) && (photos.size() > 0)) {
            for (int i = 0; i < photos.size(); i++) {
                // Index remapping example: for messages [text, image, image] with Position 2,
                // imageMessages holds both images, and position becomes 1.
                if (photos.get(i).getMessageType() == MessageType.MESSAGE_TYPE_IMAGE.value()) {
                    String path = FileStorage.getImageDir();
                    // The image directory is created before the path is resolved, so the resolved
                    // local file has a parent directory.
                    FileStorage.createDir(path);
                    String resolvedContent = ChatImageCodec.resolveImagePath(path, photos.get(i).getUuid(), photos.get(i).getContent());
                    // Only non-URL content of self-sent messages is rewritten. Received images and
                    // URL content keep their original value even though resolvedContent is
                    // computed for them too.
                    if (!isUrl(photos.get(i).getContent()) && photos.get(i).isMeSend()) {
                        photos.get(i).setContent(resolvedContent);
                    }
                    imageMessages.add(photos.get(i));
                    if (i == position) {
                        position = imageMessages.indexOf(photos.get(i));
                    }
                }
            }
        }
        // Pages are created with editable set to false.
        pagerAdapter = new PhotoPagerAdapter(getChildFragmentManager(), false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

    }

    /**
     * matches() requires the whole trimmed string to fit the pattern, with an optional http or
     * https scheme. A null argument throws at trim().
     */
    public boolean isUrl(String strUrl) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(strUrl.trim());
        return matcher.matches() ? true : matcher.matches();
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private BigPicViewPagerFragment currentFragment;
        private boolean editable;

        public PhotoPagerAdapter(FragmentManager fm, boolean editable) {
            super(fm);
            this.editable = editable;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem only when a page is needed, so the fragments
            // list grows as pages are built and shrinks in destroyItem.
            BigPicViewPagerFragment bigPicViewPagerFragment = new BigPicViewPagerFragment(context9, hostFragment, editable);
            ChatMessage message = imageMessages.get(position);
            bigPicViewPagerFragment.setChatMessage(message);
            fragments.add(bigPicViewPagerFragment);
            return bigPicViewPagerFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(object);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows the filtered image list, not the original message list.
            return imageMessages.size();
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            // The pager calls this with the currently shown page, which getCurrentFragment then
            // returns.
            currentFragment = (BigPicViewPagerFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BigPicViewPagerFragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
