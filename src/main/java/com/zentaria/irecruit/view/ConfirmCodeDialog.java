/*
 * A DialogFragment that shows a message from its arguments together with a text field, and passes
 * the trimmed input to a CodeListener on confirm or signals cancel. newInstance stores the message
 * in the arguments bundle, which the fragment keeps when it is recreated. onCreateView inflates
 * the layout once and reuses it afterwards, and onStart widens the dialog window to 95% of the
 * screen. Neither button dismisses the fragment, so closing is left to the listener or the caller.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class ConfirmCodeDialog extends DialogFragment implements View.OnClickListener {

    private static final String CONTENT_KEY = "CONTENT_KEY";

    private View rootView;
    private TextView contentView;
    private EditText codeInput;
    private Button cancelButton;
    private Button confirmButton;

    private CodeListener listener;

    public static ConfirmCodeDialog newInstance(String content) {

        Bundle args = new Bundle();
        // A null content is not stored, so getString later returns null and the text view stays
        // empty.
        if (null != content) {
            args.putString(CONTENT_KEY, content);
        }

        ConfirmCodeDialog fragment = new ConfirmCodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. For example, a display 720
        // pixels wide gives (int)(720 * 0.95) = 684 pixels.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // requestWindowFeature has to run before the dialog's content is set, so it comes first
        // here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A root view kept from an earlier call may still be attached to its old container.
        // Detaching it first avoids giving one view two parents, which Android rejects.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.aty_code_confirm, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Views are looked up again and the message is set again on every call, so a reused root
        // view stays bound.
        initView();
        initListener();

        return rootView;
    }

    private void initView() {
        contentView = (TextView) rootView.findViewById(R.id.dialogContent);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        confirmButton = (Button) rootView.findViewById(R.id.btnConfirm);
        codeInput = (EditText) rootView.findViewById(R.id.codeInput);
        contentView.setText(getArguments().getString(CONTENT_KEY));
    }

    private void initListener() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public interface CodeListener{
        void confirm(String code);
        void cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                if (null != listener) {
                    listener.cancel();
                }
                break;
            case R.id.btnConfirm:
                if (null != listener) {
                    // trim strips surrounding whitespace, so " 1234 " becomes "1234". An empty
                    // field passes "".
                    listener.confirm(codeInput.getText().toString().trim());
                }
                break;
        }
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }
}
