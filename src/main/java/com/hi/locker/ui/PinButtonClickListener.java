/*
 * Handles a PIN button by adding the button's tag to the static PinView.enteredPin, which all
 * PinView instances share. It verifies the entry once it reaches four characters and then
 * refreshes the indicators.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

final class PinButtonClickListener implements View.OnClickListener {
	final PinView pinView;

	PinButtonClickListener(PinView view) {
		super();
		pinView = view;
	}

	public final void onClick(View view) {
		// 判断是否开启按键震动
		if (PreferenceManager.getDefaultSharedPreferences(pinView.context).getBoolean("enable_vibrate_button", false)) {
			Vibrator vibrator = (Vibrator) pinView.context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(30);
		}
		
		// 得到按钮的值
		String digit = (String) view.getTag();

		// 得到已输入的+(按下的值)
		PinView.enteredPin = PinView.enteredPin + digit;
		// 输入满4位，进入密码验证
		if (PinView.enteredPin.length() == 4) {
			pinView.verifyEnteredPin();
		}
		// 更新已输入位数的显示
		pinView.showIndicators(PinView.enteredPin.length());
	}
}
