/*
 * Shows the paged replies under one comment floor, or the current user's comments on a post when
 * the fromPost extra is true, and lets the user post a reply or delete a row. On every call,
 * loadData reads the floor, post and floor-host ids from the launching intent, builds one of two
 * encrypted requests and passes the parsed FloorCommentsResult to fillWidgets. fillWidgets
 * replaces the list on page 1 and appends on later pages. Tapping a row sets to_author_id to that
 * commenter and opens the keyboard. A global layout listener tracks keyboard visibility in
 * showKeyBoard and, when the keyboard closes, resets the reply target to the floor host. A
 * successful reply clears the input and reloads from page 1.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.livingcircle.adapter.CommentReplyAdapter;
import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;
import com.zentaria.irecruit.livingcircle.bean.FloorCommentsResult;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.KeyboardUtils2;
import com.zentaria.irecruit.utils.ResponseParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层回复列表
 */
public class FloorCommentsActivity extends AtyBase {
    /**
     * Tag under which every request from this screen is queued through app.addRequest.
     */
    private String TAG = FloorCommentsActivity.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private EditText et_input_comment;
    private Button btn_response;

    private CommentReplyAdapter adapter;
    /**
     * Backing list shared with CommentReplyAdapter; it is cleared, appended and removed from in
     * place, and each change is followed by a wrapper notification.
     */
    private List<AuditCommentBean> beanList = new ArrayList<>();
    /**
     * Floor id read from the intent; a missing or empty extra becomes "0" and is sent as FloorId
     * when replying.
     */
    private String floorId;
    private Context context;
    private int preTotalCount;
    /**
     * Sent as PageNum; 1 replaces the list, and higher values append to it.
     */
    private int page = 1;

    /**
     * 软键盘弹出标志
     */
    private boolean showKeyBoard = false;
    private String postId;
    /**
     * Account id sent as ToAccountId with a reply; it is set to a tapped commenter, or reset to
     * to_default_id when the keyboard closes.
     */
    private String to_author_id;
    private String to_author_nick;
    /**
     * Filled from the floorHostId extra by loadData and used as the fallback reply target.
     */
    private String to_default_id;
    private String to_default_nick;
    /**
     * Chooses between the per-post request and the per-floor request in loadData.
     */
    private boolean fromPost;
    private WrapperRvAdapter wrapperRvAdapter;
    /**
     * Root layout whose visible window frame is measured to detect the soft keyboard.
     */
    private LinearLayout ll_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_comments);
        initWidgets();
        loadData();
        // This runs after loadData because loadData is what reads floorHostId into to_default_id;
        // before that call the field is still null.
        to_author_id = to_default_id;
    }

    private void initWidgets(){
        context = this;
        recyclerView = (LoadMoreRecyclerView)findViewById(R.id.favoriteRv);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        et_input_comment = (EditText)findViewById(R.id.et_input_response);
        btn_response = (Button)findViewById(R.id.btn_publish);

        ll_container = (LinearLayout)findViewById(R.id.ll_container);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.title)).setText("楼层回复");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        /**
         * 下拉松开之后自动刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView.initLoadMore(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore2() {
                loadMore();
            }
        });

        adapter = new CommentReplyAdapter(context, beanList);
        // The RecyclerView gets the wrapper, so removals and inserts are notified on
        // wrapperRvAdapter rather than on the inner adapter.
        wrapperRvAdapter = new WrapperRvAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);

        adapter.setActionListener(new CommentReplyAdapter.ReplyActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // While the keyboard is open, a row tap only closes it; the layout listener then
                // resets the target to the floor host, so a second tap is needed to pick a
                // commenter.
                if(showKeyBoard){
                    KeyboardUtils2.hideKeyboard(context, et_input_comment);
                    return;
                }
                AuditCommentBean bean = beanList.get(position);
                et_input_comment.setHint("回复 " + bean.getFirstName() + ": ");
                // Later replies go to this commenter until the keyboard closes.
                to_author_id = bean.getAccountId();
                // Focus is moved to the input before the keyboard is requested, so the keyboard
                // opens for this field.
                et_input_comment.requestFocus();
                KeyboardUtils2.showKeyboard(context, et_input_comment);
            }

            @Override
            public void onDelete(View v, int position) {
                //删除
                deleteResponse(position);
            }
        });

        btn_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseComment();
            }
        });

        /**
         * 监听软键盘是否弹出
         */
        ll_container.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        /**
         * 评论内容
         */
        et_input_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The publish button is darkened and made clickable only while the input has text;
                // responseComment still checks for empty text itself.
                if(s.length() > 0){
                    btn_response.setTextColor(getResources().getColor(R.color.theme_black));
                    btn_response.setClickable(true);
                }else{
                    btn_response.setTextColor(getResources().getColor(R.color.gray02));
                    btn_response.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void refreshData(){
        // Resets to page 1 so fillWidgets replaces the list; a successful reply also comes through
        // here.
        page = 1;
        loadData();
    }

    private void loadMore(){
        // Advances page before the request; a failed request or an empty page both step it back.
        page ++;
        loadData();
    }

    /**
     * 监听软键盘的显示和隐藏
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //应用可以显示的区域。此处包括应用占用的区域，以及ActionBar和状态栏，但不含navigationBar的高度。
            Rect r = new Rect();
            ll_container.getWindowVisibleDisplayFrame(r);
            // Falls back to 0 when the status bar height cannot be read, in which case the whole
            // height difference is compared to 150.
            int statusBarHeight = getStatusBarHeight(context);
            // 获取屏幕的高度
            int screenHeight = ll_container.getRootView().getHeight();
             // 如果两边高度差超过150，我们就认为软键盘已经显示出来了
            int heightDifference = screenHeight - (r.bottom - r.top);
            // The status bar height is subtracted from the gap before the checks. Above 150 px the
            // keyboard counts as open, below 150 it counts as closed, and exactly 150 changes
            // nothing. For example, a root of 1920, a visible frame of 1100 and a status bar of 60
            // give 760, so showKeyBoard becomes true.
            if (showKeyBoard) {
                if(heightDifference - statusBarHeight < 150){
                    showKeyBoard = false;
                    // Closing the keyboard drops any per-commenter target and returns the
                    // recipient and hint to the floor host.
                    to_author_id = to_default_id;
                    et_input_comment.setHint("回复 楼主: ");
                }
            }else{
                if(heightDifference - statusBarHeight > 150){
                    showKeyBoard = true;
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()== MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候

            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据

            if (isShouldHideKeyBoard(ev, v)){
                if(showKeyBoard){

                }else{

                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否需要隐藏软键盘
     * @param event
     * @param view
     * @return
     */
    private boolean isShouldHideKeyBoard(MotionEvent event, View view) {
        // True only when the focused view is an EditText and the touch lies above that view's top
        // edge in window coordinates.
        if(view != null && (view instanceof EditText)){ //判断得到的焦点控件是否包含EditText
            int[] location = {0,0};
            view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，include title
            int top = location[1];
            if(event.getY() < top){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id through reflection and
     * converts it to pixels with this context's resources. Any exception during the lookup or the
     * conversion leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
            return statusBarHeight;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * The comment is fixed when the delete is tapped, and the row with that comment id is removed
     * when the response arrives.
     */
    private void deleteResponse(final int position) {
        // The bean is captured now so that the response handler can look the row up by CommentId,
        // because positions can change through a refresh or an append before the response arrives.
        final AuditCommentBean bean = beanList.get(position);
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Posts-DeleteComment");
            json.put("AccountId", app.getUserId());
            json.put("CommentId", bean.getCommentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject finalObj = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, finalObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                CommonResult commonResult = ResponseParser.parseResponse(json).toCommonResultRaw();
                if(commonResult!=null) {
                    // Only the first row with a matching comment id is removed; when IsOk is not
                    // "1", the list stays as it is and no message is shown.
                    if("1".equals(commonResult.getIsOk())){
                        for(int i = 0; i < beanList.size(); i ++){
                            if(TextUtils.equals(beanList.get(i).getCommentId(), bean.getCommentId())){
                                beanList.remove(i);
                                wrapperRvAdapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                } else{
                    showToast(context.getResources().getString(R.string.server_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 回复评论(楼层列表)
     */
    private void responseComment(){
        String content = et_input_comment.getText().toString();
        // Empty input is rejected with a toast before any request is built.
        if(TextUtils.isEmpty(content)){
            showToast("你忘了说点什么了...");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Func", "Posts-SubmitComment");
            json.put("AccountId", app.getUserId());
            // postId and floorId are the values loadData last read from the intent, so they are
            // set once onCreate has run.
            json.put("MainId", postId);
            json.put("FloorId", floorId);
            json.put("ToAccountId", to_author_id);
            json.put("Content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject finalObj = AppUtils.encryptJson(json);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, finalObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                CommonResult commonResult = ResponseParser.parseResponse(json).toCommonResultRaw();
                if(commonResult!=null) {
                    if("1".equals(commonResult.getIsOk())){
                        et_input_comment.setText("");
                        KeyboardUtils2.hideKeyboard(context, et_input_comment);
                        // On success the input is cleared and the keyboard hidden, and the list is
                        // reloaded from page 1 so it is replaced rather than appended.
                        refreshData();
                    }
                } else{
                    showToast(context.getResources().getString(R.string.server_error));
                }
                btn_response.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btn_response.setClickable(true);
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
        // Disabled right after queuing so a second tap cannot send the same reply while this one
        // is pending; both callbacks make the button clickable again.
        btn_response.setClickable(false);
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The intent extras are re-read on every load, so refreshes and later pages reuse the same
        // ids.
        floorId = getIntent().getStringExtra("floorId");

        postId = getIntent().getStringExtra("postId");

        to_default_id = getIntent().getStringExtra("floorHostId");
        to_default_nick = getIntent().getStringExtra("floorHostNick");

        // A missing or empty floor id is replaced by "0" before it is sent.
        floorId = TextUtils.isEmpty(floorId) ? "0" : floorId;
        fromPost = getIntent().getBooleanExtra("fromPost", false);

        JSONObject object = new JSONObject();
        // When fromPost is true, the request sends the post id as MainId; otherwise it sends
        // floorId under the FoorId key.
        if(fromPost){
            try {
                object.put("Func", "Posts-GetMyCommentByPost");
                object.put("AccountId", app.getUserId());
                object.put("MainId", postId);
                object.put("PageNum", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                object.put("Func", "Posts-GetFloorComment");
                object.put("AccountId", app.getUserId());
                object.put("FoorId", floorId);
                object.put("PageNum", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject finalObj = AppUtils.encryptJson(object);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, finalObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // The matching indicator is stopped before parsing, so even a response that fails
                // to parse ends the animation.
                if(page == 1){
                    /**
                     * 动画效果
                     */
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    /**
                     * 底部停止加载动画
                     */
                    recyclerView.loadMoreComplete();
                }
                JSONObject jsonObject = ResponseParser.parseResponse(json).getJson();
                FloorCommentsResult bean = parseJsonObj(jsonObject);
                fillWidgets(bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed later page rolls page back and marks the footer as failed; a failed
                // first page only stops the pull-to-refresh spinner.
                if(page > 1){
                    page --;
                    recyclerView.loadMoreFailed();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * 填充UI
     * @param bean
     */
    private void fillWidgets(FloorCommentsResult bean){
        if(bean!=null){
            if("1".equals(bean.getIsOK())){
                if(page == 1){
                    // parseJsonObj always sets a list, possibly empty, when IsOK is "1", so a
                    // successful first page always replaces the rows, and an empty page 1 leaves
                    // the list blank.
                    if(bean.getBeanList()!=null){
                        beanList.clear();
                        beanList.addAll(bean.getBeanList());
                        wrapperRvAdapter.notifyDataSetChanged();
                    }
                }else{

                    // Appends insert only the new range, starting at the old size; for example, 15
                    // rows plus 5 new ones notify positions 15 to 19.
                    preTotalCount = beanList.size();
                    if(bean.getBeanList()==null||bean.getBeanList().isEmpty()){
                        /**
                         * 底部停止加载动画
                         */
                        recyclerView.loadMoreNoMore();
                        // An empty later page steps page back, so the next load-more asks for the
                        // same page again.
                        page--;
                    }else{
                        beanList.addAll(bean.getBeanList());
                        int itemCount = bean.getBeanList().size();
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, itemCount);

                    }
                }
            }else{
                // Msg is set only for a response whose IsOK is not "1", which is the only branch
                // that shows it.
                showToast(bean.getMsg());
            }
        } else{
            showToast(context.getResources().getString(R.string.server_error));
        }
    }


    /**
     * Toast提示
     * @param msg
     */
    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析数据
     * @param json
     * @return
     */
    private FloorCommentsResult parseJsonObj(JSONObject json){
        FloorCommentsResult bean = null;
        if(json != null){
            try {
                bean = new FloorCommentsResult();
                // Msg is read only on the failure branch, so a successful result carries no
                // message.
                bean.setIsOK(json.getString("IsOK"));
                if("1".equals(bean.getIsOK())){
                    JSONArray array = json.getJSONArray("List");
                    List<AuditCommentBean> list = new ArrayList<>();
                    for(int i = 0; i < array.length(); i ++){
                        AuditCommentBean bean1 = new AuditCommentBean();
                        JSONObject object = array.getJSONObject(i);
                        bean1.setCommentId(object.getString("CommentId"));
                        bean1.setAccountId(object.getString("AccountId"));
                        bean1.setFirstName(object.getString("FirstName"));
                        bean1.setSecondName(object.getString("SecondName"));
                        bean1.setContent(object.getString("Content"));
                        // The server's Status value is stored through setSelected.
                        bean1.setSelected(object.getString("Status"));
                        bean1.setCreateDate(object.getString("CreateDate"));
                        list.add(bean1);
                    }
                    bean.setBeanList(list);
                }else{
                    bean.setMsg(json.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing or mistyped key discards the whole page and returns null, which
                // fillWidgets reports as a server error.
                return null;
            }
        }

        return bean;
    }

}
