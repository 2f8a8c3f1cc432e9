/*
 * Menu of three fixed building services: visitor reservation, visitor approval and the user's QR
 * code. Rows are built as maps for a SimpleAdapter, and a click on a row opens the matching screen
 * only if Common.CheckLoginStatus passes.
 */
package com.example.Wholeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.Class.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 我的大厦列表
 * 
 */
public class MyBuildingActivity extends Activity {


	private ListView listShangWuLou;

	private SimpleAdapter listItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybuilding);
		listShangWuLou=(ListView)this.findViewById(R.id.listGuestReserve);
		// Insertion order defines list positions 0, 1 and 2, which the click listener maps to
		// screens; reordering rows here requires updating those checks.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		//访客预约
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.guestreserve);
		map.put("ItemTitle", "访客预约");
		listItem.add(map);
		//访客审批
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.guestapprove);
		map1.put("ItemTitle", "访客审批");
		listItem.add(map1);
		//我的二维码
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.myqrcode);
		map2.put("ItemTitle", "我的二维码");
		listItem.add(map2);

		// The keys ItemImage and ItemTitle are bound by position to imgLogo and TxtName in the
		// item layout.
		listItemAdapter = new SimpleAdapter(this, listItem,R.layout.item,	
				new String[]{"ItemImage","ItemTitle"},
				new int[]{R.id.imgLogo,R.id.TxtName}
				);	
		//设置数据
		listShangWuLou.setAdapter(listItemAdapter);
		listShangWuLou.setOnItemClickListener(new OnItemClickListenerImpl());// 添加监听器
	}
	
	
	   private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each branch checks login first; when the check fails, nothing is started here.
				// Only three rows exist, so no other position arrives.
				if (position==0) {
					  if(Common.CheckLoginStatus(MyBuildingActivity.this)){
						  Intent intent = new Intent(MyBuildingActivity.this,ReserveListActivity.class);
						  MyBuildingActivity.this.startActivity(intent);
					  }
				}else if(position==1){
					//访客审批
					  if(Common.CheckLoginStatus(MyBuildingActivity.this)){
						  Intent intent = new Intent(MyBuildingActivity.this,ApproveListActivity.class);
						  MyBuildingActivity.this.startActivity(intent);
					  }
				}else if(position==2){
					//二维码
					  if(Common.CheckLoginStatus(MyBuildingActivity.this)){
						  Intent intent = new Intent(MyBuildingActivity.this,MyQRCodeActivity.class);
						  MyBuildingActivity.this.startActivity(intent);
					  }
				}
			}

		}
}
