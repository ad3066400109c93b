/*
 * Builds the whole screen in code: a hint line, nine numbered cell buttons, and redraw and confirm
 * buttons. Pressing a cell disables it and appends its index to a shared buffer, so each cell
 * counts at most once per drawing. Confirm reads the buffer, clears it, and branches on whether a
 * gesture is already saved and whether a first drawing is pending.
 */
package com.zentaria.irecruit.lock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyBase;

import java.io.IOException;

/**
 * 手势密码解锁：3×3 的格子依次点选后确定，与 LockPatternUtils 保存的手势比对；还没有手势时先设置（两次一致才保存）。
 * AtyBaseLock 回到前台时以 FLAGS=5 启动本界面（进入微课堂前解锁）。成功后清除待验证标记并以 RESULT_OK 结束。
 */
public class UnlockGesturePasswordActivity extends AtyBase implements View.OnClickListener {

	/**
	 * The minimum length applies only when setting a new gesture. Checking against a saved one
	 * accepts any length.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternUtils lockPatternUtils;
	private TextView tv_hint;
	private final Button[] cells = new Button[9];
	/**
	 * Holds cell indices 0-8 in press order; for example, pressing the buttons labeled 1, 5 and 9
	 * gives "048".
	 */
	private final StringBuilder pattern = new StringBuilder();
	/** 设置手势时第一次画的手势，未设置时为 null */
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockPatternUtils = app.getLockPatternUtils();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_hint = new TextView(this);
		tv_hint.setGravity(Gravity.CENTER);
		root.addView(tv_hint);
		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(this);
			for (int col = 0; col < 3; col++) {
				// The index runs 0-8 row by row. The tag carries it for onClick, while the label
				// shows the index plus one.
				int index = row * 3 + col;
				cells[index] = new Button(this);
				cells[index].setTag(index);
				cells[index].setText(String.valueOf(index + 1));
				cells[index].setOnClickListener(this);
				line.addView(cells[index]);
			}
			root.addView(line);
		}
		LinearLayout actions = new LinearLayout(this);
		Button btn_clear = new Button(this);
		btn_clear.setText("重画");
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearPattern();
			}
		});
		Button btn_ok = new Button(this);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPatternDone();
			}
		});
		actions.addView(btn_clear);
		actions.addView(btn_ok);
		root.addView(actions);
		setContentView(root);

		// The hint is chosen once here; every later hint is set by onPatternDone.
		tv_hint.setText(lockPatternUtils.savedPatternExists() ? "请绘制手势密码" : "请设置手势密码");
	}

	@Override
	public void onClick(View v) {
		// Disabling the cell stops it from being appended twice in one drawing until clearPattern
		// enables it again.
		v.setEnabled(false);
		pattern.append(v.getTag());
	}

	private void clearPattern() {
		pattern.setLength(0);
		for (Button cell : cells) {
			cell.setEnabled(true);
		}
	}

	private void onPatternDone() {
		String drawn = pattern.toString();
		// The buffer is cleared before branching, so every outcome, including a wrong gesture,
		// starts the next drawing with an empty buffer and all cells enabled.
		clearPattern();
		// A saved gesture takes priority; firstPattern is consulted only when nothing is saved.
		if (lockPatternUtils.savedPatternExists()) {
			if (lockPatternUtils.checkPattern(drawn)) {
				unlocked();
			} else {
				tv_hint.setText("手势密码错误，请重新绘制");
			}
		} else if (firstPattern == null) {
			// For example, "012" has 3 cells and is rejected, while "0124" passes and becomes the
			// first drawing.
			if (drawn.length() < MIN_CELLS) {
				tv_hint.setText("至少连接" + MIN_CELLS + "个点，请重新绘制");
			} else {
				firstPattern = drawn;
				tv_hint.setText("请再次绘制手势密码");
			}
		} else if (firstPattern.equals(drawn)) {
			try {
				lockPatternUtils.saveLockPattern(drawn);
				unlocked();
			} catch (IOException e) {
				e.printStackTrace();
				tv_hint.setText("手势密码保存失败，请重试");
			}
		} else {
			// A mismatch discards the first drawing, so setting a gesture starts over from the
			// beginning.
			firstPattern = null;
			tv_hint.setText("两次绘制不一致，请重新设置手势密码");
		}
	}

	private void unlocked() {
		PreferenceStore.setSecurityAuthorized(getApplicationContext(), false);
		setResult(RESULT_OK);
		finish();
	}
}
