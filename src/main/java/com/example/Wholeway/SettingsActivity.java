package com.example.Wholeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 个人设置列表
 * 
 */
public class SettingsActivity extends Activity {

	private ListView listSettings;

	private SimpleAdapter listItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		listSettings=(ListView)this.findViewById(R.id.listGuestReserve);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		//个人资料
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.userinfo);
		map.put("ItemTitle", "个人资料");
		listItem.add(map);
		//关于
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.about);
		map1.put("ItemTitle", "关于");
		listItem.add(map1);

		listItemAdapter = new SimpleAdapter(this, listItem,R.layout.item,	
				new String[]{"ItemImage","ItemTitle"},
				new int[]{R.id.imgLogo,R.id.TxtName}
				);	
		//设置数据
		listSettings.setAdapter(listItemAdapter);
		listSettings.setOnItemClickListener(new OnItemClickListenerImpl());// 添加监听器
	}
	
	
	   private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position==0) {
					//个人资料
					Intent intent = new Intent(SettingsActivity.this,PersonInfoActivity.class);
					SettingsActivity.this.startActivity(intent);
				}else if(position==1){
					//关于
					Intent intent = new Intent(SettingsActivity.this,AboutInfoActivity.class);
					SettingsActivity.this.startActivity(intent);
				}
			}

		}
}
