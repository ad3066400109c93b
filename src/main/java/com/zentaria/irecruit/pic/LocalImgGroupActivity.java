/*
 * Lists the device's image folders in a two-column grid and opens the image picker for the folder
 * the user taps. onCreate reads the selection limits and two position tags from its intent,
 * registers on the default EventBus and builds the grid. loadImageGroups fills groups from
 * FileUtil.getLocalImages before the adapter copies that list. Each cell shows the folder name,
 * its image count and its first image through Glide. A tap starts LocalImgSelectActivity with the
 * folder's path and name and forwards the limits and tags unchanged, while a MessageEvent whose
 * Msg is "guanbi" closes the screen.
 */
package com.zentaria.irecruit.pic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ImageInfo;
import com.zentaria.irecruit.bean.ImgGroupInfo;
import com.zentaria.irecruit.utils.FileUtil;
import com.yc.video.ui.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity of album.
 */
public class LocalImgGroupActivity extends AppCompatActivity {
    public List<ImageInfo> imageInfos;
    private TextView titleView;
    private Button backButton;
    private GridView gridView;
    private ImgGroupAdapter adapter;
    private String unusedText;
    private int unusedCount = 0;
    /**
     * Image folders found on the device.
     */
    private ArrayList<ImgGroupInfo> groups = new ArrayList<>();
    /**
     * Paths of the folders already grouped.
     */
    private HashSet<String> groupNames = new HashSet<>();
    private int unusedTotal = 0;
    private int chosenCount;
    private String positionTag;
    private String position2Tag;

    private boolean unusedFlag = false;
    private int maxImageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_unit_img_group);
        // Defaults apply when the caller omits an extra: at most 10 images, and -1 already chosen.
        maxImageCount = getIntent().getIntExtra("maxImageCount", 10);
        chosenCount = getIntent().getIntExtra("chosenCount", -1);
        positionTag = getIntent().getStringExtra("position");
        position2Tag = getIntent().getStringExtra("position2");
        // Registration stays active until onDestroy, so the close message still reaches this
        // activity while LocalImgSelectActivity is in front.
        EventBus.getDefault().register(this);

        initViews();

    }

    /**
     * Initialize the view controls.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.btn_back);
        gridView = (GridView) findViewById(R.id.localImg_grid);
        titleView.setText("本地相册");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Groups must be filled before the adapter below is created, because the adapter keeps its
        // own copy of the list.
        loadImageGroups();
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);

        adapter = new ImgGroupAdapter(groups);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocalImgGroupActivity.this, LocalImgSelectActivity.class);
                // The adapter's copy holds the same groups in the same order, so the clicked
                // position indexes this list correctly.
                intent.putExtra("directoryPath", groups.get(position).getGroupPath());
                intent.putExtra("name", groups.get(position).getGroupName());
                intent.putExtra("maxImageCount", maxImageCount);
                intent.putExtra("chosenCount", chosenCount);
                intent.putExtra("position", positionTag);
                intent.putExtra("position2", position2Tag);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen, as the back button in the title bar does.
        finish();
    }

    /**
     * Groups images by parent folder path, in the order folders first appear. Folders with the
     * same name in different paths form separate groups. For example, /a/DCIM/x.jpg and
     * /b/DCIM/y.jpg give two groups "DCIM", with paths /a/DCIM and /b/DCIM and 1 image each.
     */
    private void loadImageGroups() {
        List<ImageInfo> imags = FileUtil.getLocalImages(this,null);
            for (ImageInfo imageInfo : imags) {
                File f = new File(imageInfo.getFilePath());
               // Both the folder name and the full path come from the parent directory; the path
               // is the grouping key and the name is only displayed.
               String name= f.getParentFile().getName();
                String path = f.getParentFile().getPath();
                // groupNames holds exactly the paths in groups, so only one group can match in the
                // loop below.
                if (groupNames.contains(path)) {
                    for (int i = 0; i < groups.size(); i++) {
                        ImgGroupInfo mgi = groups.get(i);
                        if(mgi.getGroupPath().equals(path)){
                            mgi.getImgInfos().add(imageInfo);
                        }
                    }
                }else {
                    ImgGroupInfo mgi = new ImgGroupInfo();
                    mgi.setGroupName(name);
                    mgi.setGroupPath(path);
                    // A new group starts with the image that revealed its folder, so every group
                    // holds at least one image.
                    mgi.setImgInfos(new ArrayList<ImageInfo>());
                    mgi.getImgInfos().add(imageInfo);
                    groupNames.add(path);
                    groups.add(mgi);
                    Log.i("ImgActivity", "新建group");
                }
            }

    }

    /**
     * Adapter of the group.
     */
    private class ImgGroupAdapter extends BaseAdapter {
        private ArrayList<ImgGroupInfo> groups;

        public ImgGroupAdapter(ArrayList<ImgGroupInfo> groups) {
            // The copy is shallow: the adapter shares the ImgGroupInfo objects, but groups added
            // to the activity's list afterwards would not appear.
            this.groups = (ArrayList<ImgGroupInfo>) groups.clone();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        /**
         * Row ids are simply the positions.
         */
        @Override
        public long getItemId(int id) {
            return id;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            // The three child views are inflated and looked up only for a new row; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImgGroupActivity.this).inflate(R.layout.local_unit_img_group_item, null);
                viewHolder = new GroupViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_imgGroup);
                viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.tv_groupName);
                viewHolder.imgCountView = (TextView) convertView.findViewById(R.id.tv_groupImgCount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            ImgGroupInfo imgGroup = groups.get(position);
            viewHolder.groupNameView.setText(imgGroup.getGroupName());
            // For example, a folder with 12 images shows "(12)".
            viewHolder.imgCountView.setText("(" + imgGroup.getImgInfos().size() + ")");
            String url = "file://" + imgGroup.getImgInfos().get(0).getFilePath();
            Glide.with(LocalImgGroupActivity.this).load(url).into( viewHolder.imageView);
            return convertView;
        }

        private class GroupViewHolder {
            ImageView imageView;
            TextView groupNameView;
            TextView imgCountView;
        }
    }

    @Subscribe
    public void getmessage(final MessageEvent messageEvent) {
        // A null event is ignored, and so is any message other than "guanbi".
        if (messageEvent == null) {
            return;
        }
        String txt = messageEvent.Msg;
        if (txt.equals("guanbi")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the destroyed activity
        // receives no further events.
        EventBus.getDefault().unregister(this);
    }
}
