/*
 * Lets the user choose three numbers, an arm delay and an alarm delay in seconds and a dial count,
 * each through a NumWheelView picker, then saves them and sends them together through
 * MessageCenter. onCreate registers the activity with MessageCenter and reads the phone number and
 * activity tag that name the preferences file. initView restores the saved strings and attaches a
 * picker to each field, and bindListener wires Back and Submit. All three pickers share the
 * numberWheelView field and the isWheelOpen flag, so at most one is open and the field refers to
 * it. Values reach storage and the message only when Submit is pressed.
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
import android.widget.Spinner;

import com.heyi.h7.R;
import com.beldator.heyi.helper.GlobalFun;
import com.beldator.heyi.helper.MessageCenter;
import com.zzmcc.smsauto.util.wheel.NumWheelView;

public class DelayTimeActivity extends Activity {

	EditText delayTimeInputEditText;
	EditText enterDelayTimeInputEditText;
	EditText callNumberInputEditText;
	NumWheelView numberWheelView;
	String tagString;
	String tel;
	/**
	 * Set when any picker opens and cleared by OK, Cancel or regained focus; every touch event on
	 * a field checks it, so a tap opens one picker, not several.
	 */
	boolean isWheelOpen = false;
	/**
	 * These three strings hold bare numbers; the field text adds the unit from resources, and
	 * Submit sends these strings, not the field text.
	 */
	String delayTimeString = "0";
	String enterString = "15";
	String callNumberString = "5";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delaytime);
		tagString = GlobalFun.getRunningActivityName(this);
		// MessageCenter keeps a single context, so it is reassigned here and in onResume to this
		// screen.
		MessageCenter.getInstance().context = this;
		tel = MessageCenter.getInstance().getPhoneNumber();
		initView();	
		bindListener();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Regaining focus also clears the guard, so a picker closed without its button handlers
       // does not block later taps.
       if(hasFocus){
    	   isWheelOpen = false;
       }
       Log.i("hjr", "hasFocus:"+hasFocus);
     }
	@Override
	protected void onResume() {
		super.onResume();
		MessageCenter.getInstance().context = this;
	}
	
	private void initView() {
		delayTimeInputEditText = findViewById(R.id.delayTimeInput);
		enterDelayTimeInputEditText = findViewById(R.id.enterDelayTimeInput);
		callNumberInputEditText = findViewById(R.id.callNumberInput);
		
		// TYPE_NULL stops keyboard editing; each field changes only through its picker.
		delayTimeInputEditText.setInputType(InputType.TYPE_NULL);
		delayTimeString = getSetString("delayTimeInputEditText");
		// Empty means nothing saved, so the default 0 is used; a stored value is shown as it is,
		// without checking that it is a number.
		if (delayTimeString.length() == 0) {
			delayTimeString = "0";
			delayTimeInputEditText.setText("0 " + getString(R.string.Second));
		}else{
			delayTimeInputEditText.setText(delayTimeString+" "+getString(R.string.Second));
		}
		
		enterDelayTimeInputEditText.setInputType(InputType.TYPE_NULL);	
		enterString = getSetString("enterDelayTimeInputEditText");
		// The alarm delay defaults to 15 seconds when none is saved.
		if (enterString.length() == 0) {
			enterString = "15";
			enterDelayTimeInputEditText.setText("15 "+getString(R.string.Second));
		}else{
			enterDelayTimeInputEditText.setText(enterString+" "+getString(R.string.Second));
		}
		
		callNumberInputEditText.setInputType(InputType.TYPE_NULL);
		callNumberString = getSetString("callNumberInputEditText");
		// The dial count defaults to 5 when none is saved.
		if (callNumberString.length() == 0) {
			callNumberString = "5";
			callNumberInputEditText.setText("5 "+getString(R.string.Times));
		}else{
			callNumberInputEditText.setText(callNumberString+" "+getString(R.string.Times));
		}
				
		delayTimeInputEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText handle the touch as usual; a picker is created
				// only when none is open.
				if (!isWheelOpen) {
					// The range is 0..255 seconds and the picker starts at 0, not at the saved
					// value; the other two pickers likewise start at their fixed values 15 and 5.
					numberWheelView = new NumWheelView(DelayTimeActivity.this, getString(R.string.Arm_delay_time), getString(R.string.Second), 0, 255, 0);
					numberWheelView.createDateDialog();
					isWheelOpen = true;
					numberWheelView.okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Only OK writes the new value; Cancel keeps the previous string and
							// text.
							delayTimeString = numberWheelView.getDateString(2);
							delayTimeInputEditText.setText(delayTimeString+" "+getString(R.string.Second));
							numberWheelView.finish();
							isWheelOpen = false;
						}
					});
					numberWheelView.cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							numberWheelView.finish();
							isWheelOpen = false;
						}
					});

				}
				return false;
			}
		});
		
		enterDelayTimeInputEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isWheelOpen) {
					// The alarm delay picker covers 0..255 seconds and starts at 15.
					numberWheelView = new NumWheelView(DelayTimeActivity.this, getString(R.string.Alarm_delay_time), getString(R.string.Second), 0, 255, 15);
					numberWheelView.createDateDialog();
					isWheelOpen = true;
					numberWheelView.okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							enterString = numberWheelView.getDateString(2);
							enterDelayTimeInputEditText.setText(enterString+" "+getString(R.string.Second));
							numberWheelView.finish();
							isWheelOpen = false;
						}
					});
					numberWheelView.cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							numberWheelView.finish();
							isWheelOpen = false;
						}
					});

				}
				return false;
			}
		});
	
		callNumberInputEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isWheelOpen) {
					// The dial count picker covers 0..15, a smaller range than the two delays.
					numberWheelView = new NumWheelView(DelayTimeActivity.this, getString(R.string.Dial_times), getString(R.string.Times), 0, 15, 5);
					numberWheelView.createDateDialog();
					isWheelOpen = true;
					numberWheelView.okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							callNumberString = numberWheelView.getDateString(2);
							callNumberInputEditText.setText(callNumberString+" "+getString(R.string.Times));
							numberWheelView.finish();
							isWheelOpen = false;
						}
					});
					numberWheelView.cancelButton.setOnClickListener(new View.OnClickListener() {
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
            // Back closes the screen without saving or sending, as the Back button does.
            if((keyCode == KeyEvent.KEYCODE_BACK)) {
            	finish();
            } else{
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
		findViewById(R.id.buttonBack).setOnTouchListener(GlobalFun.addPressedEffect);
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        findViewById(R.id.buttonSubmit).setOnTouchListener(GlobalFun.addPressedEffect);
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                
                // Values are stored before the message is built, so the next visit shows them
                // whatever SendMessage does.
                saveSetString("delayTimeInputEditText", delayTimeString);
                saveSetString("enterDelayTimeInputEditText", enterString);
                saveSetString("callNumberInputEditText", callNumberString);
                
                // Fields are password, fixed field 26, arm delay, alarm delay and dial count.
                // Example: with the defaults the message is P,26,0,15,5 with P the password
                // string.
                MessageCenter.getInstance().SendMessage(
                                MessageCenter.getInstance().getPasswordString() + "," + 26 
                                                + "," + delayTimeString + "," + enterString + "," + callNumberString, DelayTimeActivity.this);
            }
        });
	}
	

	// 保存设置
	private void saveSetBool(String keyString, boolean b) {
		// Every helper opens the same preferences file, named by phone number plus activity tag,
		// and commit writes it before returning.
		SharedPreferences settings = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putBoolean(keyString, b);
		PE.commit();
	}

	// 读取设置
	private Boolean getSetBool(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		// Missing keys read as false.
		return sp.getBoolean(keyString, false);
	}

	// 保存checkBox默认状态
	private void saveCheckBox(CheckBox cb, String keyString) {
		// Stores 1 or 0 for the checked state; a null box writes nothing.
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
			// -1 means nothing saved; only 0 and 1 change the box.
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
		SharedPreferences settings = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putString(keyString, string);
		PE.commit();
	}

	// 读取EditText默认值
	private String getSetString(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		// Missing keys give an empty string, which initView treats as use the default.
		return sp.getString(keyString, "");
	}

	// 设置EditText默认Text值
	private void setEditText(EditText et, String keyString) {
		if (et != null) {
			String rcb = getSetString(keyString);
			// Leaves the field untouched when the saved string is empty.
			if (rcb.length() != 0) {
				et.setText(rcb);
			}
		}
	}

	// 保存设置
	private void saveSetInt(String keyString, int b) {
		SharedPreferences settings = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		SharedPreferences.Editor PE = settings.edit();
		PE.putInt(keyString, b);
		PE.commit();
	}

	// 读取设置
	private int getSetInt(String keyString) {
		SharedPreferences sp = getSharedPreferences(tel + tagString, Activity.MODE_APPEND);
		// -1 marks a missing key for setCheckBox and setSpinnerValue.
		return sp.getInt(keyString, -1);
	}

	// 设置spinner默认Text值
	private void setSpinnerValue(Spinner s, String keyString) {
		if (s != null) {
			int rcb = getSetInt(keyString);
			// Applies the saved position only when one exists.
			if (rcb != -1) {
				s.setSelection(rcb);
			}
		}
	}
}
