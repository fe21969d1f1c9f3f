/*
 * Builder holds the title, message and two button texts and listeners; create inflates the dialog
 * layout, fills both text views and binds each button. Clicks only call the listener with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so closing it is up to that listener.
 */
package com.telmevo.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.telmevo.R;

/**
 * 自定义提示框：标题、内容和确定、取消两个按钮，按钮的监听自己关闭对话框。
 */
public class ZDYDialog extends android.app.Dialog {

	public ZDYDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public ZDYDialog create() {
			// Each call builds a new dialog from the builder's current values, so one builder can
			// create several.
			final ZDYDialog dialog = new ZDYDialog(context, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_zdy_show);
			((TextView) dialog.findViewById(R.id.zdy_title)).setText(title);
			((TextView) dialog.findViewById(R.id.zdy_message)).setText(message);
			bindButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private static void bindButton(final ZDYDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) dialog.findViewById(id);
			// A null text hides the button and ignores its listener; an empty string still shows
			// it.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A shown button without a listener does nothing on click.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
