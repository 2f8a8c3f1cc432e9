/*
 * Shows the logged-in user's QR code for one building. LoadData fetches, on a worker thread, the
 * buildings and companies tied to the phone number saved in the "login" preferences, downloads the
 * QR code image for the first building, and posts code 1 to mHandler; failures post code 2 with a
 * text to display. On code 1 the handler fills the building name array and calls LoadItemToView
 * for the building index in arg1, which binds phone number, building, company, time and image into
 * a single-row list. The title bar button switches buildings and re-fetches that code, and
 * pull-to-refresh reruns LoadData after a one-second pause. xmlBuilding, listBuildings,
 * listCustomers and bitmap are written on worker threads and read on the main thread after a
 * handler message.
 */
package com.example.Wholeway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.Class.Common;
import com.example.Class.MyListView;
import com.example.Class.ParsingXml;
import com.example.Entity.Building;
import com.example.Entity.Customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyQRCodeActivity  extends Activity {

	
	private MyListView viewGuestReserve;
	private List<Building> listBuildings;  //当前商户下的楼宇列表
	private List<Customer> listCustomers;  //当前商户列表
	
	/**
	 * Building names for the selection dialog, indexed like listBuildings; filled by the handler
	 * on code 1.
	 */
	public String[] buildings;
	private SimpleAdapter listItemAdapter;  
	private String phoneNo;
	/**
	 * Null until the first LoadData reply arrives; the switch button and the refresh task both
	 * test it.
	 */
	private String xmlBuilding;//搜索楼宇返回结果
	public String  message; //返回信息
	private String building; //当前楼宇名称
	private String company; //公司名称
	/**
	 * Image for the building currently shown; it is set to null when a switch returns an empty
	 * link.
	 */
	public Bitmap bitmap; //当前二维码
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 注意要先将上面的声明加上否则出错
		setContentView(R.layout.reservelist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		
		Button btnTitleBarBack = (Button) this.findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) this.findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) this.findViewById(R.id.barTextView);
		
		btnTitleBarBack.setText("返回");
		// This button switches buildings rather than moving to another screen.
		btnTitleBarNext.setText("切换大楼");

	    text.setText("预约信息");// 设置标题栏内容	
					
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyQRCodeActivity.this.finish();
				MyQRCodeActivity.this.onBackPressed();
			}
		});
		
		btnTitleBarNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps that arrive before LoadData has stored a reply.
				if(xmlBuilding==null) return; //楼宇尚未加载
                if(xmlBuilding.contains("List")){
					//说明有楼宇
				  new AlertDialog.Builder(MyQRCodeActivity.this)  
					    .setTitle("请选择")  
					    .setIcon(android.R.drawable.ic_dialog_info)  
					    .setSingleChoiceItems(buildings, 0,   
					      new DialogInterface.OnClickListener() {  

					       // which indexes both buildings and listBuildings, since both are built
					       // in the same order.
					       public void onClick(DialogInterface dialog, final int which) { 

					    	   new Thread(new Runnable() {
					    		   public void run() {
					    			   //获取所选楼宇的二维码，再重新加载数据
					    			   String message= Common.CallWebService(MyQRCodeActivity.this.getApplicationContext(),"GetNewQRCode",
					    					   new String[]{"phoneNo","buildingID"}, new String[]{phoneNo,listBuildings.get(which).getId()});
					    			   // An empty reply means there is no image link, so bitmap is
					    			   // cleared rather than left showing the previous building's
					    			   // code.
					    			   bitmap=message.length()>0?Common.getHttpBitmap(message):null;
					    			   // arg1 carries the chosen index, so the handler calls
					    			   // LoadItemToView for that building instead of the first.
					    			   mHandler.sendMessage(mHandler.obtainMessage(1, which, 0));
					    		   }
					    	   }).start();
					           // The dialog closes at once; the list updates later, when the
					           // worker's message arrives.
					           dialog.dismiss(); 
					        
					       }  
					      }  
					    )  
					    .setNegativeButton("取消", null)  
					    .show(); 
                }else if(xmlBuilding.equals("-1")){
                	Common.ShowMessage(MyQRCodeActivity.this, MyQRCodeActivity.this.getString(R.string.NetWorkMessage));
                }else{
                	Common.ShowMessage(MyQRCodeActivity.this,xmlBuilding);
                }
			}
		});
		
		viewGuestReserve=(MyListView)this.findViewById(R.id.listGuestReserve);
		SharedPreferences  sharedPreferences=getSharedPreferences("login",Context.MODE_PRIVATE);
		// "none" is the default when no login has been stored, and it is sent to the server
		// unchanged.
		phoneNo=sharedPreferences.getString("phoneNo", "none");
		 //下拉刷新
		viewGuestReserve.setonRefreshListener(new MyListView.OnRefreshListener() {	
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						try {
							// The pause only keeps the refresh header visible for a moment; the
							// actual reload starts afterwards, in onPostExecute.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						viewGuestReserve.onRefreshComplete();
						
						//拉新数据
						AsyncLoadInfo alInfo = new AsyncLoadInfo();
						alInfo.execute();
					}

				}.execute(null, null, null);
				
		 }
	    });
		
		//加载数据
		LoadData();
	}
	
	@SuppressLint("HandlerLeak")	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
            switch(msg.what){
            case 1: //加载楼宇成功
            	// When the parse yields no buildings, nothing is drawn and the list keeps its
            	// previous content.
            	if(listBuildings.size()>0){
            		buildings=new String[listBuildings.size()];
	            	for(int i=0;i<listBuildings.size();i++){
	            		Building b=listBuildings.get(i);
	            		buildings[i]=b.getName();
	            	}
	            	// arg1 is 0 for messages built with new Message() in LoadData, so the first
	            	// building is shown by default.
	            	LoadItemToView(listBuildings.get(msg.arg1).getId()); //默认第一个楼宇，切换后为所选楼宇
            	}
            	break;           
            case 2:
            	 // Replaces the whole list with one text row holding msg.obj, which is either the
            	 // network message or the server's own reply text.
            	 List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
   				 HashMap<String, Object> map = new HashMap<String, Object>();
   				 map.put("showMessage",msg.obj.toString());
   				 listItem.add(map);
   				
   				 String []from={"showMessage",};
   				 int[] to={R.id.txtShowMessage};
   				 //生成适配器的Item和动态数组对应的元素	
   				listItemAdapter = new SimpleAdapter(MyQRCodeActivity.this, listItem,
   								R.layout.message, from,  to );						
   				//设置数据
   				viewGuestReserve.setAdapter(listItemAdapter); 
	            break;
	            
            }
            
            super.handleMessage(msg);
		}
	};
	
	public void LoadData(){
		new Thread(new Runnable() {
			public void run() {
				//加载楼宇及公司信息
				xmlBuilding = Common.CallWebService(
						MyQRCodeActivity.this.getApplicationContext(),
						"GetCustomersAndBuildingsByPhoneNo", new String[]{"phoneNo"},
						new String[]{phoneNo});
				// Same three-way split as the login reply: "-1" means no data, a reply containing
				// "List" is parsed, and anything else is shown as an error text.
				if (xmlBuilding.equals("-1")) {
					Message message = new Message();
					message.what = 2;
					message.obj = MyQRCodeActivity.this.getString(R.string.NetWorkMessage);
					mHandler.sendMessage(message);
				} else if (xmlBuilding.contains("List")) {
					listBuildings=ParsingXml.ParseXmlToBuilding(xmlBuilding);
					listCustomers=ParsingXml.ParseXmlToCustomer(xmlBuilding);
					//获取二维码
					if(listBuildings.size()>0){
						String[] parameter={"phoneNo","buildingID"};
						String[] parameterValue={phoneNo,listBuildings.get(0).getId()};
						String message= Common.CallWebService(MyQRCodeActivity.this.getApplicationContext(),"GetNewQRCode", parameter, parameterValue);
						// When the link is empty, bitmap is left untouched, so any previous image
						// remains.
						if(message.length()>0){
							//加载二维码图片
							bitmap=Common.getHttpBitmap(message);	
						}
					}
					Message messageInner = new Message();
					messageInner.what=1;
					// Code 1 is sent even when there are zero buildings; the handler then skips
					// drawing.
					mHandler.sendMessage(messageInner);
					
				} else {
					Message message = new Message();
					message.what = 2;
					message.obj = xmlBuilding;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/*根据楼宇ID,加载数据*/
	private void LoadItemToView(String buildingID){
		//根据楼宇ID获取当前楼宇名称
		for(Building item:listBuildings){
			// There is no break, so if several buildings share the ID the last name wins; with no
			// match, building keeps its previous value.
			if(item.getId().equals(buildingID)){
				building=item.getName();
			}
		}
		//根据楼宇ID获取所属公司
		for(Customer item:listCustomers){
			// The first matching customer gives the company; with none, company keeps its earlier
			// value.
			if(buildingID.equals(item.getBuildingId())){
				company=item.getName();
				break;
			}
		}
		
		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put("phoneNo", phoneNo);
		map.put("building", building);
		map.put("company", company);
		// The time shown is when the row was bound, not when the server issued the code.
		map.put("updateTime",Common.GetCurrentDate("yyyy-MM-dd HH:mm:ss"));
		map.put("qrCode", bitmap);
		listItem.add(map);
		String[] from = {"phoneNo","building","company","updateTime","qrCode"};
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.myqrcode, from, new int[] { R.id.tQRCodePhoneNo,
						R.id.tQRCodeBuilding, R.id.tQRCodeCompany, R.id.lQRCodeUpdateTime,R.id.myQRCode});
		//这段代码，是显示图片的方式
		listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder(){
			public boolean setViewValue(View view,Object data, String textRepresentation ){
		        boolean bRet = false;
		        // Returning false for other views lets SimpleAdapter apply its default binding,
		        // which fills the text views from the string values.
		        if(view instanceof ImageView && data instanceof Bitmap){
		            ImageView i = (ImageView)view;
		            i.setImageBitmap((Bitmap)data);
		            bRet = true;
		        }
		        return bRet;
		    }
		});
		viewGuestReserve.setAdapter(listItemAdapter);
		listItemAdapter.notifyDataSetChanged();
	}
	
	/*异步加载*/
	class AsyncLoadInfo extends AsyncTask<String, ImageView, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// A reload happens only if the last reply contained "List"; after a network failure or
			// an error reply, a refresh does not retry.
			if(xmlBuilding.contains("List")){
				LoadData();	
			}
		
			return "";
		}
	}
	
	
	
}
