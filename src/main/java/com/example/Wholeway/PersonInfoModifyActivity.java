/*
 * Lets the user edit one profile value: the text box is filled from the launching intent's "value"
 * extra, and the completion button sends the edited text, with the "id" and "fieldName" extras, to
 * the UpdateUserInfo web service on a background thread. The thread reports back through mHandler
 * on the main thread, which either shows a failure toast or returns the text as the "finish"
 * result extra and closes.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Class.Common;

public class PersonInfoModifyActivity extends Activity {

	private String userinfo;
	/**
	 * Set on the UI thread at each completion click and read later by the worker thread and the
	 * handler.
	 */
	private String txtValue;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 means the service replied "-1"; code 2 means any other non-null reply.
			switch (msg.what) {
			case 1:
				Common.ToastShowMessage(getApplicationContext(), "网络连接失败");
				break;
			case 2:
				// Hand the edited value back to the caller and close
				Intent intent = new Intent(PersonInfoModifyActivity.this, PersonInfoActivity.class);
				intent.putExtra("finish", txtValue);  
				PersonInfoModifyActivity.this.setResult(RESULT_OK, intent); 
                finish(); 
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personinfo_modify);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setText("完成");
		text.setText("修改资料");
		// The activity must be started with extras, since bundle is dereferenced here and in the
		// worker thread.
		final Bundle bundle = this.getIntent().getExtras();
		final EditText txtEditText = (EditText) findViewById(R.id.person_modify);
		txtEditText.setText(bundle.getString("value"));
		btnTitleBarBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});

		btnTitleBarNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtValue = txtEditText.getText().toString();
				new Thread(new Runnable() {
					public void run() {
						// Names pair with parameterValue by position, so both arrays must keep the
						// same order.
						String[] parameter = { "userID", "filedName", "value" };
						String[] parameterValue = { bundle.getString("id"),
								 bundle.getString("fieldName"),txtValue};
						userinfo = Common.CallWebService(getApplicationContext(),
								"UpdateUserInfo", parameter, parameterValue);
						// A null reply sends no message, so the screen stays open with no
						// feedback.
						if (userinfo != null) {
							if (userinfo.equals("-1")) {
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 2;
								mHandler.sendMessage(message);

							}

						}
					}
				}).start();
				
			}
		});
	}

}
