/*
 * Second-to-last step of sign-up: collects phone number, ID card number, name and a password typed
 * twice, checks them, and sends phone, ID card and password to the "RegisterChange" web service on
 * a worker thread. The worker stores the reply in webServiceResult and posts a code to mHandler,
 * which runs on the main thread. A reply of "-1" shows the network message, and any reply other
 * than "true" is shown as it is. A reply of "true" opens RegisterTwoActivity with the four values
 * in a Bundle.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Class.Common;

/***
 * 用户注册
 * 注册时只记录新手机号、姓名、身份证号和密码,下一步继续注册基本
 */
public class RegisterOneActivity extends Activity {

	/**
	 * Points at the newest instance once onCreate runs; RegisterTwoActivity calls finish on it
	 * after a successful registration.
	 */
	public static RegisterOneActivity instance = null;
	/**
	 * Written by the worker thread before it posts a message, then read by mHandler for code 2, so
	 * the text shown is the reply of the latest request.
	 */
	public String webServiceResult;
	public String phoneNo;
	public String idCardNo;
	public String name;
	public String password;
	public String comPassword;

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires the window feature to be requested before setContentView; setFeatureInt
		// afterwards fills the custom title with the shared titlebar layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_one);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		instance = this;

		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView txtTitle = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		// The shared title bar has a Next button that this screen does not use.
		btnTitleBarNext.setVisibility(View.GONE);
		txtTitle.setText("用户注册");

		btnTitleBarBack.setOnClickListener(new Button.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});
		// 注册页面主体部分的点击事件
		LinearLayout main = (LinearLayout) findViewById(R.id.linear_register_one);
		// Tapping empty space in the form closes the soft keyboard.
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏自带输入键盘
				imm.hideSoftInputFromWindow(RegisterOneActivity.this
						.getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	public void onNextClick(View view) {
		phoneNo = ((EditText) findViewById(R.id.t_register_phoneno)).getText()
				.toString();
		idCardNo = ((EditText) findViewById(R.id.t_register_idcardno))
				.getText().toString();
		name = ((EditText) findViewById(R.id.t_register_name)).getText()
				.toString();
		password = ((EditText) findViewById(R.id.t_register_password))
				.getText().toString();
		comPassword = ((EditText) findViewById(R.id.t_register_compassword))
				.getText().toString();
		// Checks run in this order and only the first failure is shown; empty phone and empty name
		// together report only the phone. Values are not trimmed, so a single space passes.
		if (phoneNo.equals("")) {
			Common.ShowMessage(RegisterOneActivity.this, "手机号不能为空！");
		} else if (idCardNo.equals("")) {
			Common.ShowMessage(RegisterOneActivity.this, "身份证不能为空！");
		} else if (name.equals("")) {
			Common.ShowMessage(RegisterOneActivity.this, "姓名不能为空！");
		} else if (password.equals("")) {
			Common.ShowMessage(RegisterOneActivity.this, "密码不能为空！");
		} else if (comPassword.equals("")) {
			Common.ShowMessage(RegisterOneActivity.this, "确认密码不能为空！");
		} else if (!password.equals(comPassword)) {
			Common.ShowMessage(RegisterOneActivity.this, "密码和确认密码不相同！");
		} else {
			// The web service call runs off the main thread, and its result comes back only
			// through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The name is not sent here; it is only carried on to the next screen.
					String[] parameter = { "phoneNo", "idCardNo", "password" };
					String[] parameterValue = { phoneNo, idCardNo, password };
					webServiceResult = Common.CallWebService(
							getApplicationContext(), "RegisterChange",
							parameter, parameterValue);
					// "-1" is taken as a network failure and "true" as success; any other reply is
					// treated as a server message.
					if (webServiceResult.equals("-1")) {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else if (!webServiceResult.equals("true")) {
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Common.ShowMessage(RegisterOneActivity.this,
						getString(R.string.NetWorkMessage));
				break;
			case 2:
				Common.ShowMessage(RegisterOneActivity.this, webServiceResult);
				break;
			case 3:
				// The Bundle keys match the ones RegisterTwoActivity.onSubmitClick reads.
				Intent intent = new Intent();
				intent.setClass(RegisterOneActivity.this,
						RegisterTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("phoneNo", phoneNo);
				bundle.putString("idCardNo", idCardNo);
				bundle.putString("name", name);
				bundle.putString("password", password);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Touches that no child view consumes close the keyboard; the return value is true only when
	 * the keyboard was actually hidden.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏自带输入键盘
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}
}
