package com.beldator.heyi.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class GlobalFun {

	/**
	 * The running screen's own class name. Screens put it after the panel's phone number in
	 * their preferences file name, so it must hold no '/'.
	 */
	public static String getRunningActivityName(Activity activity) {
		return activity.getClass().getName();
	}

	/**
	 * Dims a view while it is touched. Returns false, so the view's click still fires.
	 */
	public static final View.OnTouchListener addPressedEffect = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				v.setAlpha(0.5f);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				v.setAlpha(1f);
			}
			return false;
		}
	};
}
