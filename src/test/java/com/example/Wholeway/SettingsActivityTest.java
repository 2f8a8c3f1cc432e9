/*
 * Tests the settings tab. The personal-info row shows the name and nickname and lets the nickname
 * be edited, and the change survives a new login. The about row shows the version, and its rows
 * open their pages.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class SettingsActivityTest extends AppTestBase {

	private ListView Settings() {
		return (ListView) Tab(R.id.main_settings).findViewById(R.id.listGuestReserve);
	}

	@Test
	public void PersonInfoShowsTheUserAndStoresANewNickname() {
		LogIn(HOST, HOST_PASSWORD);
		ClickRow(Settings(), 0);
		PersonInfoActivity info = Next(PersonInfoActivity.class);
		ListView list = (ListView) info.findViewById(R.id.listView_personInfo);
		assertEquals("王建国", Row(list, 0).get("value"));
		assertEquals("老王", Row(list, 1).get("value"));

		ClickRow(list, 1);
		PersonInfoModifyActivity modify = Next(PersonInfoModifyActivity.class);
		assertEquals("老王", Text(modify, R.id.person_modify));
		SetText(modify, R.id.person_modify, "建国");
		Click(modify, "完成");
		WaitFor(modify::isFinishing);
		// Robolectric does not hand an activity's result back on its own, so it is passed to the
		// info screen here. Without this, the list would still show the old nickname.
		shadowOf(info).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		Idle();
		assertEquals("建国", Row((ListView) info.findViewById(R.id.listView_personInfo), 1).get("value"));
		// The new nickname is also written to the stored login.
		assertEquals("建国", Login().getString("nickName", null));

		// the service keeps it: a new login brings it back
		LogOut();
		LogIn(HOST, HOST_PASSWORD);
		// The nickname comes back in the service's login reply, because UpdateUserInfo changed the
		// user record there.
		assertEquals("建国", Login().getString("nickName", null));
	}

	@Test
	public void AboutShowsVersionAndItsRowsOpenTheirPages() {
		ClickRow(Settings(), 1);
		AboutInfoActivity about = Next(AboutInfoActivity.class);
		assertEquals("1.0", Text(about, R.id.about_version));
		ListView list = (ListView) about.findViewById(R.id.listView_AboutInfo);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("系统介绍", Row(list, 0).get("text"));
		ClickRow(list, 0);
		WebViewActivity page = Next(WebViewActivity.class);
		assertEquals("http://app.visitorinfo.example:9100/managesite/IMetro/Introduction.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
