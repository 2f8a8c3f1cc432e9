/*
 * Shows one visitor reservation and sends the reviewer's decision to the web service. onCreate
 * takes the GuestReserve from the "guestReserve" extra, fills the text views and keeps its id in
 * guestMessageID. It shows either the approve and refuse buttons (state "0") or an approved status
 * (states "1" and "2"). onSubmitYesClick, and the confirm button of the dialog from
 * onSubmitNoClick, call the GuestApprove web method on a worker thread with state "1" or "2". The
 * reply goes into showMessageString, and mHandler on the main thread shows it in a dialog that
 * closes the screen, or shows a network error message.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Entity.GuestReserve;

/**
 * 
 * 访客审批页面
 */
public class ApproveInfoActivity extends Activity {
	/**
	 * Set in onCreate from the reservation and read by the worker threads. It tells GuestApprove
	 * which reservation to update.
	 */
	private String guestMessageID;
	/**
	 * Written by a worker thread and read by mHandler for what 1; each thread assigns it before
	 * sending that message.
	 */
	private String showMessageString;
	/**
	 * Set from the dialog text on the main thread before the worker thread that reads it is
	 * started.
	 */
	private String refuseReason;
	public GuestReserve guestReserveInfo;
	public TextView txtApprovaler;
	public TextView txtCompanyAddress;
	public TextView txtRe;
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.approveinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button btnTitleBarBack = (Button)findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button)findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("预约信息");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApproveInfoActivity.this.finish();
				ApproveInfoActivity.this.onBackPressed();
			}
			
			
		});
		
		// The layout has two sets of status views and buttons, with and without the suffix 1, and
		// every visibility change below is applied to both sets.
		TextView txtApplyer = (TextView) findViewById(R.id.txtApproveInfoApplyer);
		TextView txtPhoneNo = (TextView) findViewById(R.id.txtApproveInfoPhoneNo);
		TextView txtApplyDate = (TextView) findViewById(R.id.txtApproveInfoApplyDate);
		TextView txtReserveDate = (TextView) findViewById(R.id.txtApproveInfoReserveDate);
		TextView txtBuilding = (TextView) findViewById(R.id.txtApproveInfoBuilding);
		TextView txtCompanyName = (TextView) findViewById(R.id.txtApproveInfoCompnay);
		TextView txtCompanyAddress = (TextView) findViewById(R.id.txtApproveInfoAddress);
		TextView txtNote = (TextView) findViewById(R.id.txtApproveInfoNotes);
		TextView txtStatus = (TextView) findViewById(R.id.txtApproveInfoStatus);
		TextView txtStatus1 = (TextView) findViewById(R.id.txtApproveInfoStatus1);
		Button btnApprove = (Button) findViewById(R.id.btnApproveYes);
		Button btnRefuse = (Button) findViewById(R.id.btnApproveNo);
		Button btnApprove1 = (Button) findViewById(R.id.btnApproveYes1);
		Button btnRefuse1 = (Button) findViewById(R.id.btnApproveNo1);
		
		//获取传递过来的GuestReserve实体
		// The key "guestReserve" must match the extra name used by the screen that starts this
		// one. A missing extra leaves guestReserve null, and the setText calls below then throw.
		GuestReserve guestReserve = (GuestReserve)getIntent().getSerializableExtra("guestReserve");
		
		txtApplyer.setText(guestReserve.getFromUserName());
		txtPhoneNo.setText(guestReserve.getFromPhoneNo());
		txtApplyDate.setText(guestReserve.getApplyForTime());
		txtReserveDate.setText(guestReserve.getAccessTime());
		txtBuilding.setText(guestReserve.getToBuildingName());
		txtCompanyName.setText(guestReserve.getToCustomerName());
		txtCompanyAddress.setText(guestReserve.getAddress());
		txtNote.setText(guestReserve.getNote());
		guestMessageID = guestReserve.getId();
		
		//如果审批状态为未审批，则按钮是显示，状态值隐藏，反之显示状态值，隐藏按钮
		if (guestReserve.getApprovalState().equals("0")){
			txtStatus.setVisibility(View.GONE);
			txtStatus1.setVisibility(View.GONE);
		} else {
			if (guestReserve.getApprovalState().equals("1") || guestReserve.getApprovalState().equals("2")){
				btnApprove.setVisibility(View.GONE);
				btnRefuse.setVisibility(View.GONE);
				btnApprove1.setVisibility(View.GONE);
				btnRefuse1.setVisibility(View.GONE);
				txtStatus.setText("已审批");
				txtStatus1.setText("已审批");
			}
		}
		
	}
	
	//通过按钮提交审批信息
	public void onSubmitYesClick(View view){
		new Thread(new Runnable() {
			@Override
			public void run() {
				//初始化调用WebService所需要的参数，以及参数的值
				String[] para = new String[] {"guestMessageID","approvalState","refuseReason"};
				String[] paraValue = new String[] {guestMessageID, "1","" };
				showMessageString = Common.CallWebService(getApplicationContext(), 
														  "GuestApprove", 
														  para, paraValue);
				// A reply of "-1" becomes what 2, the network error. Any other non-empty reply
				// becomes what 1 and is shown as the result text. An empty reply sends no message,
				// so no dialog appears.
				if (showMessageString.equals("-1")){
					//通过Handler发送消息通知主线程处理数据
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else {
					if (showMessageString == null || showMessageString.length() <= 0){
						return;
					}
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				
			}	
		}).start();
	}
	
	//拒绝审批按钮提交审批拒绝
	public void onSubmitNoClick(View view){
		// The reason editor accepts several lines and is six lines tall with text starting at the
		// top. The LengthFilter cuts input at 200 characters.
		final EditText inputServer = new EditText(this);
		inputServer.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputServer.setMinLines(6);
		inputServer.setGravity(Gravity.TOP);
		inputServer.setSingleLine(false);
		inputServer.setHint("限制字数200字");
		inputServer.setHorizontallyScrolling(false);
		inputServer.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Cancel has a null listener, so it only dismisses the dialog and no request is sent.
		builder.setTitle("拒绝理由").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				refuseReason = inputServer.getText().toString();
				// An empty reason sends nothing: the dialog closes and the reservation stays as it
				// was.
				if (refuseReason != null && !refuseReason.equals("")){
					new Thread(new Runnable() {
						public void run() {
							//初始化调用WebService所需要的参数，以及参数的值
							String[] para = new String[] {"guestMessageID","approvalState","refuseReason"};
							// This is the same request as approval, but with state "2" and the
							// typed reason.
							String[] paraValue = new String[] {guestMessageID, "2", refuseReason };
							showMessageString = Common.CallWebService(getApplicationContext(), 
																	  "GuestApprove", 
																	  para, paraValue);
							if (showMessageString.equals("-1")){
								//通过Handler发送消息通知主线程处理数据
								Message message = new Message();
								message.what = 2;
								mHandler.sendMessage(message);
							} else {
								if (showMessageString == null || showMessageString.length() <= 0){
									return;
								}
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							}
							
						}	
					}).start();
				}
			}
		});
		builder.show();
	}
	// 通过Handler处理机制处理线程返回的结果
		@SuppressLint("HandlerLeak")
		public Handler mHandler = new Handler(){
			@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//处理审批结果的显示
				case 1:
					// Case 1 shows the server's reply text. Confirming it finishes this screen and
					// returns to whichever screen started it.
					AlertDialog.Builder builder = new AlertDialog.Builder(ApproveInfoActivity.this);
					builder.setTitle("审批状态").setIcon(android.R.drawable.ic_dialog_info).setMessage(showMessageString);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.show();
		            break;
				//WebService调用出错时，显示网络链接出错
				case 2:
					// Case 2 shows the NetWorkMessage string and keeps the screen open, so the
					// reviewer can submit again.
					Common.ShowMessage(ApproveInfoActivity.this, getString(R.string.NetWorkMessage));
					break;
				}
				super.handleMessage(msg);
			}
		};
}
