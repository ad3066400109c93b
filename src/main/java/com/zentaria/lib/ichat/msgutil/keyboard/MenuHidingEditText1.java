/*
 * An EditText that keeps the selection action mode from starting: its selection callback refuses
 * to create the mode, and long-click is turned off. The callback's item handlers rewrite the whole
 * field with setText on copy, cut and paste and show a toast after each action.
 * setInsertionDisabled reaches into the framework Editor by reflection to turn off its insertion
 * controller, and suggestions are disabled.
 */
package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.irecruit.R;

import java.lang.reflect.Field;

public class MenuHidingEditText1 extends AppCompatEditText {

    private final Context mContext;
    private MenuHidingEditText1 editText;
    private int isselect = 0;

    public MenuHidingEditText1(Context context) {
        super(context);
        mContext = context;
        editText = this;

        blockContextMenu();
    }

    public MenuHidingEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        editText = this;

        blockContextMenu();
    }

    public MenuHidingEditText1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        editText = this;

        blockContextMenu();
    }

    private void blockContextMenu() {
        setCustomSelectionActionModeCallback(new ClipboardActionCallback());
        // Without long-click, a long press does not start text selection.
        setLongClickable(false);
    }

    private class ClipboardActionCallback implements ActionMode.Callback {

        private Menu menu;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false aborts the action mode, so no menu is prepared or shown through this
            // callback.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menu.clear();
            menuInflater.inflate(R.menu.menu, menu);
            this.menu = menu;
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.it_all) {
                // Select-all shows a toast and, unlike the other items, leaves the menu open.
                editText.selectAll();
                Toast.makeText(mContext, "完成全选", Toast.LENGTH_SHORT).show();

            } else if (itemId == R.id.it_copy) {
                String s = getSelectText(SelectMode.COPY);
                // Copy writes back the unchanged full text returned by getSelectText.
                editText.setText(s);
                Toast.makeText(mContext, "选中的内容已复制到剪切板", Toast.LENGTH_SHORT).show();
                menu.close();
            } else if (itemId == R.id.it_cut) {
                // Cut writes back the text without the selection. For example, "hello" with
                // selection 1..3 becomes "hlo", and the clipboard holds "el".
                String s = getSelectText(SelectMode.CUT);
                editText.setText(s);
                Toast.makeText(mContext, "选中的内容已剪切到剪切板", Toast.LENGTH_SHORT).show();
                menu.close();
            } else if (itemId == R.id.it_paste) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager.hasPrimaryClip()) {
                    // Paste replaces the whole field with the first clip item's text rather than
                    // inserting it at the cursor.
                    editText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText());
                }
                menu.close();
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Copies the selected text to the clipboard and returns the whole text,
     * or for CUT the text without the selection.
     */
    private String getSelectText(SelectMode mode) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The bounds go to substring unordered, so this needs start <= end and both bounds within
        // the text.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        Log.i("TAG", "selectionStart=" + selectionStart + ",selectionEnd=" + selectionEnd);
        String s = editText.getText().toString();
        String substring = s.substring(selectionStart, selectionEnd);
        Log.i("TAG", "substring=" + substring);
        ClipData clipData = ClipData.newPlainText(null, substring);
        clipboardManager.setPrimaryClip(clipData);
        return mode == SelectMode.COPY ? s : s.substring(0, selectionStart) + s.substring(selectionEnd);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only delegates to the superclass.
        boolean result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Framework menu item ids; ID_SELECT and ID_SELECTION_MODE both hold selectTextMode.
     */
    private static final int ID_SELECT = android.R.id.selectTextMode;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_PASTE = android.R.id.paste;
    private static final int ID_SELECT_ALL = android.R.id.selectAll;
    private static final int ID_SELECTION_MODE = android.R.id.selectTextMode;

    private void setInsertionDisabled() {
        // Any failure in the lookups below is swallowed, so where the fields are missing the view
        // keeps its default behaviour.
        try {
            // mEditor is a private field of TextView, and neither it nor the Editor flag is public
            // API, so both are reached through reflection.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            // Setting the flag to false turns off the editor's insertion controller on this view.
            mInsertionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
            // ignore exception here
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    public enum SelectMode {
        COPY,//拷贝
        CUT,//剪切
    }
}
