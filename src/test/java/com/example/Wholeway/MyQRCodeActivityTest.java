/*
 * Tests the QR pass screen, the third row of the building tab. A host sees a row with the company,
 * building and pass picture, and can switch to another building, which brings a different pass. A
 * user without a company gets the service's text instead, both in the row and on switching.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.Class.Common;
import com.example.Class.MyListView;

import org.junit.Test;

public class MyQRCodeActivityTest extends AppTestBase {

	@Test
	public void HostSeesHisPassAndSwitchesBuildings() {
		LogIn(HOST, HOST_PASSWORD);
		MyQRCodeActivity qr;
		synchronized (service) { // the stand-in answers under its own lock: no reply comes while it is held
			qr = MyBuilding(2, MyQRCodeActivity.class);
			Click(qr, "切换大楼"); // before the buildings are known: nothing happens
		}
		// Count includes a header row at index 0, so two rows mean one pass row at index 1.
		MyListView list = (MyListView) qr.findViewById(R.id.listGuestReserve);
		WaitFor(() -> Count(list) == 2);
		assertEquals(HOST, Row(list, 1).get("phoneNo"));
		assertEquals("环球金融中心", Row(list, 1).get("building"));
		assertEquals("华信科技有限公司", Row(list, 1).get("company"));
		// Only the length is checked: 19 characters fit a "yyyy-MM-dd HH:mm:ss" time, so the
		// result does not depend on the clock.
		assertEquals(19, Row(list, 1).get("updateTime").toString().length());
		assertTrue(Row(list, 1).get("qrCode") instanceof Bitmap);
		ImageView picture = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.myQRCode);
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);

		Click(qr, "切换大楼");
		// The dialog lists the buildings in the order the service answers them, which follows its
		// building list.
		assertArrayEquals(new Object[] { "环球金融中心", "中央商务大厦" }, shadowOf(Dialog()).getItems());
		Bitmap first = (Bitmap) Row(list, 1).get("qrCode");
		shadowOf(Dialog()).clickOnItem(1);
		WaitFor(() -> "中央商务大厦".equals(Row(list, 1).get("building")));
		assertEquals("明德律师事务所", Row(list, 1).get("company"));
		// The pass for building 2 is fetched straight from the service, so the comparison is
		// between pictures, not addresses. Each pass encodes its phone and building, so it must
		// differ from the first one.
		Bitmap pass = Common.getHttpBitmap(Common.CallWebService(App(), "GetNewQRCode",
				new String[] { "phoneNo", "buildingID" }, new String[] { HOST, "2" }));
		assertTrue(pass.sameAs((Bitmap) Row(list, 1).get("qrCode")));
		assertFalse(pass.sameAs(first));
	}

	@Test
	public void PhoneWithoutCompanyShowsTheServiceText() {
		String[] names = { "phoneNo", "idCardNo", "password", "name", "sex", "birthday", "isLocal", "address" };
		String[] values = { "13900000007", "110101199505050055", "pw", "孙丽", "女", "1995-05-05", "是本市人员", "天津市" };
		assertEquals("注册成功", Common.CallWebService(App(), "BasicRegisterUserInfo", names, values));
		LogIn("13900000007", "pw");
		MyQRCodeActivity qr = MyBuilding(2, MyQRCodeActivity.class);
		MyListView list = (MyListView) qr.findViewById(R.id.listGuestReserve);
		WaitFor(() -> Count(list) == 2);
		assertEquals("该手机号码没有所属公司", Row(list, 1).get("showMessage"));
		Click(qr, "切换大楼");
		assertEquals("该手机号码没有所属公司", DialogMessage());
	}
}
