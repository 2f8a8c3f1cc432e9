/*
 * Phone-number login screen. onSubmitClick checks that both fields are filled, then a worker
 * thread calls the "PhoneLogin" web service and posts a result code to mHandler. mHandler runs on
 * the main thread and either saves the first returned user into the "login" SharedPreferences and
 * shows a success dialog, or shows an error. The reply string travels through the shared userInfo
 * field, which the worker writes before sending the message and the handler reads afterwards.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Class.ParsingXml;
import com.example.Entity.UserInfo;

import java.util.List;

/**
 * @category 个人登录界面
 * 
 */
public class LoginActivity extends Activity{
	
	private String phoneNo;  //手机号码
	private String password;  //密码
	/**
	 * Raw web service reply, written on the worker thread and read in mHandler; on failure it is
	 * shown to the user as it is.
	 */
	public String userInfo;  //返回信息
	/**
	 * Points to the most recently created instance; it is set in onCreate.
	 */
	public static  LoginActivity instance=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and the custom title bar layout can
		// only be attached after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 注意要先将上面的声明加上否则出错
		setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		
		instance=this;

		Button btnTitleBarBack = (Button) this.findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) this .findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) this.findViewById(R.id.barTextView);
		
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);// 不显示

		text.setText("登录");// 设置标题栏内容
		
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoginActivity.this.finish();
				LoginActivity.this.onBackPressed();
			}
		});

	}
	
	public void onSubmitClick(View v){
		// One Message per click, sent by whichever branch of the worker runs; a Message can be
		// sent only once, so it must not be reused across clicks.
		final Message message=new Message();
		phoneNo=((EditText)this.findViewById(R.id.textMobileNumber)).getText().toString();
		password=((EditText)this.findViewById(R.id.textPassword)).getText().toString();
		// Empty fields stop here with a prompt, and no network call is made.
		if(phoneNo.equals("")){
			Common.ShowMessage(LoginActivity.this, "手机号码不能为空！");
		}else if(password.equals("")){
			Common.ShowMessage(LoginActivity.this, "密码不能为空！");
		}else{
			// The web call runs off the main thread because Android forbids network access there;
			// results come back only through mHandler.
			new Thread(new Runnable() {
				
				public void run() {
					
					//调用登录WebService
					String[] parameter={"phoneNo","password"};
					String[] parameterValue={phoneNo,password};
					userInfo = Common.CallWebService(
							LoginActivity.this.getApplicationContext(),
							"PhoneLogin", parameter, parameterValue);
					// Three outcomes: "-1" means no data could be fetched (code 2, generic network
					// message); a reply longer than 11 characters that contains "List" is treated
					// as a user list (code 1); anything else is treated as an error text from the
					// server (code 3).
					if (userInfo.equals("-1")) {
						// 没有获取到数据
						message.what = 2;
						mHandler.sendMessage(message);
					} else if (userInfo.length() > 11
							&& userInfo.contains("List")) {
						// 说明登录成功
						message.what = 1;
						mHandler.sendMessage(message);
					} else {

						message.what = 3;
						mHandler.sendMessage(message);
					}
					
				}
			}).start();
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				//将数据保存到SharedPreferences
				List<UserInfo> listUserInfo=ParsingXml.ParseXmlToUserInfo(userInfo);
				SharedPreferences sharedPreferences=LoginActivity.this.getSharedPreferences("login",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putString("id",listUserInfo.get(0).getId());
				editor.putString("phoneNo",listUserInfo.get(0).getPhoneNo());
				editor.putString("nickName",listUserInfo.get(0).getNickName());
				editor.putString("name",listUserInfo.get(0).getName());
				editor.putString("userID",listUserInfo.get(0).getId());
				editor.putString("IdCardNo",listUserInfo.get(0).getIDCardNo());
				editor.putString("sex",listUserInfo.get(0).getSex());
				editor.putString("birthday",Common.ConvertShortDate(listUserInfo.get(0).getBirthday()));
				editor.putString("isLocal",listUserInfo.get(0).getIsLocal());
				editor.putString("address",listUserInfo.get(0).getAddress());
				editor.putString("createTime",listUserInfo.get(0).getCreateTime());
				// commit writes synchronously, so the values are saved before the dialog appears
				// and before this screen can close.
				editor.commit();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoginActivity.this);
				builder.setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("登录成功!");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The screen closes only when the user confirms the success dialog.
						LoginActivity.this.finish();
					}
				});
				builder.show();
				break;

			
			case 2:
				Common.ShowMessage(LoginActivity.this, getString(R.string.NetWorkMessage));
				break;
				
			case 3:
				// For code 3 the server's own reply text is the message shown.
				Common.ShowMessage(LoginActivity.this,userInfo);
				break;
				
			default:
				break;
			
			}
		}
	};
	
	// 触摸隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity (not consumed by a child view) hide the soft keyboard;
		// the return value is whether the keyboard was hidden, which tells the system whether the
		// event was handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);// 隐藏键盘

	}
	
	//注册
	public void onRegistrationClick(View v){
		Intent intent = new Intent(LoginActivity.this,RegisterOneActivity.class);
		startActivity(intent);
	}
}
