/*
 * Drives the login screen, opened from the first row of the building tab, through its checks in
 * order: empty phone number, empty password, a wrong password, then the right one. After success
 * it reads the saved login preferences. The second test stops the service before logging in, so
 * the screen must show the network message.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity OpenLogin() {
		ClickRow((ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve), 0);
		return Next(LoginActivity.class);
	}

	@Test
	public void RefusesEmptyFieldsAndWrongPasswordThenStoresTheUser() {
		LoginActivity login = OpenLogin();
		Touch(login.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 460); // below the buttons, with no field focused
		Click(login, "登录");
		assertEquals("手机号码不能为空！", DialogMessage());
		SetText(login, R.id.textMobileNumber, HOST);
		Click(login, "登录");
		assertEquals("密码不能为空！", DialogMessage());

		// A wrong password must store nothing. The default "none" comes back only while no phoneNo
		// key has been written.
		SetText(login, R.id.textPassword, "000000");
		Click(login, "登录");
		// The wrong-password text comes from the service's reply, so the test waits for the
		// dialog. The two empty-field messages above are checked at once.
		WaitFor(() -> "密码错误".equals(DialogMessage()));
		assertEquals("none", Login().getString("phoneNo", "none"));

		SetText(login, R.id.textPassword, HOST_PASSWORD);
		Click(login, "登录");
		Confirm("登录成功!");
		assertTrue(login.isFinishing());
		assertEquals(HOST, Login().getString("phoneNo", null));
		assertEquals("1", Login().getString("userID", null));
		assertEquals("王建国", Login().getString("name", null));
		assertEquals("老王", Login().getString("nickName", null));
		// The stored login keeps the profile fields but not the password.
		assertFalse(Login().contains("password"));
	}

	@Test
	public void WithoutServiceShowsNetworkMessage() {
		service.Stop();
		LoginActivity login = OpenLogin();
		SetText(login, R.id.textMobileNumber, HOST);
		SetText(login, R.id.textPassword, HOST_PASSWORD);
		Click(login, "登录");
		WaitFor(() -> login.getString(R.string.NetWorkMessage).equals(DialogMessage()));
	}
}
