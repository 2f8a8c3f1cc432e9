/*
 * Checks the main tab screen: four tabs, starting on home, with each radio button showing its
 * tab's activity and the metro tab loading its menu page. The second test compares every field of
 * each nested R class with the id that the resources give for the same name.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.Test;

public class NavMainActivityTest extends AppTestBase {

	@Test
	public void StartsOnHomeAndRadioButtonsSwitchTabs() {
		assertEquals(4, nav.getTabHost().getTabWidget().getTabCount());
		assertEquals("首页", nav.getTabHost().getCurrentTabTag());
		assertTrue(nav.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);

		assertTrue(Tab(R.id.main_mybuilding) instanceof MyBuildingActivity);
		WebViewActivity life = (WebViewActivity) Tab(R.id.main_imetro);
		assertEquals("http://app.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=1",
				shadowOf((WebView) life.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(Tab(R.id.main_settings) instanceof SettingsActivity);
		assertTrue(Tab(R.id.main_home) instanceof HomeActivity);
		assertEquals("首页", nav.getTabHost().getCurrentTabTag());
	}

	/** Each resource that res/ declares keeps its value in R.java. */
	@Test
	public void ResourcesKeepTheirValuesInR() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// getIdentifier gives 0 for a name that res/ does not declare, and such fields are
				// skipped.
				int id = App().getResources().getIdentifier(f.getName(), type.getSimpleName(), App().getPackageName());
				if (id != 0) {
					assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), id);
					checked++;
				}
			}
		}
		// The lower bound proves that the loop really compared entries rather than skipping them
		// all.
		assertTrue(checked > 100);
	}
}
