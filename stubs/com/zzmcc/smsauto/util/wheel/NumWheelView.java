/*
 * Stand-in for the outside wheel library's NumWheelView, which can't be had here: a small working
 * replacement with only the members the settings screens call. It shows a dialog with the title,
 * Android's own NumberPicker as the number wheel, the unit, and OK and Cancel buttons.
 */
package com.zzmcc.smsauto.util.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class NumWheelView {

	public Button okButton;
	public Button cancelButton;

	private final Context context;
	private final String title;
	private final String unit;
	private final int min;
	private final int max;
	private final int start;
	private Dialog dialog;
	private NumberPicker picker;

	public NumWheelView(Context context, String title, String unit, int min, int max, int start) {
		this.context = context;
		this.title = title;
		this.unit = unit;
		this.min = min;
		this.max = max;
		this.start = start;
	}

	/** Builds the wheel dialog from min to max, turned to start, and shows it. */
	public void createDateDialog() {
		picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(start);
		TextView unitView = new TextView(context);
		unitView.setText(unit);
		LinearLayout wheelRow = new LinearLayout(context);
		wheelRow.setGravity(Gravity.CENTER);
		wheelRow.addView(picker);
		wheelRow.addView(unitView);

		okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttonRow.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(wheelRow);
		content.addView(buttonRow);
		dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(content);
		dialog.show();
	}

	/**
	 * The number the wheel shows, as a plain decimal string ("5", not "05"): the form the screens
	 * store and send, whatever format they pass.
	 */
	public String getDateString(int format) {
		return String.valueOf(picker.getValue());
	}

	/** Closes the dialog. */
	public void finish() {
		dialog.dismiss();
	}
}
