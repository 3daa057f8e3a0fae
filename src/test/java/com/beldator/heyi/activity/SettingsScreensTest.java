/*
 * Drives the start screen and both settings screens under Robolectric. The tests check the
 * defaults, the wheel dialogs, the SMS text sent on submit, and that submitted values come back
 * per panel number. Each test reaches a settings screen through open(), which goes through
 * MainActivity, so the number is stored in MessageCenter first. A wheel is found by walking the
 * latest dialog's view tree for its NumberPicker. Sent messages, toasts and dialogs are read from
 * their Robolectric shadows.
 */
package com.beldator.heyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.heyi.h7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job, started as the app starts it: from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/** Types the number and password on the start screen, presses a button, opens what it starts. */
	private static <T extends Activity> T open(Class<T> screen, String number, String password) {
		// A fresh start screen is built on each call, so the typed number replaces whatever an
		// earlier open() stored.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.phoneNumberInput)).setText(number);
		((EditText) main.findViewById(R.id.passwordInput)).setText(password);
		main.findViewById(screen == DelayTimeActivity.class ? R.id.buttonDelayTime : R.id.buttonAlarmVolumeAndTime).performClick();
		// The intent the click recorded is reused to build the settings screen. The assertion
		// fails if the button started some other class.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static void touch(Activity screen, int id) {
		// Only an ACTION_DOWN is sent, with zero times and coordinates, and the tests expect a
		// wheel dialog after just this event.
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static NumberPicker wheel(View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		// A depth-first search that returns the first NumberPicker it meets. For a view that is
		// not a ViewGroup the loop never runs, so the result is null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static NumberPicker latestWheel() {
		// Starts from the decor view of the most recent dialog, so it finds the wheel that the
		// last touch opened.
		return wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static SmsManager sms() {
		return SmsManager.getDefault();
	}

	@Test
	public void startRefusesAnEmptyNumberAndOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonDelayTime).performClick();
		// Nothing is started and the prompt toast shows, because the empty-number check returns
		// before setPanel and startActivity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.Enter_phone_number), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void delayTimesShowDefaultsThenSubmitSavesAndSendsPickedValues() {
		DelayTimeActivity screen = open(DelayTimeActivity.class, "5550101", "1234");
		String second = screen.getString(R.string.Second);
		// Seconds fields put a space between the number and the unit, while the minute field does
		// not.
		assertEquals("0 " + second, text(screen, R.id.delayTimeInput));
		assertEquals("15 " + second, text(screen, R.id.enterDelayTimeInput));
		assertEquals("5 " + screen.getString(R.string.Times), text(screen, R.id.callNumberInput));

		touch(screen, R.id.delayTimeInput);
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker picker = latestWheel();
		assertEquals(0, picker.getMinValue());
		assertEquals(255, picker.getMaxValue());
		assertEquals(0, picker.getValue());
		picker.setValue(30);
		// The OK button belongs to the screen's current wheel and is reached through the screen's
		// public numberWheelView field.
		screen.numberWheelView.okButton.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("30 " + second, text(screen, R.id.delayTimeInput));

		touch(screen, R.id.callNumberInput);
		picker = latestWheel();
		assertEquals(15, picker.getMaxValue());
		assertEquals(5, picker.getValue());
		picker.setValue(9);
		screen.numberWheelView.okButton.performClick();

		screen.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("5550101", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
		// Traced: password 1234, code 26, delay 30, enter delay 15 left at its default, call count
		// 9, joined by commas.
		assertEquals("1234,26,30,15,9", shadowOf(sms()).getLastSentTextMessageParams().getText());

		// Reopening with the same number shows the submitted values, so submit also saved them
		// under that number.
		DelayTimeActivity reopened = open(DelayTimeActivity.class, "5550101", "1234");
		assertEquals("30 " + second, text(reopened, R.id.delayTimeInput));
		assertEquals("9 " + screen.getString(R.string.Times), text(reopened, R.id.callNumberInput));
	}

	@Test
	public void wheelCancelLeavesTheFieldAndOnlyOneWheelOpensAtATime() {
		DelayTimeActivity screen = open(DelayTimeActivity.class, "5550101", "1234");
		touch(screen, R.id.enterDelayTimeInput);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(15, latestWheel().getValue());
		touch(screen, R.id.delayTimeInput);
		// While the enter-delay wheel is open, touching another field creates no second dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		latestWheel().setValue(40);
		screen.numberWheelView.cancelButton.performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the wheel without writing 40 back, and a later touch opens a wheel again.
		assertEquals("15 " + screen.getString(R.string.Second), text(screen, R.id.enterDelayTimeInput));
		touch(screen, R.id.delayTimeInput);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backButtonAndBackKeyCloseWithoutSaving() {
		// Captured first, so the end of the test can show that neither screen sent an SMS.
		Object lastSms = shadowOf(sms()).getLastSentTextMessageParams();
		DelayTimeActivity screen = open(DelayTimeActivity.class, "5550101", "1234");
		touch(screen, R.id.delayTimeInput);
		latestWheel().setValue(60);
		screen.numberWheelView.okButton.performClick();
		screen.findViewById(R.id.buttonBack).performClick();
		assertTrue(screen.isFinishing());

		AlarmVolumeAndTimeActivity siren = open(AlarmVolumeAndTimeActivity.class, "5550101", "1234");
		siren.findViewById(R.id.imageButtonSwitch).performClick();
		siren.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(siren.isFinishing());

		// Fresh screens for the same number show defaults, so neither the picked 60 nor the
		// flipped switch was saved.
		assertEquals("0 " + screen.getString(R.string.Second),
				text(open(DelayTimeActivity.class, "5550101", "1234"), R.id.delayTimeInput));
		assertEquals("0", open(AlarmVolumeAndTimeActivity.class, "5550101", "1234").findViewById(R.id.imageButtonSwitch).getTag());
		assertSame(lastSms, shadowOf(sms()).getLastSentTextMessageParams());
	}

	@Test
	public void sirenShowsDefaultsThenSubmitSendsSpinnerSwitchAndMinutes() {
		AlarmVolumeAndTimeActivity screen = open(AlarmVolumeAndTimeActivity.class, "5550202", "8888");
		ImageButton switchButton = screen.findViewById(R.id.imageButtonSwitch);
		Spinner spinner = screen.findViewById(R.id.spinner1);
		assertEquals("0", switchButton.getTag());
		// The volume spinner starts at position 2, and the switch tag holds the string "0" or "1".
		assertEquals(2, spinner.getSelectedItemPosition());
		assertEquals("5" + screen.getString(R.string.Minute), text(screen, R.id.timeInput));

		switchButton.performClick();
		assertEquals("1", switchButton.getTag());
		spinner.setSelection(1);
		touch(screen, R.id.timeInput);
		NumberPicker picker = latestWheel();
		assertEquals(255, picker.getMaxValue());
		assertEquals(5, picker.getValue());
		picker.setValue(10);
		screen.numberWheelView.okButton.performClick();

		screen.findViewById(R.id.buttonSubmit).performClick();
		assertEquals("5550202", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
		// The fields are ordered spinner position, switch, minutes; the German test's "2,0,3"
		// tells the first two apart.
		assertEquals("8888,27,1,1,10", shadowOf(sms()).getLastSentTextMessageParams().getText());

		AlarmVolumeAndTimeActivity reopened = open(AlarmVolumeAndTimeActivity.class, "5550202", "8888");
		assertEquals("1", reopened.findViewById(R.id.imageButtonSwitch).getTag());
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals("10" + screen.getString(R.string.Minute), text(reopened, R.id.timeInput));
		reopened.findViewById(R.id.imageButtonSwitch).performClick();
		// A switch restored as "1" toggles back to "0".
		assertEquals("0", reopened.findViewById(R.id.imageButtonSwitch).getTag());

		// A different number gets the defaults again, because saved values are kept per panel
		// number.
		AlarmVolumeAndTimeActivity otherPanel = open(AlarmVolumeAndTimeActivity.class, "5550303", "8888");
		assertEquals("5" + screen.getString(R.string.Minute), text(otherPanel, R.id.timeInput));
		assertEquals("0", otherPanel.findViewById(R.id.imageButtonSwitch).getTag());
	}

	@Test
	public void germanCapsASavedSirenDurationAtThreeMinutes() {
		AlarmVolumeAndTimeActivity screen = open(AlarmVolumeAndTimeActivity.class, "5550404", "1234");
		touch(screen, R.id.timeInput);
		latestWheel().setValue(10);
		screen.numberWheelView.okButton.performClick();
		screen.findViewById(R.id.buttonSubmit).performClick();

		// Under the German locale, the 10 minutes saved for this number show as 3, and the wheel's
		// maximum drops to 3.
		RuntimeEnvironment.setQualifiers("de");
		AlarmVolumeAndTimeActivity german = open(AlarmVolumeAndTimeActivity.class, "5550404", "1234");
		assertEquals("3" + german.getString(R.string.Minute), text(german, R.id.timeInput));
		touch(german, R.id.timeInput);
		NumberPicker picker = latestWheel();
		assertEquals(3, picker.getMaxValue());
		assertEquals(3, picker.getValue());
		german.findViewById(R.id.buttonSubmit).performClick();
		// Submitting unchanged sends the capped 3 with spinner 2 and switch 0, so the cap reaches
		// the message too.
		assertEquals("1234,27,2,0,3", shadowOf(sms()).getLastSentTextMessageParams().getText());
	}
}
