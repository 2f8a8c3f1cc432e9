package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.Class.Common;

import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

import stub.WebServiceStub;

/**
 * Runs the app from NavMainActivity with the real TabHost, against the web-service stand-in on the
 * port of R.string.WebserverAddr.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTestBase.RealActivityGroup.class, AppTestBase.RealTabActivity.class,
		AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class, AppTestBase.NoSdkSandbox.class })
public abstract class AppTestBase {
	/** Pass-through shadows: the real TabActivity, ActivityGroup, TabHost and TabSpec. */
	@Implements(ActivityGroup.class) public static class RealActivityGroup extends ShadowActivity {}
	@Implements(TabActivity.class) public static class RealTabActivity extends RealActivityGroup {}
	@Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
	@Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
	/** SDK 35 asks IPackageManager.getSdkSandboxPackageName(), unsupported in Robolectric. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	static final String HOST = "13800000001", HOST_PASSWORD = "123456";
	static final String VISITOR = "13800000002", VISITOR_PASSWORD = "654321";

	protected WebServiceStub service;
	protected NavMainActivity nav;

	@Before
	public void StartApp() throws Exception {
		service = WebServiceStub.Start(URI.create(App().getString(R.string.WebserverAddr)).getPort(),
				WebServiceStub.SEED);
		nav = Robolectric.buildActivity(NavMainActivity.class).setup().get();
	}

	@After
	public void StopService() {
		service.Stop();
	}

	static Context App() {
		return RuntimeEnvironment.getApplication();
	}

	/** Checks a radio button of main_tab_group and returns the tab's activity. */
	Activity Tab(int radioId) {
		((RadioButton) nav.findViewById(radioId)).setChecked(true);
		Idle();
		return nav.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits for the app to start an activity, which must be of that class, and builds it. */
	static <T extends Activity> T Next(Class<T> cls) {
		WaitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		Idle();
		return activity;
	}

	static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers the main thread's messages until the condition holds (worker threads answer meanwhile). */
	static void WaitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	static AlertDialog Dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String DialogMessage() {
		AlertDialog d = Dialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for a dialog with that message and confirms it. */
	static void Confirm(String message) {
		WaitFor(() -> message.equals(DialogMessage()));
		Positive();
	}

	/** Clicks the positive button of the latest dialog. */
	static void Positive() {
		Dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
	}

	/** Clicks the row at that position (a MyListView counts its header as row 0). */
	static void ClickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		Idle();
	}

	static void Touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
		Idle();
	}

	static void SetText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String Text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the button that shows that text. */
	static void Click(Activity a, String text) {
		View v = Find(a.getWindow().getDecorView(), text);
		if (v == null)
			fail("no button shows " + text);
		v.performClick();
		Idle();
	}

	private static View Find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = Find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Logs in through the app: the row of 我的商务楼 opens the login screen when nobody is logged in. */
	void LogIn(String phone, String password) {
		ClickRow((ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve), 0);
		LoginActivity login = Next(LoginActivity.class);
		SetText(login, R.id.textMobileNumber, phone);
		SetText(login, R.id.textPassword, password);
		Click(login, "登录");
		WaitFor(() -> phone.equals(Login().getString("phoneNo", null)));
		assertEquals("登录成功!", DialogMessage());
		Positive();
	}

	/** Rows of a list, its header included; 0 before the screen sets an adapter. */
	static int Count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> Row(ListView list, int position) {
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	/** Opens a row of 我的商务楼 (0 reservations, 1 approvals, 2 QR code) for the logged-in user. */
	<T extends Activity> T MyBuilding(int row, Class<T> cls) {
		ClickRow((ListView) Tab(R.id.main_mybuilding).findViewById(R.id.listGuestReserve), row);
		return Next(cls);
	}

	/** The visitor's request to see the host at his company today, made at the stand-in. */
	static void Reserve(String note) {
		String[] names = { "fromPhoneNo", "toPhoneNo", "accessTime", "note", "toBuildingName", "toCustomerName",
				"toBuildingID", "toCustomerID", "toUserID", "toUserName", "fromUserID", "address", "fromUserName" };
		String[] values = { VISITOR, HOST, Common.GetCurrentDate("yyyy-MM-dd"), note, "环球金融中心", "华信科技有限公司",
				"1", "1", "1", "王建国", "2", "环球金融中心18层1801室", "李秀英" };
		assertEquals("预约成功，请等待审批", Common.CallWebService(App(), "GuestReserve", names, values));
	}

	/** Forgets the login (the app has no log-out). */
	static void LogOut() {
		Login().edit().clear().commit();
	}

	static SharedPreferences Login() {
		return App().getSharedPreferences("login", Context.MODE_PRIVATE);
	}
}
