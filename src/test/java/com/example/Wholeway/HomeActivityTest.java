package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void NewsTextOpensNewsAndTileOpensItsPage() {
		Activity home = nav.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.News_XinWen).performClick();
		Next(NewsActivity.class);

		home.findViewById(R.id.News_Food).performClick();
		WebViewActivity page = Next(WebViewActivity.class);
		assertEquals("http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=6",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
