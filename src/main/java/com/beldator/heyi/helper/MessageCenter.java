package com.beldator.heyi.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.heyi.h7.R;

/**
 * Holds the alarm panel's phone number and password and sends the panel its commands by SMS.
 * Callers set context before they call the rest.
 */
public class MessageCenter {

	private static final MessageCenter instance = new MessageCenter();

	public Context context;

	public static MessageCenter getInstance() {
		return instance;
	}

	// The number and password are kept in preferences until the start screen is given others.
	private SharedPreferences panel() {
		return context.getSharedPreferences("panel", Context.MODE_PRIVATE);
	}

	public void setPanel(String phoneNumber, String password) {
		panel().edit().putString("phoneNumber", phoneNumber).putString("password", password).commit();
	}

	public String getPhoneNumber() {
		return panel().getString("phoneNumber", "");
	}

	public String getPasswordString() {
		return panel().getString("password", "");
	}

	public void SendMessage(String text, Context context) {
		String phoneNumber = getPhoneNumber();
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, null, null);
		Toast.makeText(context, context.getString(R.string.Sent, phoneNumber, text), Toast.LENGTH_SHORT).show();
	}
}
