/*
 * Checks that each of the three rows of the building tab opens the login screen until someone logs
 * in. Afterwards the rows open, in order, the reservation list, the approval list and the QR pass.
 */
package com.example.Wholeway;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

public class MyBuildingActivityTest extends AppTestBase {

	@Test
	public void EachRowOpensLoginUntilLoggedInThenItsScreen() {
		ListView rows = (ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve);
		for (int i = 0; i < 3; i++) {
			ClickRow(rows, i);
			Next(LoginActivity.class);
		}
		LogIn(HOST, HOST_PASSWORD);
		Class<?>[] screens = { ReserveListActivity.class, ApproveListActivity.class, MyQRCodeActivity.class };
		for (int i = 0; i < 3; i++) {
			ClickRow(rows, i);
			Next(screens[i].asSubclass(Activity.class));
		}
	}
}
