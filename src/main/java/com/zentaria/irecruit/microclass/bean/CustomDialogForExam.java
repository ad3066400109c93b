/*
 * Builds a themed exam dialog from a fixed layout. A Builder collects a title, either a message or
 * a custom content view, and up to two button labels with their listeners; create() then inflates
 * the layout, fills it and returns the dialog unshown. Button clicks reach the listeners with the
 * dialog and the positive or negative button code, and this code never dismisses the dialog.
 */
package com.zentaria.irecruit.microclass.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Dialog，样式，for 在线测试
 */
public class CustomDialogForExam extends Dialog {
	public CustomDialogForExam(Context context) {
		super(context);
	}

	public CustomDialogForExam(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String confirmText;
		private String cancelText;
		private String message;
		private View contentView;
		/**
		 * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
		 * Dialog.
		 */
		private OnClickListener confirmListener;
		private OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setCancelButton(String cancelButtonText,
				OnClickListener listener) {
			this.cancelText = cancelButtonText;
			this.cancelListener = listener;
			return this;
		}

		public Builder setConfirmButton(String confirmButtonText,
				OnClickListener listener) {
			this.confirmText = confirmButtonText;
			this.confirmListener = listener;
			return this;
		}

		public CustomDialogForExam create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom Theme
			final CustomDialogForExam dialog = new CustomDialogForExam(context,
					R.style.examDialog);
			View layout = inflater.inflate(
					R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) layout.findViewById(R.id.exam_dialog_title))
					.setText(title);
			// A message wins over a content view: when both are set the content view is ignored,
			// and when only the content view is set it replaces every child of the content
			// container.
			if (message != null) {
				((TextView) layout.findViewById(R.id.exam_dialog_message))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.exam_dialog_content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.exam_dialog_content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// set the confirm button
			if (confirmText != null) {
				((Button) layout.findViewById(R.id.exam_dialog_confirm))
						.setText(confirmText);
				// With a label but no listener the confirm button is hidden; with no label it
				// keeps the layout's own text and stays visible, with no handler set here.
				if (confirmListener != null) {
					((Button) layout.findViewById(R.id.exam_dialog_confirm))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// dialog is final so the anonymous listener can capture it,
									// which is how the caller's listener receives the dialog it
									// belongs to.
									confirmListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				} else {
					layout.findViewById(R.id.exam_dialog_confirm)
							.setVisibility(View.GONE);
				}
			}

			// set the cancel button
			if (cancelText != null) {
				((Button) layout.findViewById(R.id.exam_dialog_cancel))
						.setText(cancelText);
				// A labelled cancel button with no listener stays visible with no handler set
				// here, while a missing label hides the button.
				if (cancelListener != null) {
					((Button) layout.findViewById(R.id.exam_dialog_cancel))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.exam_dialog_cancel).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
