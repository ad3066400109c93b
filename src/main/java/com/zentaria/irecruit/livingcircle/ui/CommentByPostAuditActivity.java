/*
 * Shows one page of a post's comments that are waiting for audit, and lets the user select some or
 * all of them to pass or reject in one request, or delete them one at a time. onCreate builds the
 * widgets, attaches the listeners and then calls loadData, which posts an encrypted JSON request;
 * parseJsonObj turns the reply into a CommentPageResult and fillWidgets renders it. The adapter
 * shares commentList by reference, so the list is changed in place and the adapter is then
 * notified. selectCount and isSelectAll track the selection and are reset whenever a page is
 * loaded.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zentaria.irecruit.livingcircle.adapter.CommentAuditAdapter;
import com.zentaria.irecruit.livingcircle.bean.AuditCommentBean;
import com.zentaria.irecruit.livingcircle.bean.CommentPageResult;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentByPostAuditActivity extends AtyBase implements View.OnClickListener {
    private static final String TAG = CommentByPostAuditActivity.class.getSimpleName();
    private TextView postTitle;
    private TextView auditCommentTotal;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private TextView tv_prev_page;
    private TextView tv_current_page;
    private TextView tv_total_page;
    private TextView tv_next_page;

    private ImageView iv_select_all;
    private TextView tv_select_all;
    private Button btn_refuse;
    private Button btn_pass;

    private Context context;
    private CommentAuditAdapter adapter;
    private String postId;
    /**
     * One-based page number sent as PageNum; callers change it before calling loadData.
     */
    private int page = 1;
    /**
     * Taken from the server's TtlPage and used as the upper bound when moving to the next page.
     */
    private int totalPage;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    private List<AuditCommentBean> commentList = new ArrayList<>();
    private boolean isSelectAll = false;
    /**
     * Number of beans whose flag is "1"; it equals commentList.size() exactly when isSelectAll
     * should be true.
     */
    private int selectCount = 0;//选中的总数
    /**
     * Reused by auditingComments to build the comma-separated id list.
     */
    private StringBuilder stringBuilder;
    /**
     * Created on first use and then reused, so its confirm listener is attached only once.
     */
    private RefuseReasonInputDialog reasonInputDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment_audit);

        // setListeners must run after initWidgets, because it attaches a listener to the adapter
        // that initWidgets creates; loadData writes into postTitle, so it comes last.
        initWidgets();
        setListeners();
        loadData();
    }

    private void initWidgets() {
        context = this;
        postTitle = (TextView) findViewById(R.id.post_title);
        auditCommentTotal = (TextView) findViewById(R.id.total_number);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        tv_prev_page = (TextView) findViewById(R.id.tv_prev_page);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        tv_next_page = (TextView) findViewById(R.id.tv_next_page);
        iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_pass = (Button) findViewById(R.id.btn_pass);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("评论审核");

        stringBuilder = new StringBuilder();

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAuditAdapter(context, commentList);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        tv_total_page.setOnClickListener(this);
        tv_prev_page.setOnClickListener(this);
        tv_next_page.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_pass.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always returns to the first page.
                page = 1;
                loadData();
            }
        });
        adapter.setListener(new CommentAuditAdapter.AuditActionListener() {
            @Override
            public void onSelect(View view, int position) {
                AuditCommentBean bean = commentList.get(position);
                if (bean.getSelected().equals("1")) {
                    // This check must come before the decrement: with 3 of 3 selected, count 3
                    // equals size, so the all-selected icon is cleared, and only then does the
                    // count drop to 2.
                    if (selectCount == commentList.size()) {//从选中全部变为选中部分的时候
                        desSelectAll();
                    }
                    selectCount--;
                    bean.setSelected("0");
                } else {
                    selectCount++;
                    bean.setSelected("1");
                    // With 2 of 3 selected, selecting the third makes the count 3, which equals
                    // the size, so selectAll sets the flag and icon and reassigns the same count.
                    if (selectCount == commentList.size()) {//选中的Item刚好等于总item的数量是。所有item全选中
                        selectAll();

                    }
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onDelete(View view, int position) {
                deleteResponse(position);
            }
        });

    }

    /**
     * Deletes one comment. The bean is captured rather than the position, because the list can
     * change before the reply arrives. On success, indexOf looks the bean up again, and since the
     * bean has no equals override it matches by identity. If a reload has already replaced the
     * list, the index is -1 and nothing is removed.
     */
    private void deleteResponse(final int position) {
        final AuditCommentBean commentBean = commentList.get(position);
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("Func", "Posts-DeleteComment");
            paramJson.put("AccountId", app.getUserId());
            paramJson.put("CommentId",commentBean.getCommentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject secParamJson = AppUtils.encryptJson(paramJson);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, secParamJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();

                if (result != null){
                    if ("1".equals(result.getIsOk())){
                        int index = commentList.indexOf(commentBean);
                        if (index >= 0) {
                            // Keeps selectCount equal to the number of selected beans after a
                            // selected one is removed.
                            if ("1".equals(commentBean.getSelected())) {
                                selectCount--;
                            }
                            commentList.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                }else {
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

    private void loadData() {
        // postId and the title are read again from the launching intent on every load.
        postId = getIntent().getStringExtra("postId");
        postTitle.setText(getIntent().getStringExtra("postTitle"));

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("Func", "Posts-GetWaitCommentByPost");
            paramJson.put("AccountId", app.getUserId());
            paramJson.put("MainId",postId);
            paramJson.put("PageNum",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request in this screen is sent through encryptJson before posting.
        JSONObject secParamJson = AppUtils.encryptJson(paramJson);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, secParamJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh spinner is stopped on both success and error, so a failed load does
                // not leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject dataObj = ResponseParser.parseResponse(response).getJson();

                CommentPageResult commentPageResult = parseJsonObj(dataObj);

                fillWidgets(commentPageResult);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                ErrorHandler.handleError(error, context);
            }
        });
        app.addRequest(request, TAG);
    }

    /**
     * Renders a page result. On success it clears the selection, because the list is about to be
     * replaced or emptied. A null result means parsing failed and is shown as a server error; a
     * result with IsOk other than "1" shows the server's message.
     */
    private void fillWidgets(CommentPageResult commentPageResult) {
        if (commentPageResult != null) {
            if ("1".equals(commentPageResult.getIsOk())) {
                tv_current_page.setText(String.valueOf(page));
                tv_total_page.setText(commentPageResult.getTotalPage());
                auditCommentTotal.setText("当前 "+commentPageResult.getTotalNum()+" 条评论未审核");
                totalPage = Integer.parseInt(commentPageResult.getTotalPage());
                selectCount = 0;
                desSelectAll();
                if (commentPageResult.getList() != null && !commentPageResult.getList().isEmpty()) {
                    commentList.clear();
                    commentList.addAll(commentPageResult.getList());
                    adapter.notifyDataSetChanged();
                }else {
                    // A page that has become empty steps back one page while comments remain. For
                    // example, if auditing every comment on page 3 makes page 3 empty while TtlNum
                    // is 15, page drops to 2 and the screen reloads. On page 1, or with no
                    // comments left, the list is cleared and the finished toast is shown.
                    if (totalPage >0 && page >1 && Integer.parseInt(commentPageResult.getTotalNum())>0){
                        page--;
                        loadData();
                    }else {
                        commentList.clear();
                        adapter.notifyDataSetChanged();
                        showToast("全部审核完成");
                    }

                }
            } else {
                showToast(commentPageResult.getMsg());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the reply has no data object or when any expected key is missing or has
     * the wrong type. The JSONException is caught here, so fillWidgets reports it as a server
     * error. The list and totals are read only when IsOK is "1"; otherwise only Msg is read.
     */
    private CommentPageResult parseJsonObj(JSONObject json) {
        CommentPageResult result = null;
        if (json != null) {
            result = new CommentPageResult();
            try {
                result.setIsOk(json.getString("IsOK"));
                if ("1".equals(result.getIsOk())) {
                    result.setTotalNum(json.getString("TtlNum"));
                    result.setTotalPage(json.getString("TtlPage"));
                    JSONArray jArr = json.getJSONArray("List");
                    List<AuditCommentBean> list = new ArrayList<>();
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jsonItem = jArr.getJSONObject(i);
                        AuditCommentBean item = new AuditCommentBean();
                        item.setAccountId(jsonItem.getString("AccountId"));
                        item.setCommentId(jsonItem.getString("CommentId"));
                        item.setFirstName(jsonItem.getString("FirstName"));
                        item.setSecondName(jsonItem.getString("SecondName"));
                        item.setContent(jsonItem.getString("Content"));
                        item.setCreateDate(jsonItem.getString("CreateDate"));
                        // Every new item starts unselected, which matches the selectCount reset to
                        // 0 in fillWidgets.
                        item.setSelected("0");
                        list.add(item);
                    }
                    result.setList(list);
                } else {
                    result.setMsg(json.getString("Msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_all:
                clickSeleckAll();
                break;
            case R.id.tv_select_all:
                clickSeleckAll();
                break;
            case R.id.tv_next_page:
                // The selection is reset immediately, before the request, so an action taken while
                // the next page loads cannot send ids from the old page.
                if (page < totalPage) {
                    selectCount = 0;
                    desSelectAll();
                    page++;
                    loadData();
                } else {
                    showToast("已经到最后一页了");
                }

                break;
            case R.id.tv_prev_page:
                // On the first page this does nothing and shows no message, unlike the next-page
                // case.
                if (page > 1) {
                    selectCount = 0;
                    desSelectAll();
                    page--;
                    loadData();
                }
                break;
            case R.id.btn_pass:
                // Passing sends AuditResult 1 with an empty reason; rejecting goes through the
                // dialog, which sends -1 with the typed text.
                auditingComments(1,"");

                break;
            case R.id.btn_refuse:
                showRefuseDialog();

                break;
        }
    }

    private void showRefuseDialog() {
        if (reasonInputDialog ==null){
            reasonInputDialog = new RefuseReasonInputDialog(context);
            reasonInputDialog.setConfirmListener(new RefuseReasonInputDialog.ConfirmListener() {
                @Override
                public void onConfirm(View view, String inputStr) {
                    auditingComments(-1,inputStr);
                }
            });
        }
        // Avoids calling show again while the dialog is already on screen.
        if (!reasonInputDialog.isShowing()){
            reasonInputDialog.show();
        }
    }


    /**
     * Sends the ids of every bean flagged "1" as one comma-joined string, so ids 7 and 9 become
     * "7,9". With nothing selected it shows a toast and sends no request. On success it dismisses
     * the reject dialog and reloads the current page, which fillWidgets may move back by one page.
     */
    private void auditingComments(int type,String rejectReason) {
        // Clears the ids left over from the previous call.
        stringBuilder.delete(0,stringBuilder.length());
        for (AuditCommentBean bean : commentList) {
            if (bean.getSelected().equals("1")){
                stringBuilder.append(bean.getCommentId()).append(",");
            }
        }
        if (stringBuilder.length() ==0){
            showToast("请先选择要审核的评论");
            return;
        }

        // Removes the trailing comma; the length check above guarantees at least one character is
        // present.
        stringBuilder.deleteCharAt(stringBuilder.length()-1);

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("Func", "Posts-SubmitAuditComment");
            paramJson.put("AccountId", app.getUserId());
            paramJson.put("CommentIds", stringBuilder.toString());
            paramJson.put("AuditResult", type);
            paramJson.put("RejectReason", rejectReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject secParamJson = AppUtils.encryptJson(paramJson);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, secParamJson, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();

                if (result != null) {
                    if ("1".equals(result.getIsOk())){
                        if (reasonInputDialog != null && reasonInputDialog.isShowing() ){
                                reasonInputDialog.dismiss();
                        }
                        loadData();
                    }else {
                        showToast(result.getMsg());
                    }
                } else {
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
     * Toggles between all selected and none selected according to isSelectAll. It then writes the
     * matching flag into every bean and refreshes the whole list, because every row may have
     * changed.
     */
    private void clickSeleckAll() {
        String selected;
        if (isSelectAll) {
            selected = "0";
            selectCount = 0;
            desSelectAll();
        } else {
            selected = "1";
            selectAll();
        }
        for (AuditCommentBean bean : commentList) {
            bean.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes only the flag and the icon; callers set selectCount and the beans' flags themselves.
     */
    private void desSelectAll() {
        isSelectAll = false;
        iv_select_all.setImageResource(R.mipmap.icon_item_deselect);
    }

    private void selectAll() {
        isSelectAll = true;
        // The count is set to the list size, but the beans are not marked here; clickSeleckAll
        // marks them afterwards, while onSelect has already marked the last one.
        selectCount = commentList.size();
        iv_select_all.setImageResource(R.mipmap.icon_selected);
    }
}
