/*
 * Lists the visitor reservations addressed to the logged-in phone number so they can be approved.
 * onCreate reads phoneNo from the "login" preferences and fills the list from the local
 * GuestMessage table. It then starts ThreadToWebService, which calls GetNewGuestApproveByPhoneNo
 * with the current date, parses the XML, replaces this number's rows in the table and posts the
 * parsed list to mHandler. mHandler redraws the list through LoadItemToView(false), or shows a
 * network message. Pull-to-refresh waits one second and runs the same fetch; tapping a row opens
 * ApproveInfoActivity for that reservation.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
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

public class ApproveListActivity extends Activity {
	
	/**
	 * Rebuilt on every LoadItemToView call and set on the list view again.
	 */
	private SimpleAdapter listItemAdapter;
	public ArrayList<HashMap<String, Object>> listItem;
	private MyListView viewGuestReserve;
	/**
	 * The source of the rows on screen. The click listener searches it by id, so it must stay the
	 * list last passed through LoadItemToView.
	 */
	public List<GuestReserve> listGuestReserves;
	/**
	 * The raw reply text, written on the worker thread.
	 */
	public String approveList;
	/**
	 * Holds "none" when no number was saved, and is then used as the filter in both the web call
	 * and the database query.
	 */
	public String phoneNo;
	/**
	 * Created anew on the worker thread for each web reply that contains a list.
	 */
	private DBHelper dbHelper;
		
	//点击预约列表后，进入具体的预约信息界面的事件
    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter item is the HashMap built in LoadItemToView, and its "GuestReserveId"
			// value links the row back to its GuestReserve by id rather than by index. The loop
			// does not stop at the first match, so each reservation with that id starts a screen.
			Map<String, String> map = (Map<String, String>)parent.getAdapter().getItem(position);
			for(GuestReserve guestReserve : listGuestReserves){
				if (guestReserve.getId().equals(map.get("GuestReserveId"))){
					Intent intent = new Intent(ApproveListActivity.this, ApproveInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("guestReserve", guestReserve);
					bundle.putString("Type", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
    }
	
	//初始化Activity时执行的操作
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reservelist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button btnTitleBarBack = (Button)findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button)findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("访客审批");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApproveListActivity.this.finish();
				ApproveListActivity.this.onBackPressed();
			}
		});
		viewGuestReserve = (MyListView)findViewById(R.id.listGuestReserve);
		viewGuestReserve.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The background step only sleeps one second off the main thread. onPostExecute
				// then runs on the main thread, calls onRefreshComplete and starts AsyncLoadInfo,
				// which in turn starts a new fetch thread.
				new AsyncTask<Void, Void, Void>(){
					
					@Override
					protected Void doInBackground(Void... params) {
						try{  
							Thread.sleep(1000);  
					    }catch(Exception e) {  
					       e.printStackTrace();
					    }  
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						viewGuestReserve.onRefreshComplete();
						AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}
		           
				}.execute(null, null, null);
				
			}
		});
		
		SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE); 
		phoneNo = sharedPreferences.getString("phoneNo", "none");
		// Stored rows are shown first, so the screen has content before the web reply arrives to
		// replace them.
		LoadItemToView(true);
		ThreadToWebService();
	}
	
	private void ThreadToWebService() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] parameter = new String[] {"phoneNo", "time"};
				// The phone number and the current date in yyyy-MM-dd form are paired with the
				// parameter names by index.
				String[] parameterValue = new String[] {phoneNo, Common.GetCurrentDate("yyyy-MM-dd")};
				approveList = Common.CallWebService(getApplicationContext(), "GetNewGuestApproveByPhoneNo", parameter, parameterValue);
				// A reply of "-1" becomes what 2. A reply without "List" is dropped, which leaves
				// both the table and the screen unchanged.
				if (approveList.equals("-1")){
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				} else {
					if (approveList == null || !approveList.contains("List")) return;
					List<GuestReserve> list = ParsingXml.ParseXmlToGuestReserve(approveList);
					dbHelper = new DBHelper(getApplicationContext());
					// All stored rows for this phone number are deleted before the reply's rows
					// are inserted, so the table follows the latest reply instead of piling up old
					// rows.
					dbHelper.Delete("GuestMessage", "ToPhoneNo = ?", new String[] {phoneNo});
					for (GuestReserve guestReserve : list){
						ContentValues values = new ContentValues();
						values.put("ID", guestReserve.getId());
						values.put("FromUserID", guestReserve.getFromUserID());
						values.put("FromUserName", guestReserve.getFromUserName());
						values.put("FromPhoneNo", guestReserve.getFromPhoneNo());
						values.put("ToUserID", guestReserve.getToUserID());
						values.put("ToUserName", guestReserve.getToUserName());
						values.put("ToPhoneNo", guestReserve.getToPhoneNo());
						// Date-time strings are stored as timestamps through
						// Common.DateTimeToTimeStamp and converted back with TimeStampToDateTime
						// in GetGuestReserveList, so these columns must keep using that pair.
						values.put("ApplyForTime", Common.DateTimeToTimeStamp(guestReserve.getApplyForTime()));
						values.put("AccessTime", Common.DateTimeToTimeStamp(guestReserve.getAccessTime()));
						values.put("Note",guestReserve.getNote());
						values.put("ToBuildingID", guestReserve.getToBuildingID());
						values.put("ToBuildingName", guestReserve.getToBuildingName());
						values.put("ToCustomerID", guestReserve.getToCustomerID());
						values.put("ToCustomerName", guestReserve.getToCustomerName());
						values.put("Address", guestReserve.getAddress());
						values.put("ApprovalState", guestReserve.getApprovalState());
						values.put("ApprovalTime", Common.DateTimeToTimeStamp(guestReserve.getApprovalTime()));
						values.put("RefuseReason", guestReserve.getRefuseReason());
						values.put("QRCodeUrl", guestReserve.getQRCodeUrl());
						values.put("UpdateTime", Common.DateTimeToTimeStamp(guestReserve.getUpdateTime()));
						dbHelper.Insert(values, "GuestMessage");
					}
					// The reply's rows go to the main thread in what 1; the list it renders is not
					// touched here.
					Message message = new Message();
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	//queryDB：true是从本地读取数据，false是使用从WebService中读取的数据
	private void LoadItemToView(Boolean queryDB){
		// With queryDB false, listGuestReserves holds the rows of the latest reply.
		listItem = new ArrayList<HashMap<String,Object>>();
		// With queryDB true the list is reloaded from the table; otherwise the list set by
		// mHandler is used as it stands.
		if (queryDB){
			listGuestReserves = GetGuestReserveList();
		}
		if (listGuestReserves == null) return;
		// Reverses listGuestReserves in place, so rows show in the opposite order of the source.
		// Rendering the same list object twice flips it back to the source order.
		Collections.reverse(listGuestReserves);
		for (GuestReserve guestReserve : listGuestReserves){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("GuestReserveId", guestReserve.getId());
			map.put("ApplyDate", Common.ConvertShortDate(guestReserve.getApplyForTime()));
			map.put("ReserveDate", Common.ConvertShortDate(guestReserve.getAccessTime()));
			map.put("FromUserName", guestReserve.getFromUserName());
			map.put("FromPhoneNo", guestReserve.getFromPhoneNo());
			map.put("Company",guestReserve.getToCustomerName());
			// A state other than "0", "1" or "2" puts no "Status" key in the map, and
			// SimpleAdapter then shows an empty status text for that row.
			if (guestReserve.getApprovalState().equals("0")){
				map.put("Status", "未审批");
			}else if (guestReserve.getApprovalState().equals("1")){
				map.put("Status", "审批通过");
			} else if (guestReserve.getApprovalState().equals("2")){
				map.put("Status", "拒绝通过");
			}
			listItem.add(map);
		}
		// Set after the loop, so an empty list replaces the rows shown before.
		listItemAdapter = new SimpleAdapter(this, 
				listItem, 
				R.layout.approveitem,
				new String[] {"ApplyDate","ReserveDate","FromUserName","FromPhoneNo","Company","Status","GuestReserveId"},
				new int[] {R.id.txtApproveApplyDate, R.id.txtApproveReserveDate, R.id.txtApproveApplyer, R.id.txtApproveApplyerPhoneNo, R.id.txtCompany, R.id.txtApproveStatus, R.id.txtGuestReserveId});
		viewGuestReserve.setAdapter(listItemAdapter);
		viewGuestReserve.setOnItemClickListener(new OnItemClickListenerImpl());
	}
	
    //从本地数据库中读取预约消息
    public List<GuestReserve> GetGuestReserveList()
    {
    	// Opens a new DBHelper on each call. Rows are filtered by phoneNo, so that field must be
    	// set before this runs, as onCreate does.
    	DBHelper dbHelper = new DBHelper(getApplicationContext());
    	Cursor cur = dbHelper.Query("select * from GuestMessage where ToPhoneNo = ? ", new String[] {phoneNo});
    	List<GuestReserve> list = new ArrayList<GuestReserve>();
    	// A table with no rows for this number yields an empty list, not null.
    	while (cur.moveToNext()){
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
    	// The cursor is closed only after every row has been copied into GuestReserve objects.
    	cur.close();
		return list;
    }
    
    /**
     * The background step only starts another thread through ThreadToWebService and returns at
     * once. The result therefore arrives through mHandler, not through this task.
     */
    class AsyncLoadInfo extends AsyncTask<String, ImageView, String>{

		@Override
		protected String doInBackground(String... params) {
			ThreadToWebService();
			return "";
		}
    	
    }
    
    //通过Handler处理机制处理线程返回的结果
  	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
  		@SuppressWarnings("unchecked")
  		@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
		@Override
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			case 1:
  				// This renders the reply's list from the worker thread rather than re-reading the
  				// database.
  				listGuestReserves = (List<GuestReserve>) msg.obj;
  				LoadItemToView(false);
  				break;
  			case 2:
  				// Case 2 shows the network message as a toast and keeps the rows already on
  				// screen.
  				Common.ToastShowMessage(getApplicationContext(), getString(R.string.NetWorkMessage));
  				break;
  			}
  			super.handleMessage(msg);
  		}
  	};
}
