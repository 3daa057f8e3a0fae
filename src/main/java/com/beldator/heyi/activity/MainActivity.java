/*
 * Fills both fields from the values MessageCenter keeps in preferences. A settings button click
 * stores the trimmed number and the raw password back there, then starts that button's screen.
 * MessageCenter reads preferences through its context field, so both onCreate and onResume set
 * that field first.
 */
package com.beldator.heyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.heyi.h7.R;
import com.beldator.heyi.helper.MessageCenter;

/**
 * The start screen: takes the alarm panel's phone number and password, then opens a settings
 * screen.
 */
public class MainActivity extends Activity {

	EditText phoneNumberEditText;
	EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must come before the two getters below, which read preferences through this
		// context.
		MessageCenter.getInstance().context = this;
		phoneNumberEditText = findViewById(R.id.phoneNumberInput);
		passwordEditText = findViewById(R.id.passwordInput);
		phoneNumberEditText.setText(MessageCenter.getInstance().getPhoneNumber());
		passwordEditText.setText(MessageCenter.getInstance().getPasswordString());
		bindListener(R.id.buttonDelayTime, DelayTimeActivity.class);
		bindListener(R.id.buttonAlarmVolumeAndTime, AlarmVolumeAndTimeActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each return, so the shared field refers to this screen whenever it is in
		// front.
		MessageCenter.getInstance().context = this;
	}

	private void bindListener(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNumber = phoneNumberEditText.getText().toString().trim();
				// Every screen names its preferences and sends its SMS with the number.
				if (phoneNumber.length() == 0) {
					Toast.makeText(MainActivity.this, R.string.Enter_phone_number, Toast.LENGTH_SHORT).show();
					return;
				}
				// The number is trimmed, but the password is stored as typed, spaces included.
				MessageCenter.getInstance().setPanel(phoneNumber, passwordEditText.getText().toString());
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
