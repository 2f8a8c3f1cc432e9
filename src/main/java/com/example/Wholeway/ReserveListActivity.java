/*
 * Shows the visitor reservations made from the logged-in phone number, drawing them first from the
 * local GuestMessage table and then from a web service reply. onCreate reads phoneNo from the
 * "login" preferences, draws the cached rows with LoadItemToView(true), then starts
 * ThreadToWebService. That method calls the service on a background thread, replaces this phone's
 * cached rows with the parsed reply and posts the new list to mHandler for redrawing.
 * Pull-to-refresh ends its indicator after a one-second pause and runs the same service call again
 * through AsyncLoadInfo. Tapping a row looks up its GuestReserve by id and opens the detail
 * screen.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Class.DBHelper;
import com.example.Class.MyListView;
import com.example.Class.ParsingXml;
import com.example.Entity.GuestReserve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveListActivity extends Activity {

	private MyListView viewGuestReserve;
	/**
	 * Row maps the adapter binds, rebuilt from scratch on every LoadItemToView call.
	 */
	public ArrayList<HashMap<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	/**
	 * Reservations behind the shown rows, set either from the database or from message 1; the item
	 * click handler searches it by id.
	 */
	public List<GuestReserve> listGuestReserves;
	private DBHelper dbHelper;
	/**
	 * Raw service reply, written on the worker thread; "-1" is the value that triggers the network
	 * message.
	 */
	public String reserveList;
	/**
	 * Read once in onCreate with "none" as the default; used both as the service argument and as
	 * the database filter.
	 */
	public String phoneNo;

	/**
	 * Runs on the main thread, because the worker thread posts here instead of touching views.
	 * what 1 takes the service's list from obj and redraws it without a database query, and what 2
	 * shows the network message.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				listGuestReserves = (List<GuestReserve>) msg.obj;
				LoadItemToView(false);
				break;
			case 2:
				Common.ToastShowMessage(getApplicationContext(), getString(R.string.NetWorkMessage));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws; the custom
		// title layout is attached just after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reservelist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setText("新增");
		text.setText("访客预约");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				onBackPressed();
			}
		});
		btnTitleBarNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ReserveListActivity.this,ReserveNewOneActivity.class);
				startActivity(intent);
			}
		});
		
		viewGuestReserve = (MyListView) findViewById(R.id.listGuestReserve);
		viewGuestReserve.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					// 后台处理部分。在onRefresh()中可以触发，也可以在其它地方触发
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// The pause only delays closing the refresh indicator; the actual
							// fetch starts afterwards in onPostExecute.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// The indicator closes before the fetch begins, so it does not wait for
						// the network reply.
						viewGuestReserve.onRefreshComplete();
						ReserveListActivity.AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}

				}.execute(null, null, null);
			}
		});
		
		SharedPreferences spRead = getSharedPreferences("login", MODE_PRIVATE);
		// Must be set before LoadItemToView and ThreadToWebService below, since both filter or
		// query by it.
		phoneNo = spRead.getString("phoneNo", "none");
		
		// The cached rows are drawn first, so the list appears without waiting for the network.
		LoadItemToView(true);
		
		ThreadToWebService();
	}
	
	/**
	 * Each call starts a new thread; the "time" argument is today's date as yyyy-MM-dd.
	 */
	private void ThreadToWebService() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取新消息
				String[] parameter = { "phoneNo", "time" };
				String[] parameterValue = { phoneNo,Common.GetCurrentDate("yyyy-MM-dd") };
				reserveList = Common.CallWebService(getApplicationContext(), "GetNewGuestReserveByPhoneNo", parameter, parameterValue);
				// A reply of "-1" posts message 2; a reply without "List" posts nothing and the
				// cached rows stay on screen.
				if (reserveList.equals("-1")) {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else if (reserveList.contains("List")) {
					// The reply's list is handed to the main thread in message 1, so it replaces the
					// shown items; the list the main thread reads is not touched here.
					List<GuestReserve> list = ParsingXml.ParseXmlToGuestReserve(reserveList);
					dbHelper = new DBHelper(getApplicationContext());
					// All cached rows for this phone are deleted before the inserts, so the table
					// holds only the latest reply instead of piling up copies.
					dbHelper.Delete("GuestMessage","FromPhoneNo = ?",new String[] { phoneNo });
					for (GuestReserve item : list) {
						ContentValues cv = new ContentValues();
						cv.put("ID", item.getId());
						cv.put("FromUserID", item.getFromUserID());
						cv.put("FromUserName", item.getFromUserName());
						cv.put("FromPhoneNo", item.getFromPhoneNo());
						cv.put("ToUserID", item.getToUserID());
						cv.put("ToUserName", item.getToUserName());
						cv.put("ToPhoneNo", item.getToPhoneNo());
						// Date fields are stored as timestamps; GetGuestReserveList turns them
						// back with TimeStampToDateTime, so the two conversions must stay paired.
						cv.put("ApplyForTime",Common.DateTimeToTimeStamp(item.getApplyForTime()));
						cv.put("AccessTime",Common.DateTimeToTimeStamp(item.getAccessTime()));
						cv.put("Note", item.getNote());
						cv.put("ToBuildingID", item.getToBuildingID());
						cv.put("ToBuildingName", item.getToBuildingName());
						cv.put("ToCustomerID", item.getToCustomerID());
						cv.put("ToCustomerName", item.getToCustomerName());
						cv.put("Address", item.getAddress());
						cv.put("ApprovalState", item.getApprovalState());
						cv.put("ApprovalTime",Common.DateTimeToTimeStamp(item.getApprovalTime()));
						cv.put("RefuseReason", item.getRefuseReason());
						cv.put("QRCodeUrl", item.getQRCodeUrl());
						cv.put("UpdateTime",Common.DateTimeToTimeStamp(item.getUpdateTime()));
						// 插入New
						dbHelper.Insert(cv, "GuestMessage");
					}

					Message message = new Message();
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * true reloads listGuestReserves from the table; false draws whatever message 1 has just
	 * stored there.
	 */
	private void LoadItemToView(Boolean queryDB) {
		listItem = new ArrayList<HashMap<String, Object>>();
		// 本地加载
		if (queryDB)
			listGuestReserves = GetGuestReserveList();

		if (listGuestReserves != null) {
			// Reverses listGuestReserves itself, so rows read as A, B, C are shown as C, B, A.
			Collections.reverse(listGuestReserves);
			
			for (GuestReserve item : listGuestReserves) { // 把本地数据显示
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("GuestReserveId", item.getId());
				map.put("ApplyDate",Common.ConvertShortDate(item.getApplyForTime()));
				map.put("ReserveDate", Common.ConvertShortDate(item.getAccessTime()));
				map.put("Building", item.getToBuildingName());
				map.put("Company", item.getToCustomerName());
				// ApprovalState "0", "1" and "2" get three status labels; any other value leaves
				// Status unset, and SimpleAdapter then shows empty text.
				if(item.getApprovalState().equals("0")){
					map.put("Status","未审批");
				}else if(item.getApprovalState().equals("1")){
					map.put("Status","审批通过");
				}else if(item.getApprovalState().equals("2")){
					map.put("Status","拒绝通过");
				}
				listItem.add(map);
			}
			
			// Set after the loop, so an empty list replaces the rows shown before. The from-keys must
			// match the map keys put above. GuestReserveId is bound too, so the click handler can
			// read it back.
			listItemAdapter = new SimpleAdapter(this, listItem,R.layout.reserveitem, new String[] { "ApplyDate", "ReserveDate","Building", "Company","Status","GuestReserveId" },
					new int[] { R.id.txtApplyDate,R.id.txtReserveDate, R.id.txtBuilding, R.id.txtCompany,R.id.txtStatus ,R.id.txtGuestReserveId});
			viewGuestReserve.setAdapter(listItemAdapter);
			// The listener is registered again on every redraw, along with the new adapter.
			viewGuestReserve.setOnItemClickListener(new OnItemClickListenerImpl()); // 注册监听器
		}
	}

	/**
	 * Returns an empty list, not null, when the phone has no cached rows, so LoadItemToView still
	 * installs an empty adapter.
	 */
	public List<GuestReserve> GetGuestReserveList() {
		DBHelper dbHelper = new DBHelper(getApplicationContext());
		Cursor cur = dbHelper.Query("select * from GuestMessage where FromPhoneNo = ? ", new String[] { phoneNo });
		List<GuestReserve> list = new ArrayList<GuestReserve>();

		while (cur.moveToNext()) {
			GuestReserve guest = new GuestReserve();
			guest.setId(cur.getString(cur.getColumnIndex("ID")));
			guest.setFromUserID(cur.getString(cur.getColumnIndex("FromUserID")));
			guest.setFromUserName(cur.getString(cur.getColumnIndex("FromUserName")));
			guest.setFromPhoneNo(cur.getString(cur.getColumnIndex("FromPhoneNo")));
			guest.setToUserID(cur.getString(cur.getColumnIndex("ToUserID")));
			guest.setToUserName(cur.getString(cur.getColumnIndex("ToUserName")));
			guest.setToPhoneNo(cur.getString(cur.getColumnIndex("ToPhoneNo")));
			guest.setApplyForTime(Common.TimeStampToDateTime(cur.getString(cur.getColumnIndex("ApplyForTime"))));			
			guest.setAccessTime(Common.TimeStampToDateTime(cur.getString(cur.getColumnIndex("AccessTime"))));
			guest.setNote(cur.getString(cur.getColumnIndex("Note")));		
			guest.setToBuildingID(cur.getString(cur.getColumnIndex("ToBuildingID")));
			guest.setToBuildingName(cur.getString(cur.getColumnIndex("ToBuildingName")));
			guest.setToCustomerID(cur.getString(cur.getColumnIndex("ToCustomerID")));
			guest.setToCustomerName(cur.getString(cur.getColumnIndex("ToCustomerName")));
			guest.setAddress(cur.getString(cur.getColumnIndex("Address")));
			guest.setApprovalState(cur.getString(cur.getColumnIndex("ApprovalState")));
			guest.setApprovalTime(Common.TimeStampToDateTime(cur.getString(cur.getColumnIndex("ApprovalTime"))));
			guest.setRefuseReason(cur.getString(cur.getColumnIndex("RefuseReason")));
			guest.setQRCodeUrl(cur.getString(cur.getColumnIndex("QRCodeUrl")));
			guest.setUpdateTime(Common.TimeStampToDateTime(cur.getString(cur.getColumnIndex("UpdateTime"))));

			list.add(guest);
		}
		// Closed only after the loop has copied every column out of the cursor.
		cur.close();

		return list;
	}

	// 异步重新获取预约列表
	class AsyncLoadInfo extends AsyncTask<String, ImageView, String> {
		@Override
		protected String doInBackground(String... arg) {
			// Only starts another worker thread and returns at once, so this task finishes before
			// the service replies.
			ThreadToWebService();
			return "";
		}
	}

	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter item is the HashMap built in LoadItemToView, so GuestReserveId holds the
			// id put there; every reservation with a matching id starts the detail screen with
			// Type "1".
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) parent.getAdapter()
					.getItem(position);
			for (GuestReserve item : listGuestReserves) {
				if (item.getId().equals(map.get("GuestReserveId"))) {
					Intent intent = new Intent(ReserveListActivity.this,ReserveInfoActivity.class);
					Bundle bundle = new Bundle();
    				bundle.putSerializable("guestReserve", item);
    				bundle.putString("Type", "1");
    				intent.putExtras(bundle);
    				ReserveListActivity.this.startActivity(intent);
				}
			}
		}
	}
}
