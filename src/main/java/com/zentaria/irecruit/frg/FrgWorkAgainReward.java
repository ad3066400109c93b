/*
 * Shows the re-hire reward status for the current user. onCreateView reads the ITEM_ID argument,
 * binds the views and calls loadReward, which posts an encrypted request and, when isOk is "1" and
 * data came back, fills the header labels from the first list entry and hands that entry's own
 * list to WorkAgainRewardAdapter as a timeline. onDestroyView cancels the pending request and
 * dismisses the progress dialog, so Volley does not deliver the reply to the listeners once the
 * views are gone.
 */
package com.zentaria.irecruit.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.WorkAgainReward;
import com.zentaria.irecruit.bean.WorkAgainRewardBean;
import com.zentaria.irecruit.bean.WorkAgainRewardBeanList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新入职奖励
 */

public class FrgWorkAgainReward extends Fragment implements View.OnClickListener {
    private View rootView;
    private App app;
    private LinearLayout lyStatusLayout, lyDetailLayout;
    private TextView rewStatusText, workFactoryText, backDateText, userNameText;
    private ListView rewardListView;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Kept only so onDestroyView can cancel the request; cleared there.
     */
    private JsonObjectRequest rewardRequest;
    private static final String TAG = FrgWorkAgainReward.class.getSimpleName();

    private String itemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_work_again_reward, container, false);

        // Sent as MenuItemId; with no arguments it is the empty string.
        itemId = getArguments() == null ? "" : getArguments().getString("ITEM_ID");

        this.context = getActivity();
        app = App.getInstance();

        initViews();

        loadReward();

        return rootView;
    }

    private void initViews() {
        rewardListView = (ListView) rootView.findViewById(R.id.listview_reward);
        rewStatusText = (TextView) rootView.findViewById(R.id.tv_rew_status);
        workFactoryText = (TextView) rootView.findViewById(R.id.tv_work_factory);
        backDateText = (TextView) rootView.findViewById(R.id.tv_back_date);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        // These two layouts are made visible only when the reply carries at least one entry.
        lyStatusLayout = (LinearLayout) rootView.findViewById(R.id.ly_01);
        lyDetailLayout = (LinearLayout) rootView.findViewById(R.id.ly_02);
    }

    /**
     * 加载奖励状态
     */
    private void loadReward() {

        rewardListView.setFocusable(false);
        // Shown before the request and dismissed by both the success and the error listener.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("验证信息……");
        progressDialog.show();

        JSONObject controlObj = new JSONObject();
        JSONObject contentObj = new JSONObject();

        try {

            contentObj.put("Func", "Recommend-BackRewTracking");
            contentObj.put("EmpNo", App.getInstance().getUserId());
            contentObj.put("MenuItemId", itemId);

            // If a put throws, controlObj stays the empty object created above and that object is
            // posted.
            controlObj = AppUtils.encryptJson(contentObj);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, controlObj,

                                                                         new Response.Listener<JSONObject>() {

                                                                             public void onResponse(JSONObject jsonObject) {

                                                                                 handleRewardResponse(jsonObject);
                                                                             }

                                                                             public void handleRewardResponse(JSONObject response) {

                                                                                 ResponseParser p = ResponseParser.parseResponse(response);

                                                                                 WorkAgainReward rewardBean = p.toWorkAgainReward();

                                                                                 // Dismissed after parsing whatever the result; a
                                                                                 // null bean leaves the screen as it was.
                                                                                 progressDialog.dismiss();

                                                                                 if (rewardBean != null) {

                                                                                     String isOK = rewardBean.getIsOk();
                                                                                     String msg = rewardBean.getMsg();

                                                                                     // "0" shows the server message; "1" fills the
                                                                                     // screen; any other value shows nothing.
                                                                                     if (isOK.equals("0")) {

                                                                                         ToastUtils.showToast(context, msg);

                                                                                     } else if (isOK.equals("1")) {

                                                                                         // An empty or missing list leaves both layouts and
                                                                                         // all labels as they were.
                                                                                         if (rewardBean.getList() != null && rewardBean.getList().size() > 0) {

                                                                                             lyStatusLayout.setVisibility(View.VISIBLE);
                                                                                             lyDetailLayout.setVisibility(View.VISIBLE);

                                                                                             // Only the first entry feeds the header labels; any
                                                                                             // further entries are not shown.
                                                                                             userNameText.setText(rewardBean.getList().get(0).getUserName());
                                                                                             backDateText.setText(rewardBean.getList().get(0).getBackDate());
                                                                                             workFactoryText.setText(rewardBean.getList().get(0).getWorkFactory());
                                                                                             rewStatusText.setText(rewardBean.getList().get(0).getRewStatus());

                                                                                             // Without detail rows no adapter is set and the list
                                                                                             // shows nothing.
                                                                                             if (rewardBean.getList().get(0).getList() != null && rewardBean.getList().get(0).getList().size() != 0) {

                                                                                                 rewardListView.setAdapter(new WorkAgainRewardAdapter(context, rewardBean.getList().get(0).getList()));
                                                                                             }
                                                                                         }
                                                                                     }
                                                                                 }
                                                                             }

                                                                         },

                                                                         new Response.ErrorListener() {

                                                                             public void onErrorResponse(VolleyError volleyError) {

                                                                                 progressDialog.dismiss();
                                                                                 ErrorHandler.handleError(volleyError, context);
                                                                             }
                                                                         }

                                                                             );

        // Stored before queuing so onDestroyView can cancel it even while it is in flight.
        rewardRequest = request;
        app.addRequest(request, TAG);
    }

    /**
     * Draws the reward steps as a vertical timeline; mList is the list passed in, used as given.
     */
    protected class WorkAgainRewardAdapter extends BaseAdapter {
        private Context context;
        private List<WorkAgainRewardBeanList> mList;
        private LayoutInflater mInflater;

        public WorkAgainRewardAdapter(Context context, List<WorkAgainRewardBeanList> mList) {
            this.context = context;
            this.mList = mList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The caller only builds this adapter with a non-empty list, so this is at least 1.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // New rows get their children looked up once and cached in a ViewHolder tag; recycled
            // rows reuse that tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.frg_work_again_reward_item, null);
                holder = new ViewHolder(
                        (TextView) convertView.findViewById(R.id.tv_act_date),
                        (TextView) convertView.findViewById(R.id.tv_rew_desc),
                        (TextView) convertView.findViewById(R.id.tv_rew_status),
                        convertView.findViewById(R.id.view_up),
                        convertView.findViewById(R.id.view_down),
                        (ImageView) convertView.findViewById(R.id.img_centent));

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WorkAgainRewardBeanList obj = mList.get(position);

            holder.dateView.setText(obj.getActDate());
            holder.descView.setText(obj.getRewDesc());
            holder.statusView.setText(obj.getRewStatus());
            // Reset on every bind because a recycled row may have been the last row, whose lower
            // line was hidden.
            holder.downLine.setVisibility(View.VISIBLE);

            // 最后一项用灰色图标并隐藏下方连线
            if (position < mList.size() - 1) {

                // With three items, positions 0 and 1 get the red icon and position 2 gets the
                // gray one with its lower line hidden.
                holder.iconView.setImageResource(R.drawable.red_yuan);

            } else {

                holder.iconView.setImageResource(R.drawable.gray_yuan);
                holder.downLine.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the six child views of one row so getView does not search the row again on each
         * bind.
         */
        class ViewHolder {
            TextView dateView = null;
            TextView descView = null;
            TextView statusView = null;
            View upLine = null;
            View downLine = null;
            ImageView iconView = null;

            public ViewHolder(TextView dateView, TextView descView, TextView statusView, View upLine, View downLine, ImageView iconView) {
                this.dateView = dateView;
                this.descView = descView;
                this.statusView = statusView;
                this.upLine = upLine;
                this.downLine = downLine;
                this.iconView = iconView;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops Volley from calling the listeners, which would otherwise touch views
        // and the dialog after the view is destroyed.
        if (rewardRequest != null) {
            rewardRequest.cancel();
            rewardRequest = null;
        }
        // Dismisses a dialog still showing when the view goes away, since the success or error
        // listener will no longer run to do it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }
}
