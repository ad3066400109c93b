/*
 * Replaces the system text-selection menu of an EditText with menus from app resources and
 * performs select-all, select, copy, cut and paste itself. The menu shown is chosen from the
 * shared field isselect and from whether the clipboard holds text, and each item handler updates
 * isselect, so the next menu depends on the last action. On API 23 and later one Callback2 serves
 * both selection and insertion action modes, while earlier versions get ClipboardActionCallback,
 * which repeats the same logic for selection mode only. Pasting inserts only the clipboard text
 * before its first comma and writes that shortened text back to the clipboard.
 */
package com.zentaria.lib.ichat.msgutil.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.msgutil.emoji.EmojiUtil;

public class MenuHidingEditText extends AppCompatEditText {

    private final Context mContext;
    /**
     * Self-reference used by the callbacks; each constructor points it at this view.
     */
    private MenuHidingEditText editText;
    /**
     * Menu state shared by both callbacks. 0 picks menu or menu0 depending on the clipboard, 1
     * (after select-all or select) picks menu1, and 2 (after a cut that empties the field) picks
     * menu2; any other value leaves the menu empty.
     */
    private int isselect = 0;

    public MenuHidingEditText(Context context) {
        super(context);
        mContext = context;
        editText = this;
        blockContextMenu();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        editText = this;
        blockContextMenu();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        editText = this;
        blockContextMenu();
    }

    private void blockContextMenu() {
        // Callback2 and setCustomInsertionActionModeCallback exist only from API 23, hence the
        // split by version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textSelectionActionModeCallback = new ActionMode.Callback2() {
                private Menu menu;

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning true lets the mode start; the items themselves are added in
                    // onPrepareActionMode.
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    // Clearing drops the framework's own items, so only the inflated resource
                    // items remain. The menu is rebuilt on every prepare, so it follows the
                    // current isselect and clipboard.
                    menu.clear();
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence paste = clipboardManager.getText();
                    // In state 1 both branches inflate menu1, so clipboard content does not change
                    // this menu.
                    if (isselect == 1) {
                        if (!TextUtils.isEmpty(paste)) {
                            menuInflater.inflate(R.menu.menu1, menu);
                        } else {
                            menuInflater.inflate(R.menu.menu1, menu);
                        }

                    } else if (isselect == 0) {
                        if (!TextUtils.isEmpty(paste)) {
                            menuInflater.inflate(R.menu.menu, menu);
                        } else {
                            menuInflater.inflate(R.menu.menu0, menu);
                        }
                    } else if (isselect == 2) {
                        menuInflater.inflate(R.menu.menu2, menu);
                    }
                    // Kept so onActionItemClicked can close the menu after handling an item.
                    this.menu = menu;
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int itemId = item.getItemId();
                    // Select-all moves to state 1 so the next prepare shows menu1.
                    if (itemId == R.id.it_all) {
                        editText.selectAll();
                        isselect = 1;
                        menu.close();
                    } else if (itemId == R.id.it_select) {
                        if (editText.getText().length() != 0) {
                            isselect = 1;
                            // Selects the one character before the cursor: a cursor at 3 in
                            // "hello" gives 2..3 ("l"), and a cursor at 0 gives the empty range
                            // 0..0. The setSelection after this block then places the cursor at
                            // the end of the text.
                            editText.setSelection(Math.max(editText.getSelectionStart() - 1, 0), editText.getSelectionStart());
                        }
                        menu.close();
                        editText.setSelection(editText.getText().length());
                    } else if (itemId == R.id.it_copy) {
                        // Copies the selection to the clipboard; the returned text is not used, so
                        // the field is left unchanged.
                        getSelectText(SelectMode.COPY);
                        isselect = 0;
                        menu.close();
                        editText.setSelection(editText.getText().length());
                    } else if (itemId == R.id.it_cut) {
                        // Puts the selection on the clipboard first, because the delete below
                        // removes it from the field.
                        getSelectText(SelectMode.CUT);
                        // Removes the selected range from the text, keeping its spans. If
                        // nothing is left, the state becomes 2.
                        editText.getText().delete(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                        if (TextUtils.isEmpty(editText.getText())) {
                            isselect = 2;
                        } else {
                            isselect = 0;
                        }
                        menu.close();
                        editText.setSelection(editText.getText().length());
                    } else if (itemId == R.id.it_paste) {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        CharSequence paste = clipboardManager.getText();
                        if (!TextUtils.isEmpty(paste)) {
                            // split with limit -1 always yields at least one element, so [0]
                            // exists; it is the text before the first comma. For example,
                            // "abc,def" gives "abc" and ",def" gives an empty string.
                            String deviceSn = paste.toString().split(",", -1)[0];
                            // The clipboard is overwritten with the shortened text, so later
                            // pastes and menu checks see it instead of the original.
                            clipboardManager.setText(deviceSn);
                            Log.d("TAG ", "onTextPaste() called, deviceSn=" + deviceSn);


                            int index = editText.getSelectionStart();
                            Editable editable = editText.getEditableText();
                            //先插入要粘贴的文本内容
                            CharSequence news = EmojiUtil.parseEmoji(getContext(), deviceSn, null);
                            // A negative index, or one at or past the end, appends; any other
                            // index inserts at the selection start without replacing a selected
                            // range. In "hello", index 5 appends and index 2 inserts between "he"
                            // and "llo".
                            if (index < 0 || index >= editable.length()) {
                                editable.append(news);
                            } else {
                                editable.insert(index, news);
                            }
                        }
                        // Paste returns to state 0 even when the clipboard held no text.
                        isselect = 0;
                        menu.close();
                    }
                    // false reports the item as not handled by this callback.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                    // Uses the default content rectangle when positioning the floating menu.
                    super.onGetContentRect(mode, view, outRect);
                }
            };
            // The same callback object, and so the same isselect, drives both the selection menu
            // and the menu shown for a bare cursor.
            setCustomSelectionActionModeCallback(textSelectionActionModeCallback);
            setCustomInsertionActionModeCallback(textSelectionActionModeCallback);
        } else {
            // Before API 23 only selection mode is customised; the insertion menu stays the
            // framework default.
            setCustomSelectionActionModeCallback(new ClipboardActionCallback());
        }
    }

    /**
     * Pre-API-23 counterpart of the Callback2 above. Menu choice and item handling must be changed
     * in both places to keep behaviour the same across versions.
     */
    private class ClipboardActionCallback implements ActionMode.Callback {

        private Menu menu;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menu.clear();
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence paste = clipboardManager.getText();
            if (isselect == 1) {
                if (!TextUtils.isEmpty(paste)) {
                    menuInflater.inflate(R.menu.menu1, menu);
                } else {
                    menuInflater.inflate(R.menu.menu1, menu);
                }

            } else if (isselect == 0) {
                if (!TextUtils.isEmpty(paste)) {
                    menuInflater.inflate(R.menu.menu, menu);
                } else {
                    menuInflater.inflate(R.menu.menu0, menu);
                }
            } else if (isselect == 2) {
                menuInflater.inflate(R.menu.menu2, menu);
            }
            this.menu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.it_all) {
                editText.selectAll();
                isselect = 1;
                menu.close();
            } else if (itemId == R.id.it_select) {
                if (editText.getText().length() != 0) {
                    isselect = 1;
                    editText.setSelection(Math.max(editText.getSelectionStart() - 1, 0), editText.getSelectionStart());
                }
                menu.close();
                editText.setSelection(editText.getText().length());
            } else if (itemId == R.id.it_copy) {
                getSelectText(SelectMode.COPY);
                isselect = 0;
                menu.close();
                editText.setSelection(editText.getText().length());
            } else if (itemId == R.id.it_cut) {
                getSelectText(SelectMode.CUT);
                editText.getText().delete(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                if (TextUtils.isEmpty(editText.getText())) {
                    isselect = 2;
                } else {
                    isselect = 0;
                }
                menu.close();
                editText.setSelection(editText.getText().length());
            } else if (itemId == R.id.it_paste) {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence paste = clipboardManager.getText();
                if (!TextUtils.isEmpty(paste)) {
                    String deviceSn = paste.toString().split(",", -1)[0];
                    clipboardManager.setText(deviceSn);
                    Log.d("TAG ", "onTextPaste() called, deviceSn=" + deviceSn);


                    int index = editText.getSelectionStart();
                    Editable editable = editText.getEditableText();
                    //先插入要粘贴的文本内容
                    CharSequence news = EmojiUtil.parseEmoji(getContext(), deviceSn, null);
                    if (index < 0 || index >= editable.length()) {
                        editable.append(news);
                    } else {
                        editable.insert(index, news);
                    }
                }
                isselect = 0;
                menu.close();
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Holds the API 23+ callback built in blockContextMenu; it stays null on older versions.
     */
    private ActionMode.Callback2 textSelectionActionModeCallback;

    /**
     * Copies the selected text to the clipboard and returns the whole text,
     * or for CUT the text without the selection.
     */
    private String getSelectText(SelectMode mode) {
        // The selection bounds are ordered, so a backward selection also works. With no selection
        // (start == end), an empty string is copied. Example: "hello" with selection 1..3 copies
        // "el"; COPY returns "hello" and CUT returns "hlo".
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        Log.i("TAG", "selectionStart=" + selectionStart + ",selectionEnd=" + selectionEnd);
        String s = editText.getText().toString();
        String substring = s.substring(selectionStart, selectionEnd);
        Log.i("TAG", "substring=" + substring);
        // The clip has no label and replaces whatever primary clip the clipboard held.
        ClipData clipData = ClipData.newPlainText(null, substring);
        clipboardManager.setPrimaryClip(clipData);
        return mode == SelectMode.COPY ? s : s.substring(0, selectionStart) + s.substring(selectionEnd);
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
