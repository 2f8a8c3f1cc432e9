package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.Class.Common;
import com.example.Class.MyListView;

import org.junit.Test;

public class ApproveActivityTest extends AppTestBase {

	/** The host opens the visitor's request from his approvals. */
	private ApproveInfoActivity OpenRequest() {
		Reserve("带样品");
		LogIn(HOST, HOST_PASSWORD);
		MyListView approvals = (MyListView) MyBuilding(1, ApproveListActivity.class).findViewById(R.id.listGuestReserve);
		WaitFor(() -> Count(approvals) == 2);
		ClickRow(approvals, 1);
		return Next(ApproveInfoActivity.class);
	}

	/** The visitor's reservations, once the service's list shows the request in that state. */
	private MyListView VisitorReservations(String status) {
		LogOut();
		LogIn(VISITOR, VISITOR_PASSWORD);
		MyListView list = (MyListView) MyBuilding(0, ReserveListActivity.class).findViewById(R.id.listGuestReserve);
		WaitFor(() -> Count(list) == 2 && status.equals(Row(list, 1).get("Status")));
		return list;
	}

	@Test
	public void ApprovedRequestShowsTheVisitorItsQRCode() {
		ApproveInfoActivity request = OpenRequest();
		assertEquals("李秀英", Text(request, R.id.txtApproveInfoApplyer));
		assertEquals("华信科技有限公司", Text(request, R.id.txtApproveInfoCompnay));
		assertEquals("环球金融中心18层1801室", Text(request, R.id.txtApproveInfoAddress));
		Click(request, "同意");
		Confirm("审批通过");
		assertTrue(request.isFinishing());

		MyListView list = VisitorReservations("审批通过");
		ClickRow(list, 1);
		ReserveInfoActivity info = Next(ReserveInfoActivity.class);
		WaitFor(() -> ((ImageView) info.findViewById(R.id.imgBarCode)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void RefusalSendsNothingWithoutAReasonAndTheVisitorSeesTheReason() throws Exception {
		ApproveInfoActivity request = OpenRequest();
		Click(request, "拒绝");
		Positive();
		Thread.sleep(300);
		Idle();
		assertFalse(request.isFinishing());
		assertTrue(Common.CallWebService(App(), "GetNewGuestApproveByPhoneNo", new String[] { "phoneNo", "time" },
				new String[] { HOST, "2000-01-01" }).contains("ApprovalState=\"0\""));

		Click(request, "拒绝");
		((EditText) shadowOf(Dialog()).getView()).setText("今日不接待访客");
		Positive();
		Confirm("已拒绝该预约");

		MyListView list = VisitorReservations("拒绝通过");
		ClickRow(list, 1);
		assertEquals("今日不接待访客", Text(Next(ReserveInfoActivity.class), R.id.tRefuseReason));
	}
}
