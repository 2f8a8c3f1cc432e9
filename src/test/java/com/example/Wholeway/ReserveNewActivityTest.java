/*
 * Follows a visitor's reservation through both steps and the preview to submission, then logs in
 * as the host and finds it unapproved in the approval list. Step two will not go on until a
 * building and a company are chosen. Its company dialog offers only the companies of the chosen
 * building.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.example.Class.Common;
import com.example.Class.MyListView;

import org.junit.Test;

public class ReserveNewActivityTest extends AppTestBase {

	@Test
	public void VisitorReservesInTwoStepsAndTheHostFindsTheRequest() {
		LogIn(VISITOR, VISITOR_PASSWORD);
		ReserveListActivity reserves = MyBuilding(0, ReserveListActivity.class);
		Click(reserves, "新增");
		ReserveNewOneActivity one = Next(ReserveNewOneActivity.class);
		assertEquals("申请人:李秀英", Text(one, R.id.txtNewApplyer));
		SetText(one, R.id.txtReserveNewPhoneNo, HOST);
		Touch(one.findViewById(R.id.txtReserveNewDate), MotionEvent.ACTION_DOWN, 1);
		Positive();
		// Accepting the date dialog unchanged picks today, in the yyyy-MM-dd form that the
		// service's GuestReserve requires.
		assertEquals(Common.GetCurrentDate("yyyy-MM-dd"), Text(one, R.id.txtReserveNewDate));
		Click(one, "下一步");

		ReserveNewTwoActivity two = Next(ReserveNewTwoActivity.class);
		Click(two, "下一步");
		assertEquals("被访大楼不能为空！", DialogMessage());
		Touch(two.findViewById(R.id.txtReserveNewBuilding), MotionEvent.ACTION_DOWN, 1);
		assertArrayEquals(new Object[] { "环球金融中心", "中央商务大厦" }, shadowOf(Dialog()).getItems());
		shadowOf(Dialog()).clickOnItem(1);
		Click(two, "下一步");
		assertEquals("被访公司不能为空！", DialogMessage());
		Touch(two.findViewById(R.id.txtReserveNewCompany), MotionEvent.ACTION_DOWN, 1);
		assertArrayEquals(new Object[] { "明德律师事务所" }, shadowOf(Dialog()).getItems());
		shadowOf(Dialog()).clickOnItem(0);
		SetText(two, R.id.txtReserveNewNotes, "商谈合同");
		ReserveInfoActivity preview;
		synchronized (service) { // the stand-in answers under its own lock: no reply comes while it is held
			Click(two, "下一步");
			preview = Next(ReserveInfoActivity.class);
			preview.findViewById(R.id.btnReserveNewSubmit1).performClick(); // sends nothing before the host is known
		}
		// Once the lock is released, the answers arrive and fill in the host's name and the
		// company address.
		WaitFor(() -> "王建国".equals(Text(preview, R.id.tApprovaler)));
		assertEquals("中央商务大厦9层901室", Text(preview, R.id.tCompanyAddress));
		assertEquals("明德律师事务所", Text(preview, R.id.tCompany));
		// Only now, with the host known, does submitting send the reservation.
		preview.findViewById(R.id.btnReserveNewSubmit1).performClick();
		Confirm("预约成功，请等待审批");
		assertTrue(preview.isFinishing() && two.isFinishing() && one.isFinishing());

		LogOut();
		LogIn(HOST, HOST_PASSWORD);
		MyListView approvals = (MyListView) MyBuilding(1, ApproveListActivity.class).findViewById(R.id.listGuestReserve);
		// The two rows are the header and this one reservation.
		WaitFor(() -> Count(approvals) == 2);
		assertEquals("李秀英", Row(approvals, 1).get("FromUserName"));
		assertEquals("明德律师事务所", Row(approvals, 1).get("Company"));
		// A new reservation starts in the service with ApprovalState "0", shown as 未审批.
		assertEquals("未审批", Row(approvals, 1).get("Status"));
	}
}
