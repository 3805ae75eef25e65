/*
 * Drives the app's screens under Robolectric against a local MLoggerApiServer: from the launcher
 * activity through registration and login to the live readings list. Each test gets a fresh temp
 * copy of the seed data file, so the app's requests and the test's checks on the file see the same
 * rows. Background AsyncTask work runs on the calling thread and WIFI is set connected. A click
 * followed by idling the main looper therefore completes a whole request and its answer. next()
 * takes the intent the previous screen fired, checks its target, and builds that activity from it,
 * so tests move between screens the way the app does.
 */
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.utils.SharedPrefsUtils;
import com.dorvidor.datalogger.web.GetLatestValues;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import mlogger.MLoggerApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, each from the app's start, with the stand-in web API (stubs/) running. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * Readings the seed data should give for demo, as sensor, channel, value, status, location and
	 * date, with rows separated by '|'; the first row is HIGH, which the live-screen test expects
	 * in red.
	 */
	private static final String TWO_CHANNELS = "Sensor1,CH1,27.9,HIGH,Cold room,2026-12-01 10:05"
			+ "|Sensor2,CH2,48.0,NORMAL,Boiler,2026-12-01 10:05";

	/**
	 * Robolectric's application, used for preferences, the connectivity service and the package
	 * manager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Tests read this file to see what registration appended, and append their own rows to it.
	 */
	private Path data;
	/**
	 * Set to null by a test that stops it early, so stopStandIn does not stop it twice.
	 */
	private HttpServer server;

	@Before
	public void startStandIn() throws Exception {
		// A temp copy keeps one test's appended rows out of the seed file and out of other tests.
		data = Files.createTempFile("mlogger", ".tsv");
		Files.copy(Paths.get("stubs/mlogger.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
		// The port comes from the URL in system property mlogger.server, which must be set; with
		// it missing, URI.create gets null and fails before the server starts.
		server = MLoggerApiServer.start(URI.create(System.getProperty("mlogger.server")).getPort(), data);
		// With Runnable::run as the executor, doInBackground runs at once on the caller, leaving
		// only the posted results for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Connected WIFI lets the app's connectivity check pass; signInErrorsShowTheirToasts turns
		// it off to reach the offline path.
		network(true);
	}

	@After
	public void stopStandIn() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Runs even when a test stopped the server, so the temp file never outlives the test.
		Files.deleteIfExists(data);
	}

	// Start
	@Test
	public void firstStartShowsRegistrationAndLaterStartsForwardToLogin() throws Exception {
		// With fresh preferences the launcher stays on registration and starts nothing.
		Activity first = start();
		assertTrue(first instanceof RegistrationActivity);
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(first.findViewById(R.id.submitRegister).isShown());

		// The first start left its mark in preferences, so this launch forwards to login and
		// finishes itself.
		Activity later = start();
		next(later, LoginActivity.class);
		assertTrue(later.isFinishing());
	}

	// Registration, on the device: each empty field is named and nothing is sent; Skip goes to login
	@Test
	public void registrationNamesEachEmptyFieldAndSkipOpensLogin() throws Exception {
		Activity reg = start();
		int[] fields = {R.id.emailRegisterEdit, R.id.unameRegisterEdit, R.id.passRegisterEdit, R.id.addrRegisterEdit,
				R.id.contactnoRegisterEdit};
		String[] toasts = {"Enter email", "Enter Username", "Enter Password", "Enter Address", "Enter Contact No."};
		// Each submit with fields still empty names the first empty one in form order; filling it
		// with "x" moves the next click on to the next field.
		for (int i = 0; i < fields.length; i++) {
			click(reg, R.id.submitRegister);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			text(reg, fields[i], "x");
		}
		// The loop never submits with all five filled, so no request goes out and no answer dialog
		// appears.
		assertNull(ShadowAlertDialog.getLatestDialog());

		click(reg, R.id.skipRegister);
		next(reg, LoginActivity.class);
		assertTrue(reg.isFinishing());
	}

	// Registration, with the server: values with spaces, & and + register as typed; the same name again is refused
	@Test
	public void registeringThanksThenRefusesTheSameUserName() throws Exception {
		Activity reg = start();
		register(reg);
		// The server's 0202 answer, shown as this dialog.
		assertEquals("Thank you for registration, You can continue using this application after Northwind "
				+ "Instruments assign data logger to your account.", dialogMessage());
		// The file line shows the space, & and + values reached the server decoded exactly as
		// typed.
		assertTrue(Files.readAllLines(data).contains("account\tann\tse&cret+1\tann@example.com\t12 Main St & Co\t5550123"));

		// The same user name again gets 0201 from the server, shown as the refusal below.
		register(reg);
		assertEquals("UserName already registered!!Try some different UserName.", dialogMessage());
	}

	// Login screen
	@Test
	public void loginShowsFormRemembersCredentialsAndOpensRegistration() throws Exception {
		Activity login = toLogin();
		// the host runs the logo's move up while the screen shows; the form shows when it ends
		assertTrue(login.findViewById(R.id.loginLogo).getAnimation().hasEnded());
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginLayout).getVisibility());

		text(login, R.id.unameEditor, "demo");
		// Checking "remember" with an empty password gives a toast, leaves the box unchecked and
		// stores nothing.
		click(login, R.id.unameCheckBox);
		assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) login.findViewById(R.id.unameCheckBox)).isChecked());
		assertEquals("", SharedPrefsUtils.getLoginPrefs(app).getString("login_uname", ""));

		text(login, R.id.passEditor, "demo123");
		// With both fields filled, checking the box stores the name and password.
		click(login, R.id.unameCheckBox);

		// This later launch goes straight to login, which fills both fields from preferences.
		Activity again = next(start(), LoginActivity.class);
		assertEquals("demo", ((TextView) again.findViewById(R.id.unameEditor)).getText().toString());
		assertEquals("demo123", ((TextView) again.findViewById(R.id.passEditor)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.unameCheckBox)).isChecked());
		click(again, R.id.unameCheckBox);
		// The default here is null, so "" shows the key now holds an empty string rather than
		// being removed.
		assertEquals("", SharedPrefsUtils.getLoginPrefs(app).getString("login_uname", null));

		click(again, R.id.registerBtn);
		Activity reg = next(again, RegistrationActivity.class);
		// Registration opened from login does not forward back, even though this is not the first
		// start.
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	// Sign in: good credentials open the live screen with the account's newest readings
	@Test
	public void signingInOpensTheLiveScreenWithTheAccountsChannels() throws Exception {
		Activity login = toLogin();
		signIn(login, "demo", "demo123");
		Activity live = next(login, LoggerTitlesActivity.class);
		assertEquals(TWO_CHANNELS, live.getIntent().getStringExtra("live_data"));
		// Idling inside liveList lets the adapter fill, so two rows match the two channels in
		// TWO_CHANNELS.
		assertEquals(2, liveList(live).getCount());

		// a password with &, + and % signs in as typed
		Files.write(data, ("account\tbo\tp&ss+1%\tbo@example.com\tQuay\t5550111\n"
				+ "reading\tbo\tSensor9\tCH9\t3.5\tNORMAL\tQuay\t2026-12-01 11:00\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		// On this later start the launch itself forwards to login, and both that intent and Skip's
		// name LoginActivity, which is all next() checks.
		Activity other = toLogin();
		signIn(other, "bo", "p&ss+1%");
		assertEquals("Sensor9,CH9,3.5,NORMAL,Quay,2026-12-01 11:00",
				next(other, LoggerTitlesActivity.class).getIntent().getStringExtra("live_data"));
	}

	// Sign in, its error paths, each with its own toast
	@Test
	public void signInErrorsShowTheirToasts() throws Exception {
		Activity login = toLogin();
		// The empty password is caught before any request is sent.
		signIn(login, "demo", "");
		assertEquals("Enter all details", ShadowToast.getTextOfLatestToast());

		// The server answers 0401 for a wrong password.
		signIn(login, "demo", "wrong");
		assertEquals("Invalid UserName or Password. Please Try Again. ", ShadowToast.getTextOfLatestToast());

		// With WIFI down and MOBILE off, the app stops before sending a request.
		network(false);
		signIn(login, "demo", "demo123");
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

		network(true);
		// The port now refuses connections. server is nulled so stopStandIn skips it.
		server.stop(0);
		server = null;
		signIn(login, "demo", "demo123");
		assertEquals("Sorry!! can't process, server error.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	// GetLatest.jsp's 0402 answer comes back as such, not as an empty list of readings
	@Test
	public void missingCredentialsComeBackAsTheirResponseCode() {
		// No sign-in happens here, so the request reaches latest() without credentials. The call
		// must return that response text as-is.
		assertEquals("Response Code : 0402", new GetLatestValues(app).getLatestLoggerValues());
	}

	// Live screen
	@Test
	public void liveScreenListsChannelsWithHighInRedAndTapTogglesDetails() {
		// Built straight from an intent carrying the data, skipping login.
		Intent i = new Intent(app, LoggerTitlesActivity.class).putExtra("live_data", TWO_CHANNELS);
		ActivityController<LoggerTitlesActivity> screen = Robolectric.buildActivity(LoggerTitlesActivity.class, i).setup();
		LoggerTitlesActivity live = screen.get();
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

		// a HIGH row's view reused for a normal reading is not red
		View reused = list.getAdapter().getView(1, high, list);
		assertNotEquals(Color.RED, ((TextView) reused.findViewById(R.id.loggerChannelStatus)).getCurrentTextColor());

		// rotating the screen makes it again with the same list and the details shown
		list.getChildAt(1).performClick();
		// Row 1 is expanded first, so its state must survive the activity being torn down and
		// rebuilt.
		screen.recreate();
		ListView again = liveList(screen.get());
		assertEquals(2, again.getCount());
		assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.hiddenDetailsLayout).getVisibility());
	}

	private Activity start() throws Exception {
		// Uses the manifest's launcher activity, so the tests follow whichever screen the app
		// declares as its start.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, resume and makes the window visible, so views can be clicked
		// and isShown() holds.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private Activity toLogin() throws Exception {
		Activity reg = start();
		click(reg, R.id.skipRegister);
		return next(reg, LoginActivity.class);
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the intent an activity started, and fails with a null pointer if none was started.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	private static void register(Activity reg) {
		text(reg, R.id.emailRegisterEdit, "ann@example.com");
		text(reg, R.id.unameRegisterEdit, "ann");
		// The & and + in these values must survive URL encoding on the way to the server.
		text(reg, R.id.passRegisterEdit, "se&cret+1");
		text(reg, R.id.addrRegisterEdit, "12 Main St & Co");
		text(reg, R.id.contactnoRegisterEdit, "5550123");
		click(reg, R.id.submitRegister);
		// Delivers the request's posted result, so its dialog exists before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn(Activity login, String name, String password) {
		text(login, R.id.unameEditor, name);
		text(login, R.id.passEditor, password);
		click(login, R.id.loginBtn);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static ListView liveList(Activity live) {
		// Idling first lets posted work fill the list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) live.findViewById(R.id.loggerLiveList);
	}

	private static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Sets the host's networks as a device has them: WIFI, connected or not, and MOBILE off. */
	private void network(boolean wifiConnected) {
		ShadowConnectivityManager cm = shadowOf(
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo info(int type, String name, boolean connected) {
		// newInstance takes no type name, so mTypeName is set by reflection for getTypeName() to
		// give WIFI or MOBILE.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}
}
