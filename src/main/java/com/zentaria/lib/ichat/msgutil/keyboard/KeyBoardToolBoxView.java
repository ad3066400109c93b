/*
 * Provides the chat input bar. It inflates the toolbox layout into this RelativeLayout, keeps
 * references to its children, and hands them out through getters so callers can fill or show them.
 * Pressing send reads the input box; when a KeyboardOperateListener has been set, it passes the
 * raw text to onSendText and clears the box, or shows a toast if the text is blank. Without a
 * listener a send press does nothing, so setKeyboardOperateListener must be called first.
 */
package com.zentaria.lib.ichat.msgutil.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.utils.ToastUtils;

public class KeyBoardToolBoxView extends RelativeLayout {
    MenuHidingEditText mInputEditText;
    Button mButtonSendText;
    private LinearLayout ll_layout_muc_notify;
    private TextView tv_muc_title;
    private TextView tv_muc_title_status;
    private View view_muc_1;

    /**
     * Receiver of sent text. It is null until setKeyboardOperateListener is called, and while it
     * is null the send button ignores presses and leaves the text in the box.
     */
    private ChatKeyboard.KeyboardOperateListener mKeyboardOperateListener;

    public Button getButtonSend() {
        return mButtonSendText;
    }

    public MenuHidingEditText getInputEt() {
        return mInputEditText;
    }

    private TextView tv_question;
    private TextView tv_recruit;
    private LinearLayout mServerMultiLl;

    public View getView_muc_1() {
        return view_muc_1;
    }

    public LinearLayout getGroupBulletinLl() {
        return ll_layout_muc_notify;
    }

    public TextView getTv_muc_title() {
        return tv_muc_title;
    }

    public TextView getTv_muc_title_status() {
        return tv_muc_title_status;
    }

    public TextView getTvQuestion() {
        return tv_question;
    }

    public TextView getTvRecruit() {
        return tv_recruit;
    }

    public LinearLayout getLlServerMulti() {
        return mServerMultiLl;
    }

    public KeyBoardToolBoxView(Context context) {
        this(context, null);
    }

    public KeyBoardToolBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardToolBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view, which must happen
        // before the findViewById calls below can find them.
        KeyBoardToolBoxView.inflate(context, R.layout.chat_keyboard_toolbox_layout, this);
        mButtonSendText = this.findViewById(R.id.keyboard_sendText_button);
        mInputEditText = findViewById(R.id.keyboard_input_editText);
        tv_question = this.findViewById(R.id.tv_question);
        tv_recruit = findViewById(R.id.tv_recruit);
        mServerMultiLl = findViewById(R.id.ll_server_multi);
        ll_layout_muc_notify = this.findViewById(R.id.ll_layout_muc_notify);
        tv_muc_title = this.findViewById(R.id.tv_muc_title);
        tv_muc_title_status = this.findViewById(R.id.tv_muc_title_status);
        view_muc_1 = this.findViewById(R.id.view_muc_1);
        mButtonSendText.setOnClickListener((v) -> {
            if (KeyBoardToolBoxView.this.mKeyboardOperateListener != null) {
                String text = KeyBoardToolBoxView.this.mInputEditText.getText().toString();
                // trim drops leading and trailing characters up to the space, including newlines,
                // so input made only of spaces and line breaks becomes empty here.
                String textForLength = text.trim();
                //去掉换行换空格
                while (textForLength.startsWith("\n") || textForLength.startsWith(" ")) {
                    if (textForLength.startsWith(" ")) {
                        textForLength = textForLength.substring(1);//一个一个切
                    } else {
                        textForLength = textForLength.substring((2));
                    }
                }
                //是否为空内容
                if (TextUtils.isEmpty(textForLength) == false) {
                    KeyBoardToolBoxView.this.mKeyboardOperateListener.onSendText(text);
                    KeyBoardToolBoxView.this.mInputEditText.setText("");
                } else {
                    ToastUtils.showToast(getContext(), "不能发送空消息");
                }
            }
        });
        // Each click sets both the send button and the input box to the opposite of the send
        // button's current enabled state, so they stay in step as long as they start in step.
        findViewById(R.id.btn_test).setOnClickListener((v) -> {
            boolean enabled = mButtonSendText.isEnabled();
            mButtonSendText.setEnabled(!enabled);
            mInputEditText.setEnabled(!enabled);
        });
    }

    /**
     * Returns the same field as getInputEt, typed as a plain EditText.
     */
    public EditText getInputEditText() {
        return this.mInputEditText;
    }

    public void setKeyboardOperateListener(ChatKeyboard.KeyboardOperateListener keyboardOperateListener) {
        this.mKeyboardOperateListener = keyboardOperateListener;
    }

    public ChatKeyboard.KeyboardOperateListener getKeyboardOperateListener() {
        return this.mKeyboardOperateListener;
    }
}
