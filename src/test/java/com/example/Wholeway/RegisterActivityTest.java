/*
 * Walks through registration starting from the login screen. Step one checks that the two
 * passwords match and that the phone number is free. Step two picks sex and birthday from dialogs.
 * Submitting finishes all three screens and stores the new user, who then logs in again.
 */
package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;

import com.example.Class.Common;

import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {

	@Test
	public void RegistersLogsInAndTheNewUserCanLogInAgain() {
		ClickRow((ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve), 0);
		LoginActivity login = Next(LoginActivity.class);
		Click(login, "注册");
		RegisterOneActivity one = Next(RegisterOneActivity.class);
		one.findViewById(R.id.linear_register_one).performClick(); // with no field focused
		SetText(one, R.id.t_register_phoneno, HOST);
		SetText(one, R.id.t_register_idcardno, "110101199003030033");
		SetText(one, R.id.t_register_name, "赵敏");
		SetText(one, R.id.t_register_password, "abc123");
		SetText(one, R.id.t_register_compassword, "abc124");
		Click(one, "下一步");
		assertEquals("密码和确认密码不相同！", DialogMessage());
		SetText(one, R.id.t_register_compassword, "abc123");
		Click(one, "下一步");
		// This phone number is already taken, so the service answers its already-registered text,
		// and the test waits for it.
		WaitFor(() -> "该手机号码已注册".equals(DialogMessage()));

		SetText(one, R.id.t_register_phoneno, "13900000009");
		Click(one, "下一步");
		RegisterTwoActivity two = Next(RegisterTwoActivity.class);
		Touch(two.findViewById(R.id.t_register_sex), MotionEvent.ACTION_DOWN, 1);
		shadowOf(Dialog()).clickOnItem(1);
		Touch(two.findViewById(R.id.t_register_born), MotionEvent.ACTION_DOWN, 1);
		Positive();
		assertEquals("女", Text(two, R.id.t_register_sex));
		// Accepting the date dialog unchanged gives today's date.
		assertEquals(Common.GetCurrentDate("yyyy-MM-dd"), Text(two, R.id.t_register_born));
		SetText(two, R.id.t_register_address, "上海市");
		Click(two, "提交");
		Confirm("注册成功");
		assertTrue(two.isFinishing() && one.isFinishing() && login.isFinishing());
		WaitFor(() -> "13900000009".equals(Login().getString("phoneNo", null)));
		assertEquals("赵敏", Login().getString("name", null));
		// As with a login, registering stores no password.
		assertFalse(Login().contains("password"));

		LogOut();
		LogIn("13900000009", "abc123");
		// sex is read after a fresh login, so it is the value the service kept, not one left over
		// from the form.
		assertEquals("女", Login().getString("sex", null));
	}
}
