/*
 * Lets the user set a siren duration in minutes, a volume level and an on/off switch, then saves
 * them and sends them as one comma-separated message through MessageCenter. onCreate registers
 * this activity with MessageCenter and reads the phone number and activity tag that together name
 * the preferences file. It then calls initView to restore saved values and bindListener to wire
 * the buttons. The duration comes from a NumWheelView picker, and the isWheelOpen flag is shared
 * by the touch handler, the picker buttons and onWindowFocusChanged so that one picker is open at
 * a time. Nothing is saved or sent until Submit is pressed.
 */
package com.beldator.heyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.heyi.h7.R;
import com.beldator.heyi.helper.GlobalFun;
import com.beldator.heyi.helper.MessageCenter;
import com.zzmcc.smsauto.util.wheel.NumWheelView;

import java.util.Locale;

public class AlarmVolumeAndTimeActivity extends Activity {

	EditText timeEditText;
	ImageButton switchImageButton;
	NumWheelView numberWheelView;
	Spinner volumeSpinner;
	/**
	 * Activity tag from GlobalFun; appended to the phone number it names the preferences file, so
	 * saved values are kept apart per phone number and per screen.
	 */
	String tagString;
	String tel;
	/**
	 * True while a picker is showing; one tap delivers several touch events, and this flag keeps
	 * each of them from creating another picker.
	 */
	boolean isWheelOpen = false;
	/**
	 * Chosen duration as a bare number string; Submit saves and sends this, not the EditText text,
	 * which also carries the unit.
	 */
	String timeString = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmvolumeandtime);
		tagString = GlobalFun.getRunningActivityName(this);
		// MessageCenter holds a single context, so it is set here and again in onResume to point
		// at the screen in front.
		MessageCenter.getInstance().context = this;
		tel = MessageCenter.getInstance().getPhoneNumber();

		initView();
		bindListener();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Clears the guard whenever this window regains focus, so the picker can open again even
		// if it closed without its OK or Cancel handler running.
		if (hasFocus) {
			isWheelOpen = false;
		}
		Log.i("hjr", "hasFocus:" + hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageCenter.getInstance().context = this;
	}

	// 德语环境下报警时长最多为3分钟
	boolean isDe = false;

	private void initView() {
		// Read once; the German limit of 3 minutes is applied to the restored value here and to
		// the picker range on each touch.
		isDe = isDeutschLanguage();

		switchImageButton = findViewById(R.id.imageButtonSwitch);
		String switchString = getSetString("switchImageButton");
		// An empty string means nothing was saved, and the switch keeps the image and tag from the
		// layout; values other than "0" and "1" are ignored too.
		if (switchString.length() != 0) {
			if (switchString.equals("0")) {
				switchImageButton.setTag("0");
				switchImageButton.setImageResource(R.drawable.switch_off);
			} else if (switchString.equals("1")) {
				switchImageButton.setTag("1");
				switchImageButton.setImageResource(R.drawable.switch_on);
			}
		}

		timeEditText = findViewById(R.id.timeInput);
		// With no input type the keyboard cannot edit the field; the value changes only through
		// the picker.
		timeEditText.setInputType(InputType.TYPE_NULL);

		volumeSpinner = findViewById(R.id.spinner1);
		// Position 2 is the default; setSpinnerValue replaces it only when a position was saved,
		// since getSetInt returns -1 otherwise.
		volumeSpinner.setSelection(2);
		setSpinnerValue(volumeSpinner, "spinner1");
		timeString = getSetString("timeEditText");
		if (timeString.length() == 0) {
			timeString = "5";
		}
		// A non-numeric saved string makes parseInt throw; the exception is swallowed and the text
		// is shown unchanged. Example: saved "10" becomes "3" under German and stays "10"
		// elsewhere.
		try {
			if (isDe ) {
				if(Integer.parseInt(timeString)>3){
					timeString = "3";
				}
			}
			
		} catch (Exception e) {
		}
		timeEditText.setText(timeString + getString(R.string.Minute));
		
		timeEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below leaves the event to the EditText's own handling; a picker
				// is created only when none is open.
				if (!isWheelOpen) {
                    int timeDef = 5;
                    int timeMax = 255;
                    try {
                        // The wheel starts at the current value; a non-numeric string keeps the
                        // default 5, which German then clamps to 3. Example: "10" gives range
                        // 0..255 starting at 10, or 0..3 starting at 3 under German.
                        timeDef = Integer.parseInt(timeString);
                    } catch (Exception ex){

                    }

                    if (isDe) {
                        if (timeDef > 3) {
                            timeDef = 3;
                        }

                        timeMax = 3;
                    }
					numberWheelView = new NumWheelView(
                            AlarmVolumeAndTimeActivity.this,
                            getString(R.string.Siren_duration),
                            getString(R.string.Minute), 0, timeMax, timeDef);
					numberWheelView.createDateDialog();
					isWheelOpen = true;
					numberWheelView.okButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Only OK updates timeString and the field; Cancel leaves both
									// as they were.
									timeString = numberWheelView.getDateString(2);
									timeEditText
											.setText(timeString
													+ getString(R.string.Minute));
									numberWheelView.finish();
									isWheelOpen = false;
								}
							});
					numberWheelView.cancelButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									numberWheelView.finish();
									isWheelOpen = false;
								}
							});

				}
				return false;
			}
		});
	}

	/*
	 * 按钮处理方法
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the screen without saving, as the Back button does; other keys get default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/*************************************************************************************
	 * 按钮事件
	 **************************************************************************************/
	public void bindListener() {
		/*
		 * 界面上按钮处理方法
		 */
		findViewById(R.id.buttonBack).setOnTouchListener(
				GlobalFun.addPressedEffect);
		findViewById(R.id.buttonBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.imageButtonSwitch).setOnTouchListener(
				GlobalFun.addPressedEffect);
		findViewById(R.id.imageButtonSwitch).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageButton im = (ImageButton) v;
						// The tag, "0" or "1", is the switch state that Submit saves and sends as
						// the fourth field.
						if (im.getTag() == "1") {
							im.setTag("0");
							im.setImageResource(R.drawable.switch_off);
						} else {
							im.setTag("1");
							im.setImageResource(R.drawable.switch_on);
						}
					}
				});

		findViewById(R.id.buttonSubmit).setOnTouchListener(
				GlobalFun.addPressedEffect);
		findViewById(R.id.buttonSubmit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Values are stored before sending, so the next visit shows them whatever
						// SendMessage then does.
						saveSetString("timeEditText",timeString);
                        saveSetString("switchImageButton", switchImageButton.getTag().toString());
						saveSetInt("spinner1", volumeSpinner.getSelectedItemPosition());
						
						// Fields are password, fixed field 27, spinner position, switch tag and
						// minutes. Example: position 2, switch on and 5 minutes give P,27,2,1,5
						// with P the password string.
						MessageCenter.getInstance().SendMessage(
								MessageCenter.getInstance().getPasswordString()
										+ "," + 27 + ","
										+ getSpinnerValue(R.id.spinner1)
										+ "," + findViewById(R.id.imageButtonSwitch).getTag()
										+ "," + timeString,
								AlarmVolumeAndTimeActivity.this);
					}
				});
	}

	public boolean isDeutschLanguage() {
		Locale locale = this.getResources().getConfiguration().locale;
		// 获得语言种类
		String language = locale.getLanguage();

		// Only the language code is compared, so every German region gets the limit.
		if ("de".equals(language)) {
			return true;
		} else {
			return false;
		}
	}

	
    public String getSpinnerValue(int id) {
        Spinner spinner = findViewById(id);
        // Returns the position index as text, not the item text.
        return spinner.getSelectedItemPosition()+"";
    }
    
	// 保存设置
	private void saveSetBool(String keyString, boolean b) {
		// Every helper opens the same preferences file named by tel + tagString; commit writes
		// before returning.
		SharedPreferences settings = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean(keyString, b);
		PE.commit();
	}

	// 读取设置
	private Boolean getSetBool(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		return sp.getBoolean(keyString, false);
	}

	// 保存checkBox默认状态
	private void saveCheckBox(CheckBox cb, String keyString) {
		// Stores 1 for checked and 0 for unchecked; a null box stores nothing.
		if (cb != null) {
			if (cb.isChecked()) {
				saveSetInt(keyString, 1);
			} else {
				saveSetInt(keyString, 0);
			}
		}
	}

	// 设置checkBox默认状态
	private void setCheckBox(CheckBox cb, String keyString) {
		if (cb != null) {
			int rcb = getSetInt(keyString);
			// -1 means nothing saved; values other than 0 and 1 leave the box unchanged.
			if (rcb != -1) {
				if (rcb == 0) {
					cb.setChecked(false);
				} else if (rcb == 1) {
					cb.setChecked(true);
				}
			}
		}
	}

	// 保存EditText默认值
	private void saveSetString(String keyString, String string) {
		SharedPreferences settings = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putString(keyString, string);
		PE.commit();
	}

	// 读取EditText默认值
	private String getSetString(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		// Missing keys read as an empty string, which callers treat as not saved.
		return sp.getString(keyString, "");
	}

	// 设置EditText默认Text值
	private void setEditText(EditText et, String keyString) {
		if (et != null) {
			String rcb = getSetString(keyString);
			if (rcb.length() != 0) {
				et.setText(rcb);
			}
		}
	}

	// 保存设置
	private void saveSetInt(String keyString, int b) {
		SharedPreferences settings = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putInt(keyString, b);
		PE.commit();
	}

	// 读取设置
	private int getSetInt(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString,
				Activity.MODE_APPEND);
		// -1 is the not-saved marker that setSpinnerValue and setCheckBox test for.
		return sp.getInt(keyString, -1);
	}

	// 设置spinner默认Text值
	private void setSpinnerValue(Spinner s, String keyString) {
		if (s != null) {
			int rcb = getSetInt(keyString);
			if (rcb != -1) {
				s.setSelection(rcb);
			}
		}
	}
}
