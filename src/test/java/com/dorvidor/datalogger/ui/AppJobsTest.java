package com.dorvidor.datalogger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	private static final String TWO_CHANNELS = "Sensor1,CH1,27.9,HIGH,Cold room,2026-12-01 10:05"
			+ "|Sensor2,CH2,48.0,NORMAL,Boiler,2026-12-01 10:05";

	private final Context app = RuntimeEnvironment.getApplication();

	// Job 1
	@Test
	public void firstStartShowsRegistrationAndLaterStartsForwardToLogin() throws Exception {
		Activity first = start();
		assertTrue(first instanceof RegistrationActivity);
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(first.findViewById(R.id.submitRegister).isShown());

		Activity later = start();
		next(later, LoginActivity.class);
		assertTrue(later.isFinishing());
	}

	// Job 2, on the device: each empty field is named and nothing is sent; Skip goes to login
	@Test
	public void registrationNamesEachEmptyFieldAndSkipOpensLogin() throws Exception {
		Activity reg = start();
		int[] fields = {R.id.emailRegisterEdit, R.id.unameRegisterEdit, R.id.passRegisterEdit, R.id.addrRegisterEdit,
				R.id.contactnoRegisterEdit};
		String[] toasts = {"Enter email", "Enter Username", "Enter Password", "Enter Address", "Enter Contact No."};
		for (int i = 0; i < fields.length; i++) {
			click(reg, R.id.submitRegister);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			text(reg, fields[i], "x");
		}
		assertNull(ShadowAlertDialog.getLatestDialog());

		click(reg, R.id.skipRegister);
		next(reg, LoginActivity.class);
		assertTrue(reg.isFinishing());
	}

	// Job 3
	@Test
	public void loginShowsFormRemembersCredentialsAndOpensRegistration() throws Exception {
		Activity login = toLogin();
		// the host runs the logo's move up while the screen shows; the form shows when it ends
		assertTrue(login.findViewById(R.id.loginLogo).getAnimation().hasEnded());
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginLayout).getVisibility());

		text(login, R.id.unameEditor, "demo");
		click(login, R.id.unameCheckBox);
		assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) login.findViewById(R.id.unameCheckBox)).isChecked());
		assertEquals("", SharedPrefsUtils.getLoginPrefs(app).getString("login_uname", ""));

		text(login, R.id.passEditor, "demo123");
		click(login, R.id.unameCheckBox);

		Activity again = next(start(), LoginActivity.class);
		assertEquals("demo", ((TextView) again.findViewById(R.id.unameEditor)).getText().toString());
		assertEquals("demo123", ((TextView) again.findViewById(R.id.passEditor)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.unameCheckBox)).isChecked());
		click(again, R.id.unameCheckBox);
		assertEquals("", SharedPrefsUtils.getLoginPrefs(app).getString("login_uname", null));

		click(again, R.id.registerBtn);
		Activity reg = next(again, RegistrationActivity.class);
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	// Job 5
	@Test
	public void liveScreenListsChannelsWithHighInRedAndTapTogglesDetails() {
		Intent i = new Intent(app, LoggerTitlesActivity.class).putExtra("live_data", TWO_CHANNELS);
		LoggerTitlesActivity live = Robolectric.buildActivity(LoggerTitlesActivity.class, i).setup().get();
		assertEquals("Logger Live", ((TitleFragmentAdapter) live.mAdapter).getTitle(0));
		ListView list = liveList(live);
		View high = list.getChildAt(0);
		assertEquals("CH1", ((TextView) high.findViewById(R.id.loggerChannel)).getText().toString());
		assertEquals(Color.RED, ((TextView) high.findViewById(R.id.loggerChannelStatus)).getCurrentTextColor());
		assertNotEquals(Color.RED,
				((TextView) list.getChildAt(1).findViewById(R.id.loggerChannelStatus)).getCurrentTextColor());

		View details = high.findViewById(R.id.hiddenDetailsLayout);
		assertEquals(View.GONE, details.getVisibility());
		high.performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("Location- Cold room", ((TextView) high.findViewById(R.id.location)).getText().toString());
		// the shown details survive the list's refresh
		View redrawn = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, redrawn.findViewById(R.id.hiddenDetailsLayout).getVisibility());

		high.performClick();
		assertEquals(View.GONE, details.getVisibility());
	}

	private Activity start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private Activity toLogin() throws Exception {
		Activity reg = start();
		click(reg, R.id.skipRegister);
		return next(reg, LoginActivity.class);
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	private static ListView liveList(Activity live) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) live.findViewById(R.id.loggerLiveList);
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
