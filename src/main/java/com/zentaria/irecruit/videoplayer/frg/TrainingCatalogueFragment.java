/*
 * Lists the courseware of one course and marks which item is being played or read. loadCatalogue
 * posts the course id as an encrypted JSON request. On success with a non-empty list it replaces
 * the contents of catalogueList, which the adapter renders. Tapping a row makes it the only
 * playing item, redraws the list and posts that item on the default EventBus. The adapter sits in
 * a static field, so refreshCatalogue and outside code can redraw the list.
 */
package com.zentaria.irecruit.videoplayer.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.videoplayer.bean.TrainingCatalogueBean;
import com.zentaria.irecruit.view.LinearLayoutManagerWrapper;
import com.yc.video.tool.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课件目录
 */
public class TrainingCatalogueFragment extends FrgBase {
    private static final String TAG = TrainingCatalogueFragment.class.getSimpleName();
    private View rootView;
    private Context context;
    private String courseId;
    private App app;
    /**
     * Assigned by findViewById in initRecyclerView. The annotation pairs it with the generated
     * binding class.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    /**
     * Being static, this holds the adapter of the most recently created view until that view is destroyed. refreshCatalogue and
     * any outside caller go through it.
     */
    public static CatalogueAdapter catalogueAdapter;
    /**
     * Instance list handed to the adapter. Loads and taps change it in place.
     */
    public List<TrainingCatalogueBean.ListBean> catalogueList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_training_catalogue, container, false);
        // The fragment needs an arguments Bundle, or getArguments() returns null and this line
        // throws. A missing key leaves courseId null.
        courseId = getArguments().getString("CourseId");
        context = getActivity();
        app = App.getInstance();
        initRecyclerView();
        loadCatalogue();
        return rootView;
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false));
        catalogueAdapter = new CatalogueAdapter(R.layout.item_training_course, catalogueList);
        mRecyclerView.setAdapter(catalogueAdapter);

        //实现点击事件
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Guards against an empty list. position indexes catalogueList directly.
                if (!CollectionUtils.isEmpty(catalogueList)) {
                    catalogueList.get(position).setPlaying(!catalogueList.get(position).isPlaying());
                    // After this loop the tapped item is the only one marked playing, and tapping
                    // it again keeps it playing.
                    for (int i = 0; i < catalogueList.size(); i++) {
                        if (i == position) {
                            catalogueList.get(position).setPlaying(true);
                        } else {
                            catalogueList.get(i).setPlaying(false);
                        }
                    }
                    catalogueAdapter.notifyDataSetChanged();
                    TrainingCatalogueBean.ListBean item = catalogueList.get(position);
                    // The tapped item object itself is posted, so subscribers receive the instance
                    // that stays in catalogueList.
                    EventBus.getDefault().post(item);
                }
            }
        });
    }

    /**
     * Public, so it can be called again to reload the catalogue for the current courseId.
     */
    public void loadCatalogue() {
        //请求接口
        final JSONObject jsonObject = new JSONObject();
        try {
            ApiUrls apiUrls = new ApiUrls();
            jsonObject.put("Func", "OnlineTraining-GetCoursewareByCourseId");
            jsonObject.put("EmpNo", App.getInstance().getUserAlias());
            jsonObject.put("CourseId", courseId);
        } catch (JSONException v4) {
            v4.printStackTrace();
        }
        JSONObject encryptedJson = AppUtils.encryptJson(jsonObject);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.apiUrl,
                encryptedJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        TrainingCatalogueBean results = com.alibaba.fastjson.JSONObject.parseObject(ResponseParser.parseResponse(response).getRawJson(), TrainingCatalogueBean.class);
                        if (results != null) {
                            if (TextUtils.equals(results.getIsOK(), "1")) {
                                // A successful reply with no items changes nothing, so items from
                                // an earlier load stay on screen.
                                if (!CollectionUtils.isEmpty(results.getList())) {
                                    List<TrainingCatalogueBean.ListBean> catalogueList = results.getList();
                                    TrainingCatalogueFragment.this.catalogueList.clear();
                                    TrainingCatalogueFragment.this.catalogueList.addAll(catalogueList);
                                    // The static field is null after onDestroyView has cleared it.
                                    // A reply that comes after that only refills catalogueList.
                                    if (catalogueAdapter != null) {
                                        catalogueAdapter.setNewData(TrainingCatalogueFragment.this.catalogueList);
                                        catalogueAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (TextUtils.equals(results.getIsOK(), "2")) {
                                ToastUtils.showToast(getContext(), results.getMsg());
                            } else if (TextUtils.equals(results.getIsOK(), "0")) {
                                ToastUtils.showToast(getContext(), results.getMsg());
                            }
                        } else {
                            ToastUtils.showToastRes(getContext(), R.string.server_error);
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, getContext());
            }
        }
        );
        App.getInstance().addRequest(jsonObjectRequest, TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only while it still holds this view's adapter, so destroying
        // an older view does not drop the adapter of a newer one.
        if (mRecyclerView != null && catalogueAdapter == mRecyclerView.getAdapter()) {
            catalogueAdapter = null;
        }
    }

    /**
     * Redraws rows from their current state without reloading. It does nothing while the static
     * field is null.
     */
    public void refreshCatalogue() {
        if (catalogueAdapter != null) {
            catalogueAdapter.notifyDataSetChanged();
        }
    }

    private class CatalogueAdapter extends BaseHolderAdapter<TrainingCatalogueBean.ListBean> {

        public CatalogueAdapter(int layoutResId, List<TrainingCatalogueBean.ListBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrainingCatalogueBean.ListBean item) {
            // A playing item shows "播放中" with its icon for MP4, or "阅读中" for PDF, and its title,
            // state and time all take color_10.
            if (item.isPlaying()) {
                if (item.getFileType().equals("MP4")) {
                    helper.setText(R.id.tv_condition, "播放中");
                    helper.setImageResource(R.id.img_play, R.mipmap.icon_play_going);
                } else if (item.getFileType().equals("PDF")) {
                    helper.setText(R.id.tv_condition, "阅读中");
                    helper.setImageResource(R.id.img_play, R.mipmap.icon_pdf_ongoing);
                }
                helper.setTextColor(R.id.tv_catalogue_title, context.getResources().getColor(R.color.color_10));
                helper.setTextColor(R.id.tv_condition, context.getResources().getColor(R.color.color_10));
                helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.color_10));
            } else {
                // Status "2" is shown as finished (已完成), and "0" or "1" as not finished (未完成).
                if (item.getStatus().equals("2")) {
                    if (item.getFileType().equals("MP4")) {
                        helper.setImageResource(R.id.img_play, R.mipmap.icon_play_finish);
                    } else if (item.getFileType().equals("PDF")) {
                        helper.setImageResource(R.id.img_play, R.mipmap.icon_pdf_finish);
                    }
                    helper.setTextColor(R.id.tv_catalogue_title, context.getResources().getColor(R.color.catalogue_title));
                    helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.catalogue_title));
                    helper.setTextColor(R.id.tv_condition, context.getResources().getColor(R.color.catalogue_title));
                    helper.setText(R.id.tv_condition, "已完成");
                } else if (item.getStatus().equals("0") || item.getStatus().equals("1")) {
                    if (item.getFileType().equals("MP4")) {
                        helper.setImageResource(R.id.img_play, R.mipmap.icon_play_no);
                    } else if (item.getFileType().equals("PDF")) {
                        helper.setImageResource(R.id.img_play, R.mipmap.icon_pdf_noplay);
                    }
                    helper.setTextColor(R.id.tv_catalogue_title, context.getResources().getColor(R.color.heart_help_title_tx));
                    helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.heart_help_title_tx));
                    helper.setTextColor(R.id.tv_condition, context.getResources().getColor(R.color.heart_help_title_tx));
                    helper.setText(R.id.tv_condition, "未完成");
                }
            }
            // For MP4, CoursewareTime is parsed as an integer and multiplied by 1000 before
            // formatTime; for example "90" is passed as 90000. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException. For PDF the value is shown with "页", as
            // in "12页".
            if (item.getFileType().equals("MP4")) {
                helper.setText(R.id.tv_time, PlayerUtils.formatTime(Integer.valueOf(item.getCoursewareTime()) * 1000));
            } else if (item.getFileType().equals("PDF")) {
                helper.setText(R.id.tv_time, item.getCoursewareTime() + "页");
            }
            helper.setText(R.id.tv_catalogue_title, item.getCoursewareName());
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also stored here because the adapter reads its colours through this context.
        this.context = context;
    }
}
