package com.zentaria.irecruit.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.DensityUtils;

/**
 * description：底部软键盘弹窗
 */
public class BottomEditCommitDialog extends DialogFragment {


    /**
     * Static, so only one listener exists at a time: each newInstance replaces it, and any
     * instance's onDestroy clears it unless the dialog is being recreated for a configuration change.
     */
    static TextCommitListener commitListener;

    public static BottomEditCommitDialog newInstance(TextCommitListener listener) {
        BottomEditCommitDialog dialogFragment = new BottomEditCommitDialog();
        commitListener = listener;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Transparent window background, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This 300dp height is set in onStart; onResume runs later and switches the height to
            // WRAP_CONTENT.
            int height = DensityUtils.dp2px(getContext(), 300.0F);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewContent = View.inflate(getActivity(), R.layout.bottom_editcommitdialog_fragment, null);
        builder.setView(viewContent);
        final EditText feedback = (EditText) viewContent.findViewById(R.id.et_feedback);
        final TextView commitView = (TextView) viewContent.findViewById(R.id.tv_commit);
        final Dialog dialog = builder.create();

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitListener != null) {
                    // Input is trimmed before delivery; blank input arrives as an empty string.
                    commitListener.onClick(feedback.getText().toString().trim());
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据Dialog本身内容的大小，设置Dialog的大小
        Window window = getDialog().getWindow();
        // Full width, height from the content, anchored to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //Gravity.CENTER表示居中，Gravity.BOTTOM表示底部
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the listener is not kept after this dialog is destroyed,
        // except when it is being recreated for a configuration change.
        if (commitListener != null
                && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            commitListener = null;
        }
    }

}
