/*
 * Shows the about screen: a custom title bar with only a back button, the app version, and a list
 * of entries read from the about_array string resource. onCreate sets up the window and title bar
 * and then calls SetListView, which fills the version text and the list. Tapping one of the first
 * three entries opens WebViewActivity with a fixed page address passed in the "Url" extra.
 */
package com.example.Wholeway;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 
 * 关于界面的类
 *
 */
public class AboutInfoActivity extends Activity {
	//定义Activity创建时的初始操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws; the title
		// layout is then applied with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.aboutinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button btnTitleBarBack = (Button)findViewById(R.id.btnTitleBarBack);
		Button btnTitleBarNext = (Button)findViewById(R.id.btnTitleBarNext);
		TextView text = (TextView) findViewById(R.id.barTextView);
		btnTitleBarBack.setText("返回");
		// The shared title bar layout also has a next button, which this screen hides so only back
		// is shown.
		btnTitleBarNext.setVisibility(View.GONE);
		text.setText("个人资料");
		btnTitleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutInfoActivity.this.finish();
				AboutInfoActivity.this.onBackPressed();
			}
		});
		SetListView();
	}
	
	/**
	 * 为ListView赋值，并添加点击事件监听
	 */
	public void SetListView(){
		TextView txtVersion = (TextView) findViewById(R.id.about_version);
		// The version text comes from Common.GetVersionName, given the application context.
		txtVersion.setText(Common.GetVersionName(getApplicationContext()));
		//获取相关的项目列表
		String[] aboutItems = getResources().getStringArray(R.array.about_array);
		ListView list = (ListView)findViewById(R.id.listView_AboutInfo);
		// Each row is a map with the single key "text". That key must match the from array given
		// to SimpleAdapter so the string lands in about_itemText.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			//使用HashMap填充listItem
			for (String str : aboutItems){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("text", str);
				listItem.add(map);
			}
			//构建listItemAdapter并与list连接
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.listview_item_about,
																			  new String[]{"text"}, 
																			  new int[] {R.id.about_itemText});
			list.setAdapter(listItemAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow the order of the about_array entries: 0, 1 and 2 each open
					// a different page, and a tap on any later entry does nothing. Each branch
					// builds a new Intent and puts the page address in a Bundle under the extra
					// key "Url".
					if (position == 0){
						Intent intent = new Intent();
						intent.setClass(AboutInfoActivity.this, WebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Url", "http://app.visitorinfo.example:9100/managesite/IMetro/Introduction.html");
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (position == 1){
						Intent intent = new Intent();
						intent.setClass(AboutInfoActivity.this, WebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Url", "http://app.visitorinfo.example:9100/managesite/IMetro/SystemInform.html");
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (position == 2){
						Intent intent = new Intent();
						intent.setClass(AboutInfoActivity.this, WebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Url", "http://app.visitorinfo.example:9100/managesite/IMetro/Help.html");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		
	}
}
