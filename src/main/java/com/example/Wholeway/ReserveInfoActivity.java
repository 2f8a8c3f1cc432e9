/*
 * Shows a visitor reservation in one of two modes chosen by the "Type" extra: "1" displays a
 * stored GuestReserve record, and "2" shows a new request built from shared preferences so the
 * user can submit it. Network work runs on background threads. Those threads store their results
 * in fields and post codes 1 to 4 to mHandler, which updates the views on the main thread. In mode
 * "2" a lookup thread fills userInfo and address, and handler code 2 parses the visited person
 * from them. onSubmitClick sends the reservation only after that has happened. The server's reply
 * appears in a dialog (code 3), and code 4 reports a network failure.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Class.ParsingXml;
import com.example.Entity.GuestReserve;
import com.example.Entity.UserInfo;

import java.util.List;

public class ReserveInfoActivity extends Activity
{
	private String fromPhoneNo;// 当前用户手机号
	private String toPhoneNo;// 被访用户手机号
	private String accessTime;// 预约访客时间
	private String note;// 预约访客说明
	private String toBuildingName;// 被访大楼信息
	private String toCustomerName;// 被访公司信息
	private String toBuildingID;// 被访大楼ID
	private String toCustomerID;// 被访公司ID
	private String toUserID;// 被访人ID
	private String toUserName;// 被访人姓名
	private String fromUserID;// 当前用户ID
	private String fromUserName;// 当前用户姓名
	private String address;// 被访公司地址
	/**
	 * Raw reply of the GetUserInfo service; it is written by the lookup thread in onCreate and
	 * parsed by handler case 2 on the main thread.
	 */
	private String userInfo;// 被访人信息
	/**
	 * Reply of the GuestReserve service, set by the submit thread and used as the dialog text in
	 * handler case 3.
	 */
	private String showMessageString;// 返回信息

	/**
	 * Filled from the stored record in mode "1", or by handler case 2 once the lookup finishes in
	 * mode "2".
	 */
	public TextView txtCompanyAddress;
	public TextView txtApprovaler;
	public ImageView imgBarCode;
	public TextView txtRe;
	public GuestReserve guestReserveInfo;
	/**
	 * Written by the ThreadGetImage worker before it posts code 1; null when the download gave no
	 * image.
	 */
	public Bitmap bitmap;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread, so handleMessage can touch views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler()
	{
		@Override
		@SuppressLint(
		{ "HandlerLeak", "SimpleDateFormat" })
		public void handleMessage(Message msg)
		{
			// process incoming messages here
			switch (msg.what)
			{
			// Code 1 arrives after the QR download; with no bitmap the image and its label are
			// hidden instead of left empty.
			case 1:
				if (bitmap == null)
				{
					imgBarCode.setVisibility(View.GONE);
					txtRe.setVisibility(View.GONE);
				} else
				{
					imgBarCode.setImageBitmap(bitmap);// 设置图片相应的界面
				}
				break;
			case 2:
				List<UserInfo> listUserinfos = ParsingXml
						.ParseXmlToUserInfo(userInfo);
				// Only the first parsed user is used. onSubmitClick sends toUserID and toUserName,
				// and sends nothing while they are still null, before this message arrives.
				toUserID = listUserinfos.get(0).getId();
				toUserName = listUserinfos.get(0).getName();
				txtApprovaler.setText(toUserName);
				// In mode "2" the address comes from the ByCustomerIDGetAddress reply, not from a
				// record.
				txtCompanyAddress.setText(address);
				break;
			// Code 3 shows the server's reply to a submitted reservation; OK closes this screen
			// and the activities held in ReserveNewOneActivity.instance and
			// ReserveNewTwoActivity.instance.
			case 3:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ReserveInfoActivity.this);
				builder.setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(showMessageString);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								ReserveInfoActivity.this.finish();
								ReserveNewOneActivity.instance.finish();
								ReserveNewTwoActivity.instance.finish();
							}
						});
				builder.show();
				break;
			// Code 4 is posted when a web service call returns "-1".
			case 4:
				Common.ShowMessage(ReserveInfoActivity.this,
						getString(R.string.NetWorkMessage));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView; the custom title layout is
		// installed afterwards with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reserveinfo);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("预约信息");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Finishes this activity and then also runs the default back handling.
				ReserveInfoActivity.this.finish();
				ReserveInfoActivity.this.onBackPressed();
			}
		});

		imgBarCode = (ImageView) findViewById(R.id.imgBarCode);
		TextView txtApplyDate = (TextView) findViewById(R.id.tApplyDate);
		TextView txtReserveDate = (TextView) findViewById(R.id.tReserveDate);
		TextView txtBuilding = (TextView) findViewById(R.id.tBuilding);
		TextView txtCompany = (TextView) findViewById(R.id.tCompany);
		TextView txtNotes = (TextView) findViewById(R.id.tNotes);
		txtCompanyAddress = (TextView) findViewById(R.id.tCompanyAddress);
		txtApprovaler = (TextView) findViewById(R.id.tApprovaler);
		TextView txtApprovalphoneNo = (TextView) findViewById(R.id.tApprovalphoneNo);
		TextView txtApprovalDate = (TextView) findViewById(R.id.tApprovalDate);
		TextView txtStatus = (TextView) findViewById(R.id.tStatus);
		txtRe = (TextView) findViewById(R.id.tRe);
		TextView txtRefuseReason = (TextView) findViewById(R.id.tRefuseReason);
		TextView lblRefuseReason = (TextView) findViewById(R.id.lRefuseReason);
		Button btnReserveNewSubmit1 = (Button) findViewById(R.id.btnReserveNewSubmit1);
		Button btnReserveNewSubmit2 = (Button) findViewById(R.id.btnReserveNewSubmit2);
		
		// The intent must carry "Type"; equals is called on it directly, and other values leave
		// the form unfilled.
		String Type = (String) getIntent().getSerializableExtra("Type");
		if (Type.equals("1"))
		{
			GuestReserve guestReserve = (GuestReserve) getIntent()
					.getSerializableExtra("guestReserve");
			String status = guestReserve.getApprovalState();
			// A stored record is only viewed, so both submit buttons are hidden.
			btnReserveNewSubmit1.setVisibility(View.GONE);
			btnReserveNewSubmit2.setVisibility(View.GONE);
			// Status "0" (pending) hides the QR code and refuse reason, "1" (approved) loads the
			// QR code and hides the reason, and "2" (refused) hides the QR code but keeps the
			// reason. Any other status leaves everything visible and txtStatus unset.
			if (status.equals("0"))// 审批中
			{
				imgBarCode.setVisibility(View.GONE);
				txtRe.setVisibility(View.GONE);
				lblRefuseReason.setVisibility(View.GONE);
				txtRefuseReason.setVisibility(View.GONE);
			}
			if (status.equals("1"))// 已审批通过
			{
				// The download runs on a worker thread; the image is shown later by handler case
				// 1.
				ThreadGetImage(guestReserve.getQRCodeUrl());
				lblRefuseReason.setVisibility(View.GONE);
				txtRefuseReason.setVisibility(View.GONE);
			}
			if (status.equals("2"))// 拒绝
			{
				imgBarCode.setVisibility(View.GONE);
				txtRe.setVisibility(View.GONE);
			}

			txtApplyDate.setText(guestReserve.getApplyForTime());
			txtReserveDate.setText(guestReserve.getAccessTime());
			txtBuilding.setText(guestReserve.getToBuildingName());
			txtCompany.setText(guestReserve.getToCustomerName());
			txtNotes.setText(guestReserve.getNote());
			txtCompanyAddress.setText(guestReserve.getAddress());
			txtApprovaler.setText(guestReserve.getToUserName());
			txtApprovalphoneNo.setText(guestReserve.getToPhoneNo());
			txtApprovalDate.setText(guestReserve.getApprovalTime());
			txtRefuseReason.setText(guestReserve.getRefuseReason());
			if (guestReserve.getApprovalState().equals("0"))
			{
				txtStatus.setText("未审批");
			} else if (guestReserve.getApprovalState().equals("1"))
			{
				txtStatus.setText("审批通过");
			} else if (guestReserve.getApprovalState().equals("2"))
			{
				txtStatus.setText("拒绝通过");
			}
		}
		// A new request is read from the "reserveInfo_one", "reserveInfo_two" and "login"
		// preferences; any missing key reads as "none".
		if (Type.equals("2"))
		{
			imgBarCode.setVisibility(View.GONE);
			txtRe.setVisibility(View.GONE);
			lblRefuseReason.setVisibility(View.GONE);
			txtRefuseReason.setVisibility(View.GONE);
			
			SharedPreferences sp_one = getSharedPreferences("reserveInfo_one", MODE_PRIVATE);
			SharedPreferences sp_two = getSharedPreferences("reserveInfo_two", MODE_PRIVATE);
			SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
			fromPhoneNo = login.getString("phoneNo", "none");
			toPhoneNo = sp_one.getString("phoneNo", "none");
			accessTime = sp_one.getString("reserveTime", "none");
			note = sp_two.getString("reserveNewNote", "none");
			toBuildingName = sp_two.getString("reserveNewBuilding", "none");
			toCustomerName = sp_two.getString("reserveNewCompany", "none");
			toBuildingID = sp_two.getString("reserveNewBuildingID", "none");
			toCustomerID = sp_two.getString("reserveNewCompanyID", "none");
			fromUserName = login.getString("name", "none");
			fromUserID = login.getString("userID", "none");

			// The apply date is today's date, for example "2024-05-01" for the pattern yyyy-MM-dd.
			txtApplyDate.setText(Common.GetCurrentDate("yyyy-MM-dd"));
			txtReserveDate.setText(accessTime);
			txtBuilding.setText(toBuildingName);
			txtCompany.setText(toCustomerName);
			txtNotes.setText(note);
			txtApprovalphoneNo.setText(toPhoneNo);
			txtApprovalDate.setText("未审批");
			txtStatus.setText("未审批");

			// Two calls run one after the other: GetUserInfo by the visited person's phone, then
			// ByCustomerIDGetAddress by the company ID.
			new Thread(
					new Runnable()
					{
						@Override
						public void run()
						{
							// Handle long-running operation here
							String[] parameter =
							{ "phoneNo" };
							String[] parameterValue =
							{ toPhoneNo };
							String[] para =
							{ "customersID" };
							String[] paraValue =
							{ toCustomerID };

							userInfo = Common
									.CallWebService(getApplicationContext(),
											"GetUserInfo", parameter,
											parameterValue);
							address = Common.CallWebService(
									getApplicationContext(),
									"ByCustomerIDGetAddress", para, paraValue);

							// A "-1" from either call posts code 4. Otherwise code 2 is posted
							// only when both replies are non-null, and nothing is posted when
							// either is null.
							if (!userInfo.equals("-1")
									&& !address.equals("-1"))
							{
								if (userInfo == null || address == null)
								{
								} else
								{
									Message message = new Message();
									message.what = 2;
									mHandler.sendMessage(message);
								}
							} else
							{
								Message message = new Message();
								message.what = 4;
								mHandler.sendMessage(message);
							}
						}
					}).start();
		}

	}

	/** Called when the submit button is clicked. */
	public void onSubmitClick(View v)
	{
		// toUserID is set only by handler case 2, so a click before the lookup finishes does
		// nothing.
		if (toUserID == null)// 被访人信息尚未加载
			return;
		new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						// Handle long-running operation here
						String[] para =
						{ "fromPhoneNo", "toPhoneNo", "accessTime", "note",
								"toBuildingName", "toCustomerName",
								"toBuildingID", "toCustomerID", "toUserID",
								"toUserName", "fromUserID", "address",
								"fromUserName" };

						String[] paraValue =
						{ fromPhoneNo, toPhoneNo, accessTime, note,
								toBuildingName, toCustomerName, toBuildingID,
								toCustomerID, toUserID, toUserName, fromUserID,
								address, fromUserName };

						showMessageString = Common.CallWebService(
								getApplicationContext(), "GuestReserve", para,
								paraValue);
						// "-1" posts the network message, and a null or empty reply posts nothing,
						// so the user sees no response. Any other text is shown in the code 3
						// dialog.
						if (showMessageString.equals("-1"))
						{
							Message message = new Message();
							message.what = 4;
							mHandler.sendMessage(message);
						} else if (showMessageString == null
								|| showMessageString.length() <= 0)
						{
						} else
						{
							Message message = new Message();
							message.what = 3;
							mHandler.sendMessage(message);
						}
					}
				}).start();
	}

	/**
	 * The bitmap is handed over through the shared field, and the message is posted whether or not
	 * the download succeeded, so case 1 must handle null.
	 */
	public void ThreadGetImage(final String url)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Handle long-running operation here
				bitmap = Common.getHttpBitmap(url);
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}).start();
	}

}
