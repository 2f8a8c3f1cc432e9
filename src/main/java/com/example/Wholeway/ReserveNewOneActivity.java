/*
 * First step of a new reservation: collects the host's phone number and the visit date, asks the
 * service for that phone's buildings and customers, and passes them on to the second step.
 * onNextClick checks that both fields are filled, calls the service on a background thread and
 * posts message 1, 2 or 3 to mHandler depending on the reply. Message 1 saves the phone and date
 * in the "reserveInfo_one" preferences, parses the reply into building and customer lists and
 * starts ReserveNewTwoActivity with both. Touching the date field opens a date picker instead of
 * typing.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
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
import com.example.Entity.Building;
import com.example.Entity.Customer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ReserveNewOneActivity extends Activity implements View.OnTouchListener {

	
	private String name = "";
	private String phoneNo = "";
	private String reserveTime = "";
	/**
	 * Raw service reply, written on the worker thread and read by the handler for messages 1 and
	 * 3.
	 */
	private String building;
	
	public static ReserveNewOneActivity instance = null;
	
	private EditText txtReserveNewDate; // 访问日期
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The phone and date are saved before the next step starts.
				SharedPreferences sharedPreferences = getSharedPreferences("reserveInfo_one", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("phoneNo", phoneNo);
				editor.putString("reserveTime",reserveTime);
				editor.commit();
				// The same reply string is parsed twice, once for buildings and once for
				// customers.
				List<Building> listBuildings = ParsingXml.ParseXmlToBuilding(building);
				List<Customer> listCustomers = ParsingXml.ParseXmlToCustomer(building);
				Intent intent = new Intent(ReserveNewOneActivity.this,ReserveNewTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("listBuildings", (Serializable) listBuildings);
				bundle.putSerializable("listCustomers", (Serializable) listCustomers);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				Common.ShowMessage(ReserveNewOneActivity.this,getString(R.string.NetWorkMessage));
				break;
			case 3:
				// For a reply that is neither "-1" nor a list, the reply text itself is shown as
				// the message.
				Common.ShowMessage(ReserveNewOneActivity.this,building);
				break;
			
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reservenew_one);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar); 
		instance = this;
		Button btnTitleBarBack = (Button)findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button)findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView)findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("访客预约-第一步");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {  
	         public void onClick(View v) {  
	        	finish();
	        	onBackPressed();
	         }  
	     }); 
		LinearLayout l = (LinearLayout)findViewById(R.id.linear_reserve_new_one);  
        // Tapping the background of the form hides the soft keyboard.
        l.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                //隐藏软键盘  
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        });
        SharedPreferences spRead = getSharedPreferences("login", MODE_PRIVATE);
        name = spRead.getString("name", "none");
        TextView txtTextView = (TextView)findViewById(R.id.txtNewApplyer);
        txtTextView.setText("申请人:"+name);
        
        txtReserveNewDate = (EditText) findViewById(R.id.txtReserveNewDate);
		txtReserveNewDate.setOnTouchListener(this);
	}
	
	public void onNextClick(View v) 
	{
		// Both fields are read fresh on every click, and the worker thread reads the phoneNo field
		// set here.
		phoneNo = ((EditText) findViewById(R.id.txtReserveNewPhoneNo)).getText().toString();
		reserveTime = ((EditText) findViewById(R.id.txtReserveNewDate)).getText().toString();
		if(phoneNo.equals("")){
			Common.ShowMessage(this,"被访问人手机号码不能为空！");
		}else if(reserveTime.equals("")){
			Common.ShowMessage(this,"访问日期不能为空！");
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 获取所有Building
					String[] parameter = { "phoneNo" };
					String[] parameterValue = { phoneNo };
					building = Common.CallWebService(getApplicationContext(),"GetCustomersAndBuildingsByPhoneNo",
							 parameter, parameterValue);
					if (building.equals("-1")) {
						Message message = new Message();
						message.what = 2;
						mHandler.sendMessage(message);
					} else if (building != null && building.contains("List")) {
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 3;
						mHandler.sendMessage(message);
					}
				}	
			}).start();
		}
	}

	/**
	 * 显示日期选择Dialog
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// The dialog opens only on ACTION_DOWN, and returning true consumes every touch event, so
		// the field never handles touches on its own.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.datetime_dialog, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
			TextView lblTimeDialog = (TextView) view.findViewById(R.id.lblTimeDialog);
			timePicker.setVisibility(View.GONE);
			lblTimeDialog.setVisibility(View.GONE);
			builder.setView(view);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// The picker starts at today's date.
			datePicker.init(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), null);
			switch (v.getId()) {
			case R.id.txtReserveNewDate:
				int inType = txtReserveNewDate.getInputType();
				// TYPE_NULL is set only while the touch is forwarded, so the field takes focus and
				// a cursor without the soft keyboard; the old input type is restored straight
				// after.
				txtReserveNewDate.setInputType(InputType.TYPE_NULL);
				txtReserveNewDate.onTouchEvent(event);
				txtReserveNewDate.setInputType(inType);
				txtReserveNewDate.setSelection(txtReserveNewDate.getText().length());
				builder.setTitle("选取起始时间");
				builder.setPositiveButton("确  定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								StringBuffer sb = new StringBuffer();
								// DatePicker months are zero-based, hence the +1; month index 2
								// and day 7 become "03" and "07".
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								txtReserveNewDate.setText(sb);
								dialog.cancel();
							}
						});
				break;
			}
			Dialog dialog = builder.create();
			dialog.show();
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes hide the keyboard; the return value is whatever
		// hideSoftInputFromWindow reports.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);   
	}
}
