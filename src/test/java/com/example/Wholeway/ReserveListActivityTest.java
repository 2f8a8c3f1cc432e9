/*
 * Tests how the reservation list combines rows from the local GuestMessage table with the
 * service's list. A stored row shows while the reply is pending, and the reply then replaces it.
 * Stored rows that the service no longer returns disappear from both the reservation list and the
 * approval list.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.example.Class.DBHelper;
import com.example.Class.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReserveListActivityTest extends AppTestBase {

	@Test
	public void StoredRowsShowFirstThenTheServiceListReplacesThem() {
		// The note given here is what the detail screen shows at the end.
		Reserve("带样品");
		LogIn(VISITOR, VISITOR_PASSWORD);
		ContentValues stored = new ContentValues();
		stored.put("ID", "99");
		stored.put("FromPhoneNo", VISITOR);
		stored.put("ToCustomerName", "旧公司");
		stored.put("ApprovalState", "2");
		new DBHelper(App()).Insert(stored, "GuestMessage");

		ClickRow((ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve), 0);
		// Building the activity by hand from this intent and only creating it is what lets the
		// stored row be seen before the reply.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// created, with the service's answer not yet delivered to the main thread
		ReserveListActivity reserves = Robolectric.buildActivity(ReserveListActivity.class, intent).create().get();
		MyListView list = (MyListView) reserves.findViewById(R.id.listGuestReserve);
		assertEquals("旧公司", Row(list, 1).get("Company"));
		// The stored ApprovalState "2" shows as the refused text.
		assertEquals("拒绝通过", Row(list, 1).get("Status"));

		WaitFor(() -> "华信科技有限公司".equals(Row(list, 1).get("Company")));
		// Two rows are the header and the one service reservation. Stored row 99 is gone, not kept
		// beside it.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("未审批", Row(list, 1).get("Status"));

		ClickRow(list, 1);
		ReserveInfoActivity info = Next(ReserveInfoActivity.class);
		assertEquals("环球金融中心", Text(info, R.id.tBuilding));
		assertEquals("华信科技有限公司", Text(info, R.id.tCompany));
		assertEquals("带样品", Text(info, R.id.tNotes));
		assertEquals("王建国", Text(info, R.id.tApprovaler));
		assertEquals(HOST, Text(info, R.id.tApprovalphoneNo));
		assertEquals("未审批", Text(info, R.id.tStatus));
	}

	@Test
	public void StoredRowsTheServiceNoLongerListsLeaveBothLists() {
		LogIn(VISITOR, VISITOR_PASSWORD);
		ContentValues stored = new ContentValues();
		stored.put("ID", "98");
		stored.put("FromPhoneNo", VISITOR);
		stored.put("ToPhoneNo", VISITOR);
		stored.put("ApprovalState", "1");
		new DBHelper(App()).Insert(stored, "GuestMessage");
		MyListView reserves = (MyListView) MyBuilding(0, ReserveListActivity.class).findViewById(R.id.listGuestReserve);
		// Row 98 comes only from the local table, so once the reply arrives it is dropped.
		WaitFor(() -> Count(reserves) == 1); // the header alone
		// Inserted again so that the approval list starts from the same stored row, which must be
		// dropped there too.
		new DBHelper(App()).Insert(stored, "GuestMessage");
		MyListView approvals = (MyListView) MyBuilding(1, ApproveListActivity.class).findViewById(R.id.listGuestReserve);
		WaitFor(() -> Count(approvals) == 1);
	}
}
