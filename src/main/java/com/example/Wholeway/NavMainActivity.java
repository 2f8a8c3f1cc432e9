/*
 * Builds a four-tab main screen, each tab hosting its own activity, and lets a radio group from
 * the navmain layout switch between them. Each tab's tag is its Chinese title, and the radio
 * listener selects tabs by those same strings, so a tag renamed in one place must be renamed in
 * the other.
 */
package com.example.Wholeway;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class NavMainActivity extends TabActivity {
	public static TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navmain);

		// Kept in a public static field that is reassigned on every onCreate, so it refers to the
		// most recently created instance.
		tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, HomeActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("首页").setIndicator("首页")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MyBuildingActivity.class);
		spec = tabHost.newTabSpec("我的商务楼").setIndicator("我的商务楼")
				.setContent(intent);
		tabHost.addTab(spec);

		intent= new Intent().setClass(this, WebViewActivity.class);
		Bundle bundle=new Bundle();
		// The web tab receives its page address through the "Url" extra, which WebViewActivity
		// reads.
		bundle.putString("Url", "http://app.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=1");
		intent.putExtras(bundle);
		spec = tabHost.newTabSpec("雅智生活").setIndicator("雅智生活")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, SettingsActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost.newTabSpec("个人设置").setIndicator("个人设置")
				.setContent(intent);
		tabHost.addTab(spec);

		// Opens on the home tab; the radio group's checked button is not changed here.
		tabHost.setCurrentTab(0);

		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.main_tab_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id outside these four cases leaves the current tab as it is.
				switch (checkedId) {
					case R.id.main_home:
						tabHost.setCurrentTabByTag("首页");
						break;
					case R.id.main_mybuilding:
						tabHost.setCurrentTabByTag("我的商务楼");
						break;
					case R.id.main_imetro:
						tabHost.setCurrentTabByTag("雅智生活");
						break;
					case R.id.main_settings:
						tabHost.setCurrentTabByTag("个人设置");
						break;
				}
			}
		});
	}
}
