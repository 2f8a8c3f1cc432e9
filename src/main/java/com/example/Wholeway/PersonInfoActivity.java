/*
 * Shows the logged-in user's profile, read from the "login" shared preferences, as a two-column
 * list, and lets the user edit the nickname and address in PersonInfoModifyActivity. The fields
 * are loaded in onCreate only when Common.CheckLoginStatus passes; otherwise the list stays empty.
 * When an edit returns, its value replaces the matching field, the list is rebuilt, and every
 * field is written back to the preferences.
 */
package com.example.Wholeway;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.Class.Common;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonInfoActivity extends Activity {
	
	/**
	 * Mirrors of the "login" preference keys; id, userID, idCardNo and isLocal are stored but not
	 * displayed.
	 */
	private String id;
	private String phoneNo;
	private String nickName;
	private String name;
	private String userID;
	private String idCardNo;
	private String sex;
	private String birthday;
	private String isLocal;
	private String address;
	private String createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.personinfo);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		Button btnTitleBarBack = (Button) findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button) findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView)findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("个人资料");

		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInfoActivity.this.finish();
				PersonInfoActivity.this.onBackPressed();
			}
		});
		
		if (Common.CheckLoginStatus(this)) {
			SharedPreferences sharedPreferences = getSharedPreferences("login",
					MODE_PRIVATE);
			// "none" is shown for any key that is missing. The ID card number is read under
			// "IdCardNo", the key DeleteLogin writes back.
			id = sharedPreferences.getString("id", "none");
			userID = sharedPreferences.getString("userID", "none");
			idCardNo = sharedPreferences.getString("IdCardNo", "none");
			name = sharedPreferences.getString("name", "none");
			nickName = sharedPreferences.getString("nickName", "none");
			sex = sharedPreferences.getString("sex", "none");
			phoneNo = sharedPreferences.getString("phoneNo", "none");
			birthday = sharedPreferences.getString("birthday", "none");
			address = sharedPreferences.getString("address", "none");
			createTime = sharedPreferences.getString("createTime", "none");
			isLocal = sharedPreferences.getString("isLocal", "none");
			
			SetListView();
		}
	}
	
	
	
	/**
	 * Builds seven rows in a fixed order: name, nickname, sex, phone, birthday, address and
	 * registration date. The click handler relies on this order, so nickname must stay at position
	 * 1 and address at 5.
	 */
	public void SetListView()
	{
		ListView list=(ListView) findViewById(R.id.listView_personInfo);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> mapName = new HashMap<String, Object>();
		mapName.put("text", "姓名");
		mapName.put("value", name);
		listItem.add(mapName);
		
		HashMap<String, Object> mapNickName = new HashMap<String, Object>();
		mapNickName.put("text", "昵称");
		mapNickName.put("value", nickName);
		listItem.add(mapNickName);
		
		HashMap<String, Object> mapSex = new HashMap<String, Object>();
		mapSex.put("text", "性别");
		mapSex.put("value", sex);
		listItem.add(mapSex);
		
		HashMap<String, Object> mapPhoneNo = new HashMap<String, Object>();
		mapPhoneNo.put("text", "手机号");
		mapPhoneNo.put("value", phoneNo);
		listItem.add(mapPhoneNo);
		
		HashMap<String, Object> mapBirthday = new HashMap<String, Object>();
		mapBirthday.put("text", "生日");
		mapBirthday.put("value", birthday);
		listItem.add(mapBirthday);
		
		HashMap<String, Object> mapAddress = new HashMap<String, Object>();
		mapAddress.put("text", "居住地");
		mapAddress.put("value", address);
		listItem.add(mapAddress);
		
		HashMap<String, Object> mapCreateTime = new HashMap<String, Object>();
		mapCreateTime.put("text", "注册日期");
		mapCreateTime.put("value", createTime);
		listItem.add(mapCreateTime);

		// Each map's "text" and "value" entries are bound to the row's two TextViews.
		SimpleAdapter listItemAdapter=new SimpleAdapter(this, listItem, R.layout.listview_item_personinfo, new String[]{"text","value"},
                new int[]{R.id.person_itemText,R.id.person_itemValue});
		
		
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Only positions 1 and 5 can be edited; the request code equals the position, so
				// onActivityResult can tell which field came back.
				if(position==1)
				{
					Intent intent = new Intent(PersonInfoActivity.this,
							PersonInfoModifyActivity.class);
					intent.putExtra("id", id);
					// fieldName and the current value tell the editor what to change; the id
					// identifies the user.
					intent.putExtra("fieldName", "NickName");
					intent.putExtra("value", nickName);
					startActivityForResult(intent, 1);
				}
				
				if(position==5)
				{
					Intent intent = new Intent(PersonInfoActivity.this,
							PersonInfoModifyActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("fieldName", "Address");
					intent.putExtra("value", address);
					startActivityForResult(intent, 5);
				}
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK is handled, and the new value is read from the "finish" extra.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			String str = bundle.getString("finish");
			if(requestCode==1)//昵称
			{
				nickName = str;
				SetListView();
				// The edited value is saved at once, so the profile shows the change the next time
				// it is opened.
				DeleteLogin();
			}
			if(requestCode==5)//地址
			{
				address = str;
				SetListView();
				DeleteLogin();
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * Clears the whole "login" file, then rewrites the eleven fields from this activity's copies,
	 * so any other keys stored there are lost. Both commits write synchronously.
	 */
	public void DeleteLogin() {

		SharedPreferences sharedPreferencesDelete = getSharedPreferences(
				"login", MODE_PRIVATE);

		SharedPreferences.Editor editorDelete = sharedPreferencesDelete.edit();

		// Clearing and committing first means no old value survives unless one of the puts below
		// writes it again.
		editorDelete.clear();

		editorDelete.commit();

		SharedPreferences sharedPreferences = getSharedPreferences("login",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("id", id);
		editor.putString("phoneNo", phoneNo);
		editor.putString("nickName", nickName);
		editor.putString("name", name);
		editor.putString("userID", userID);
		editor.putString("IdCardNo", idCardNo);
		editor.putString("sex", sex);
		editor.putString("birthday", birthday);
		editor.putString("isLocal", isLocal);
		editor.putString("address", address);
		editor.putString("createTime", createTime);

		editor.commit();
	}

}
