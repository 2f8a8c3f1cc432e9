/*
 * Last step of sign-up: gathers sex from a single-choice dialog, a birth date from a date-picker
 * dialog, and an address. It joins these with the four values passed from RegisterOneActivity and
 * sends them to "BasicRegisterUserInfo" on a worker thread. When the reply is "注册成功", a second
 * thread calls "PhoneLogin" with phone and password; if that reply looks like a user list, it
 * posts code 3, and mHandler then parses the list and saves the user into the "login"
 * SharedPreferences. Each reply other than "-1" also posts code 2, which shows the reply in a
 * dialog. Codes 2 and 3 come from different threads, so they can arrive in either order.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.Class.Common;
import com.example.Class.ParsingXml;
import com.example.Entity.UserInfo;

import java.util.Calendar;
import java.util.List;

/***
 * 用户注册2（补充注册基本信息）
 */
public class RegisterTwoActivity extends Activity implements
		View.OnTouchListener {

	/**
	 * Set in onCreate; holds the newest instance of this screen.
	 */
	public static RegisterTwoActivity instance = null;
	private String webServiceResult;
	/**
	 * Raw PhoneLogin reply, written by the inner thread and parsed only in case 3.
	 */
	private String webServiceLogin;
	/**
	 * Indexed by the dialog's which argument, so its order is the order shown.
	 */
	private String[] sexs = { "男", "女" };
	private String phoneNo;
	private String idCardNo;
	private String name;
	private String password;
	private String sex;
	private String born;
	private String address;

	private EditText txtSex;
	private EditText txtBorn;

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_two);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		instance = this;

		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView txtTitle = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		txtTitle.setText("完善个人信息");

		btnTitleBarBack.setOnClickListener(new Button.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});
		// 注册页面主体部分的点击事件
		LinearLayout main = (LinearLayout) findViewById(R.id.linear_register_two);
		main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏自带输入键盘
				imm.hideSoftInputFromWindow(RegisterTwoActivity.this
						.getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		// 获取编辑框实例
		txtSex = (EditText) findViewById(R.id.t_register_sex);
		txtBorn = (EditText) findViewById(R.id.t_register_born);
		// Both fields use this activity's onTouch, so a tap opens a picker instead of the
		// keyboard.
		txtSex.setOnTouchListener(this);
		txtBorn.setOnTouchListener(this);

	}

	/**
	 * The first-step values are read from the Intent at submit time. Sex, birthday and address are
	 * not checked, so empty strings are sent as they are.
	 */
	public void onSubmitClick(View view) {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		phoneNo = bundle.getString("phoneNo");
		idCardNo = bundle.getString("idCardNo");
		name = bundle.getString("name");
		password = bundle.getString("password");
		sex = ((EditText) findViewById(R.id.t_register_sex)).getText()
				.toString();
		born = ((EditText) findViewById(R.id.t_register_born)).getText()
				.toString();
		address = ((EditText) findViewById(R.id.t_register_address)).getText()
				.toString();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String[] parameter = { "phoneNo", "idCardNo", "password",
						"name", "sex", "birthday", "isLocal", "address" };
				// isLocal is always sent as the fixed value "是本市人员".
				String[] parameterValue = { phoneNo, idCardNo, password, name,
						sex, born, "是本市人员", address };
				webServiceResult = Common.CallWebService(
						getApplicationContext(),
						"BasicRegisterUserInfo", parameter, parameterValue);
				if (webServiceResult.equals("-1")) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					// Success is recognised only by this exact reply text.
					if (webServiceResult.equals("注册成功")) {// 注册成功
						// 注册成功后直接登录
						new Thread(new Runnable() {

							@Override
							public void run() {
								String[] parameter = { "phoneNo", "password" };
								String[] parameterValue = { phoneNo, password };
								webServiceLogin = Common.CallWebService(
										getApplicationContext(), "PhoneLogin",
										parameter, parameterValue);
								// Login counts as successful only when the reply is longer than 11
								// characters and contains "List". Otherwise nothing is posted, and
								// the user is not saved or told.
								if (webServiceLogin.length() > 11
										&& webServiceLogin.contains("List")) {// 验证成功
									Message msg = new Message();
									msg.what = 3;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
					// Posted for both success and failure text, so the dialog shows whatever the
					// server replied.
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Common.ShowMessage(RegisterTwoActivity.this,
						getString(R.string.NetWorkMessage));
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisterTwoActivity.this);
				builder.setTitle("提示信息")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(webServiceResult);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Only after success does OK close this screen,
								// RegisterOneActivity and LoginActivity; after a failure the
								// dialog just closes so the user can edit.
								if (webServiceResult.equals("注册成功")) {// 如果注册成功，点击确定之后的操作
									finish();
									RegisterOneActivity.instance.finish();
									LoginActivity.instance.finish();
								}
							}
						});
				builder.show();
				break;
			case 3:
				// Takes the first parsed user and expects the list to have at least one entry.
				List<UserInfo> _listUserInfo = ParsingXml
						.ParseXmlToUserInfo(webServiceLogin);
				SharedPreferences sp = getSharedPreferences("login",
						Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				// The same id is stored under both "id" and "userID".
				editor.putString("id", _listUserInfo.get(0).getId());
				editor.putString("phoneNo", _listUserInfo.get(0).getPhoneNo());
				editor.putString("nickName", _listUserInfo.get(0).getNickName());
				editor.putString("name", _listUserInfo.get(0).getName());
				editor.putString("userID", _listUserInfo.get(0).getId());
				editor.putString("IdCardNo", _listUserInfo.get(0).getIDCardNo());
				editor.putString("sex", _listUserInfo.get(0).getSex());
				editor.putString("birthday",
						Common.ConvertShortDate(_listUserInfo.get(0)
								.getBirthday()));
				editor.putString("isLocal", _listUserInfo.get(0).getIsLocal());
				editor.putString("address", _listUserInfo.get(0).getAddress());
				editor.putString("createTime", _listUserInfo.get(0)
						.getCreateTime());
				// commit writes synchronously on the main thread before the handler returns.
				editor.commit();
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏自带输入键盘
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a dialog, but true is returned for every event, so these fields
		// never handle touches themselves.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.t_register_sex) {
				new AlertDialog.Builder(this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(sexs, 0,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										txtSex.setText(sexs[which]);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null).show();
			}
			if (v.getId() == R.id.t_register_born) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				View view = View.inflate(this, R.layout.datetime_dialog, null);

				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.time_picker);
				final TextView lblTimeDialog = (TextView) view
						.findViewById(R.id.lblTimeDialog);
				// The shared dialog layout also holds a time picker and label; hiding both leaves
				// a date-only picker.
				timePicker.setVisibility(View.GONE);
				lblTimeDialog.setVisibility(View.GONE);
				ab.setView(view);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				// Starts at today; Calendar.MONTH is zero-based, as DatePicker expects.
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);

				// Input type is set to TYPE_NULL while the touch is forwarded, so the field takes
				// focus without raising the keyboard. The type is then restored and the cursor
				// moved to the end.
				int inType = txtBorn.getInputType();
				txtBorn.setInputType(InputType.TYPE_NULL);
				txtBorn.onTouchEvent(event);
				txtBorn.setInputType(inType);
				txtBorn.setSelection(txtBorn.getText().length());

				ab.setTitle("选取起始时间");
				ab.setPositiveButton("确  定", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						StringBuffer sb = new StringBuffer();
						// getMonth is zero-based, hence the +1; picking 5 March 1990 gives month 2
						// and the text "1990-03-05".
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));

						txtBorn.setText(sb);
						dialog.cancel();
					}
				});
				Dialog dialog = ab.create();
				dialog.show();
			}
		}
		return true;
	}

}
