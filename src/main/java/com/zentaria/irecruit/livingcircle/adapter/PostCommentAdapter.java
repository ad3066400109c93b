/*
 * Binds one post comment per row through BaseItemBinder: avatar, nickname, author marker, floor
 * number, date, text, nested responses, a "view all" link and a menu icon. On every bind, the
 * responses get a fresh inner binder styled as "first 回复 second : content". The view-all link
 * appears only when the comment's total count exceeds the responses attached, and it reports to
 * the PostCommentActionListener. The menu icon opens a single popup, reused for every row, whose
 * entries depend on whether the signed-in user wrote the comment and are reported to the
 * CommentMenuListener.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.livingcircle.bean.PostCommentBean;
import com.zentaria.irecruit.livingcircle.ui.DismissPopupWindow;
import com.zentaria.irecruit.livingcircle.ui.PopupListView;
import com.zentaria.irecruit.utils.SpannableTextBuilder;
import com.zentaria.irecruit.view.CircleNetworkImageView;
import com.zentaria.irecruit.view.NestFullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Post Comment Adapter
 */
public class PostCommentAdapter extends BaseItemBinder<PostCommentBean> {
    private Context context;
    private PostCommentActionListener actionListener;

    private CommentMenuListener menuListener;

    /**
     * Created on the first menu tap and reused afterwards, keeping the anchor from that first tap.
     */
    private DismissPopupWindow menuPopup;
    /**
     * Application singleton, used for the image loader and the current user id.
     */
    private App app;

    public PostCommentAdapter(Context context, int layoutId, List<PostCommentBean> data) {
        super(layoutId, data);
        this.context = context;
        this.app = App.getInstance();
    }

    @Override
    public void bindView(final int position, final PostCommentBean commentBean, ViewHolder holder) {
        CircleNetworkImageView headImage = (CircleNetworkImageView) holder.findView(R.id.post_author_head);
        // The placeholders differ: zwtb while loading, a000063 if loading fails.
        headImage.setDefaultImageResId(R.drawable.zwtb);
        headImage.setErrorImageResId(R.drawable.a000063);
        headImage.setImageUrl(commentBean.getPostAuthorHead(), app.getImageLoader());

        holder.setText2(R.id.post_author_nick, commentBean.getPostAuthorNick());
        // The remark shows only when the current user id equals the comment's author id; compared
        // in this direction, a null author id just hides it.
        if (app.getUserId().equals(commentBean.getPostAuthorId())) {
            holder.setVisible(R.id.post_author_remark, true);
        } else {
            holder.setVisible(R.id.post_author_remark, false);
        }

        holder.setText2(R.id.floor_number, commentBean.getFloorNumber());
        holder.setText2(R.id.post_date, commentBean.getCreateDate());
        holder.setText2(R.id.tv_comment_content, commentBean.getCommentContent());

        final NestFullListView listView = (NestFullListView) holder.findView(R.id.responseNestLv);

        // Null and empty response lists both hide the nested list, and no adapter is set for them.
        if (commentBean.getResponseList() == null || commentBean.getResponseList().isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // A new inner binder on each bind, holding this comment's own response list.
            BaseItemBinder<AuditCommentBean> adapter = new BaseItemBinder<AuditCommentBean>(R.layout.simple_textview_item, commentBean.getResponseList()) {
                @Override
                public void bindView(int position, AuditCommentBean auditCommentBean, ViewHolder holder) {

                    TextView textView = (TextView) holder.findView(R.id.textView);
                    // Adds four spans in order, all at sp14: first name in blue02, the word 回复 in
                    // theme_black, second name plus " : " in blue02, then the content in
                    // theme_black.
                    SpannableTextBuilder builder = SpannableTextBuilder.create(context);
                    builder.addSpan(auditCommentBean.getFirstName(), R.dimen.sp14, R.color.blue02);
                    builder.addSpan(" 回复 ", R.dimen.sp14, R.color.theme_black);
                    builder.addSpan(auditCommentBean.getSecondName() + " : ", R.dimen.sp14, R.color.blue02);
                    builder.addSpan(auditCommentBean.getContent(), R.dimen.sp14, R.color.theme_black);
                    textView.setText(builder.build());

                }
            };
            listView.setAdapter(adapter);
        }

        final TextView allComments = (TextView) holder.findView(R.id.tv_all_comments);
        // Null responses count as zero.
        int responseCount = commentBean.getResponseList() == null ? 0 : commentBean.getResponseList().size();
        // getTtlCount must be a decimal integer string, or parseInt throws. Example: a total of
        // "5" with 2 responses shows "查看全部5条评论" (view all 5 comments), while a total of "2" with 2
        // responses hides the link.
        if (Integer.parseInt(commentBean.getTtlCount()) > responseCount) {
            allComments.setVisibility(View.VISIBLE);
            allComments.setText("查看全部" + commentBean.getTtlCount() + "条评论");
            allComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onViewAll(allComments, position, commentBean);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.tv_all_comments, false);
        }


        final ImageView menuIcon = (ImageView) holder.findView(R.id.tv_menu);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built once; later taps reuse it and refill its list below.
                if (menuPopup == null) {
                    menuPopup = new DismissPopupWindow(context, menuIcon, R.layout.response_comment_layout);
                }
                final PopupListView listView = (PopupListView) menuPopup.getContentView().findViewById(R.id.listView);
                // Authors get delete and reply, and everyone else gets only reply.
                final List<String> list = new ArrayList<>(2);
                // Same ownership rule as the author marker but compared the other way round, so
                // here a null author id throws.
                if (commentBean.getPostAuthorId().equals(App.getInstance().getUserId())) {
                    list.add("删除");
                    list.add("回复");
                } else {
                    list.add("回复");
                }
                // Each tap replaces the previous adapter and click listener, so the menu acts on
                // the comment whose icon was tapped.
                listView.setAdapter(new PopupMenuAdapter(list));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        // the listeners receive the comment's position, not the menu item's
                        switch (list.get(which)) {
                            case "删除":
                                if (menuListener != null) {
                                    menuListener.onDelete(listView, position);
                                }
                                break;
                            case "回复":
                                if (menuListener != null) {
                                    menuListener.onReply(listView, position);
                                }
                                break;
                            default:
                                break;
                        }
                        // The popup is dismissed after any choice, including a label that matches
                        // no case.
                        menuPopup.dismiss();
                    }
                });
                int[] location = new int[2];
                menuIcon.getLocationOnScreen(location);
                // Example: an icon whose top is at screen y 500 with measured height 48 gives y =
                // 548, just below the icon.
                int y = location[1] + menuIcon.getMeasuredHeight();
                // TOP|END gravity anchors the popup at the top end of the window, offset 10 pixels
                // from the end edge and y pixels down.
                menuPopup.showAtLocation(menuIcon, Gravity.TOP | Gravity.END, 10, y);
            }
        });
    }

    /**
     * List adapter for the menu labels; getView inflates a new only_textview_layout row on each
     * call and sets its label.
     */
    class PopupMenuAdapter extends BaseAdapter {

        private List<String> items;

        public PopupMenuAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null label list gives an empty menu.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.only_textview_layout, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(items.get(position));
            return convertView;
        }
    }

    public void setMenuListener(CommentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setActionListener(PostCommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks carry the tapped view, the comment's bind-time position and the comment itself.
     */
    public interface PostCommentActionListener {
        void onViewAll(View view, int position, PostCommentBean postComment);

        void onCommentClick(View view, int position, PostCommentBean postComment);
    }

    /**
     * Receives the menu's list view and the comment's bind-time position for the chosen action.
     */
    public interface CommentMenuListener {
        void onReply(View view, int position);

        void onDelete(View view, int position);
    }

}
