/*
 * Shows a group room's notice and lets admins edit it. initView reads roomId and isAdmin from the
 * arguments, picks the admin or reader layout, and then loadMucNotice fetches the notice with an
 * encrypted request. The response fills the avatar, name, time and text from the first list entry.
 * The edit button's label holds the state: it switches between edit and complete, and the back
 * button and complete action go through showConfirmDialog. Confirming the leave-edit dialog closes
 * the screen.
 */
package com.zentaria.lib.ichat.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.lib.ichat.bean.MucNotice;
import com.zentaria.lib.ichat.net.ApiRequest;
import com.zentaria.lib.ichat.net.NetConfigs;
import com.zentaria.lib.ichat.net.callback.ErrorCallback;
import com.zentaria.lib.ichat.net.callback.FailureCallback;
import com.zentaria.lib.ichat.net.callback.StringCallback;
import com.zentaria.lib.ichat.util.AesUtil;
import com.zentaria.lib.ichat.util.AppPrefs;
import com.zentaria.lib.ichat.util.AppUtils;
import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.path.FileStorage;

import java.util.WeakHashMap;

public class EditMucNoticeFragment extends DallasFragment implements View.OnClickListener {


    private TextView editButton;
    private Context context;
    private Button backButton;
    private ImageView avatarImage;
    private TextView nameView;
    private TextView timeView;
    private EditText noticeEdit;
    private LinearLayout msgLayout;
    /**
     * Rounds the avatar corners with a 50 px radius.
     */
    private RoundedCorners roundedTransform = new RoundedCorners(50);
    // 生成相关请求条件
    private RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedTransform).override(300, 300);
    /**
     * An isAdmin value of "1" or "2" counts as admin, both here and in onClick.
     */
    private String roomId,isAdmin;

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_edit_muc_notice;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        roomId = getArguments().getString("roomId");
        isAdmin = getArguments().getString("isAdmin");
        context = getContext();
        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        noticeEdit = (EditText) findViewById(R.id.et_muc_notice);
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        // Admins get the edit button, and the message block is made INVISIBLE so it keeps its
        // space. Other users see the message block, and the edit button is removed from layout.
        if (TextUtils.equals(isAdmin, "1") || TextUtils.equals(isAdmin, "2"))
        {
            editButton.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            editButton.setVisibility(View.GONE);
            msgLayout.setVisibility(View.VISIBLE);

        }
        loadMucNotice();
    }

    private void loadMucNotice() {
        // The keys are string literals, which stay strongly reachable, so the weak map does not
        // drop these entries.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("Func", "框架-Muc-getMucNotice");
        map.put("EmpNo", AppPrefs.getLoginAccount());
        map.put("RoomId", roomId);
        ApiRequest.newBuilder().params(map).serviceId("YOUR_SERVICE_ID").encrypt(true)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The response body is encrypted and is decrypted before parsing.
                            String jsonStr = AesUtil.decryptJson(response);//解密
                            MucNotice mucNotice = JSON.parseObject(jsonStr, MucNotice.class);
                            if (null != mucNotice) {
                                // Only an isOK value of "1" counts as success; otherwise the
                                // server's message is toasted.
                                if (mucNotice.getIsOK().equals("1")) {
                                    if (null != mucNotice.getList() && mucNotice.getList().size() != 0) {
                                        // Tries a cached avatar file named by the lowercased
                                        // employee number. For example, "AB12" reads <avatar
                                        // dir>/ab12. If the file is missing or can't be decoded,
                                        // it gets null and falls back to loadAvatar.
                                        Bitmap photoBit = BitmapFactory.decodeFile(FileStorage.getAvatarDir() + "/" + mucNotice.getList().get(0).getEmpNo().toLowerCase());
                                        if (photoBit == null) {
                                            BitmapUtils.loadAvatar(mucNotice.getList().get(0).getEmpNo(), avatarImage, requestOptions, context);
                                        } else {
                                            Glide.with(context).load(photoBit).apply(requestOptions).into(avatarImage);
                                        }
                                        // Shown as "Name (EnName)".
                                        nameView.setText(mucNotice.getList().get(0).getEmpName() + " (" +mucNotice.getList().get(0).getEnName()+ ")" );
                                        timeView.setText(mucNotice.getList().get(0).getAddDt());
                                        noticeEdit.setText(mucNotice.getList().get(0).getNoticeInfo());
                                    } else {
                                        // With no notice yet, the avatar and name are hidden and
                                        // the screen goes straight into complete mode with the
                                        // keyboard open, so a notice can be written at once.
                                        avatarImage.setVisibility(View.GONE);
                                        nameView.setVisibility(View.GONE);
                                        editButton.setText(context.getResources().getString(R.string.ip_complete));
                                        noticeEdit.setEnabled(true);
                                        noticeEdit.requestFocus(noticeEdit.length());
                                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputMethodManager.showSoftInput(noticeEdit, 0);
                                    }
                                } else {
                                    ToastUtils.showToast(context, mucNotice.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(context, NetConfigs.getContext().getString(R.string.server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(context, NetConfigs.getContext().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(context, NetConfigs.getContext().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(context, msg);
            }
        }).build().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back :
                // Admins must confirm before leaving (dialog type 3); other users leave at once.
                if (TextUtils.equals(isAdmin, "1") || TextUtils.equals(isAdmin, "2"))
                {
                    showConfirmDialog(3, null);
                }
                else
                {
                    popSelf();
                }
                break;
            case R.id.tv_edit:
                // The button text is the edit state. The edit label enables the field, shows the
                // keyboard and switches the label to complete.
                if (editButton.getText().toString().equals(context.getResources().getString(R.string.ip_edit))){
                    editButton.setText(context.getResources().getString(R.string.ip_complete));
                    noticeEdit.setEnabled(true);
                    noticeEdit.requestFocus(noticeEdit.length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(noticeEdit, 0);
                } else if (editButton.getText().toString().equals(context.getResources().getString(R.string.ip_complete))){
                    String noticeInfo = noticeEdit.getText().toString();
                    // On complete, empty text asks to clear the notice (type 1), and any other
                    // text asks to post it (type 2). For example, "" gives type 1.
                    if (TextUtils.isEmpty(noticeInfo))
                    {
                        showConfirmDialog(1, noticeInfo);
                    }
                    else
                    {
                        showConfirmDialog(2, noticeInfo);
                    }
                }
                break;
        }
    }


    /**
     * 对话框
     * type 1:多群公告删除
     * type 2:多群公告发布
     * type 3:多群公告退出编辑
     */
    private void showConfirmDialog(final int type, final String noticeInfo) {
        LayoutInflater inflate1 = getLayoutInflater();
        // Reuses the dialog_login_overtime layout. Its two action views serve as cancel and
        // confirm.
        View view = inflate1.inflate(R.layout.dialog_login_overtime, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialog);

        TextView text = (TextView) view.findViewById(R.id.tv_title);
        if(type == 1)
        {
            text.setText(context.getResources().getString(R.string.multi_group_notice_clear));
        }
        else if(type == 2)
        {
            text.setText(context.getResources().getString(R.string.multi_group_notice_is_post));
        }
        else if(type == 3)
        {
            text.setText(context.getResources().getString(R.string.multi_group_notice_exit_edit));
        }
        // Sets 40 dp side padding and 22 dp top and bottom padding, converted to pixels for this
        // screen.
        int pad = AppUtils.dipToPx(context, 40);
        int topPad= AppUtils.dipToPx(context, 22);
        text.setPadding(pad, topPad, pad, topPad);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView cancel = (TextView) view.findViewById(R.id.tv_go_home);//取消
        cancel.setText(context.getResources().getString(R.string.public_cancel));
        cancel.setTextColor(Color.parseColor("#3478F6"));
        TextView go = (TextView) view.findViewById(R.id.tv_go_open_account);//确定
        if(type == 1)
        {
            go.setText(context.getResources().getString(R.string.multi_group_notice_clear_ok));
        }
        else if(type == 2)
        {
            go.setText(context.getResources().getString(R.string.multi_group_notice_post));
        }
        else if(type == 3)
        {
            go.setText(context.getResources().getString(R.string.multi_group_notice_exit));
        }
        go.setTextColor(Color.parseColor("#3478F6"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm always closes the dialog. Only type 3 then pops the fragment.
                dialog.cancel();
                if(type == 3)
                {
                    popSelf();
                }
            }
        });

        // The dialog is three quarters of the screen width, divided first: 1080 / 4 = 270, and 270
        // × 3 = 810 px. A height of -2 is WRAP_CONTENT.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / 4 * 3, -2));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Dims the activity window to alpha 0.5 while the dialog is up.
        WindowManager.LayoutParams wlBackGroundColor = getActivity().getWindow().getAttributes();
        wlBackGroundColor.alpha = .5F;
        getActivity().getWindow().setAttributes(wlBackGroundColor);
        // cancel() also dismisses the dialog, so either button restores full window alpha here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                WindowManager.LayoutParams wlBlackGroundColor = getActivity()
                        .getWindow().getAttributes();
                wlBlackGroundColor.alpha = 1F;
                getActivity().getWindow().setAttributes(wlBlackGroundColor);
            }
        });
    }
}
