/*
 * Drives FirstActivity under Robolectric against configs written to temporary files. It checks the
 * splash, the loading dialog, the ad setup, the rate-to-unlock flow and the fallback when the
 * config cannot be read. setUp holds back every AsyncTask's background work, so a test first sees
 * the activity before its config arrives; load then runs that work and drains the main looper.
 * launch points config.url at a file before building the activity, and setUp restores the startup
 * value for each test.
 */
package com.prirotro.bigoliveadvice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirotro.util.FirstTimePref;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	/**
	 * Read once at class load, before any launch has replaced it, so setUp can put the default
	 * config back.
	 */
	private static final String CONFIG_URL = System.getProperty("config.url");
	/**
	 * Background work of AsyncTasks, queued instead of run until load calls it.
	 */
	private final List<Runnable> downloads = new ArrayList<>();

	@Before
	public void setUp() {
		// Static, so it outlives each activity and must be cleared between tests.
		FirstTimePref.firsttime = null;
		System.setProperty("config.url", CONFIG_URL);
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
	}

	/**
	 * A file URI lets the activity's download read the config locally, with no server.
	 */
	private static String url(String config) throws Exception {
		File file = File.createTempFile("config", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), config.getBytes());
		return file.toURI().toString();
	}

	/**
	 * For example, config("0", "p") gives {"sts": "0", "banner": "b", "full": "f", "pg": "p"};
	 * only sts and pg vary between tests.
	 */
	private static String config(String sts, String pg) throws Exception {
		return url("{\"sts\": \"" + sts + "\",\n\"banner\": \"b\",\n\"full\": \"f\",\n\"pg\": \"" + pg + "\"}");
	}

	private static ActivityController<FirstActivity> launch(String url) {
		System.setProperty("config.url", url);
		return Robolectric.buildActivity(FirstActivity.class).setup();
	}

	// runs the held downloads, then their results on the main thread
	private FirstActivity load(ActivityController<FirstActivity> controller) {
		// This must run before idling, because results reach the main looper only after the
		// background work finishes.
		downloads.forEach(Runnable::run);
		downloads.clear();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(FirstActivity activity) {
		return ((TextView) activity.findViewById(R.id.btn_menu)).getText().toString();
	}

	private static String clickAndNext(FirstActivity activity) {
		activity.findViewById(R.id.btn_menu).performClick();
		return next(activity);
	}

	private static String next(FirstActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A rate link carries a data URI while the menu is opened by class, so either case gives a
		// comparable string.
		return next.getData() != null ? next.getDataString() : next.getComponent().getClassName();
	}

	private ActivityController<FirstActivity> launchUntilRate(String pg) throws Exception {
		String url = config("1", pg);
		// With sts "1" the rate text appears only on some launches, so up to 100 fresh activities
		// are tried.
		for (int i = 0; i < 100; i++) {
			ActivityController<FirstActivity> controller = launch(url);
			if (text(load(controller)).equals("RATE 5 STAR FOR UNLOCK"))
				return controller;
		}
		throw new AssertionError("the draw never fell");
	}

	@Test
	public void launchShowsSplashThenStart() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		View splash = controller.get().findViewById(R.id.splashImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals("START", text(controller.get()));
		load(controller); // the config at config.url
		// Moves the main looper's clock 5800 ms ahead, after which the splash must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(5800, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void startOpensMenu() {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(MenuActivity.class.getName(), clickAndNext(activity));
		Robolectric.buildActivity(MenuActivity.class).setup();
	}

	@Test
	public void configIsDownloadedBehindLoadingDialog() throws Exception {
		ActivityController<FirstActivity> controller = launch(config("0", "p"));
		// The download is still held, so the dialog must be showing at this point.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("Loading..", shadowOf(loading).getTitle().toString());
		assertTrue(loading.isShowing());
		assertEquals("START", text(load(controller)));
		assertFalse(loading.isShowing());
		assertEquals("b", FirstActivity.BANNER_ID);
		assertEquals("f", FirstActivity.INTERSTITIAL_ID);
	}

	@Test
	public void adsLoadShowAndReload() throws Exception {
		ActivityController<FirstActivity> controller = launch(config("0", "p"));
		FirstActivity activity = load(controller);
		// The banner is the second child of lnLayout_1; its fields are read from the AdView stub
		// by reflection.
		View banner = ((ViewGroup) activity.findViewById(R.id.lnLayout_1)).getChildAt(1);
		assertEquals("b", getField(banner, "adUnitId"));
		assertNotNull(getField(banner, "request"));
		Object interstitial = getField(activity, "mInterstitialAd");
		assertEquals("f", getField(interstitial, "adUnitId"));
		Object request = getField(interstitial, "request");
		// The stub's show closes the ad at once, so this click also runs the close callback, which
		// must load a fresh request and open the menu.
		assertEquals(MenuActivity.class.getName(), clickAndNext(activity));
		assertNotNull(getField(interstitial, "request"));
		assertNotSame(request, getField(interstitial, "request"));
		controller.destroy();
		assertNull(getField(banner, "request"));
	}

	@Test
	public void rateUnlocksThenStartOpensMenu() throws Exception {
		ActivityController<FirstActivity> controller = launchUntilRate("a.b");
		assertEquals("market://details?id=a.b", clickAndNext(controller.get()));
		assertFalse(new FirstTimePref(controller.get()).getFIRST());
		// After the restart the button reads START, and the next started activity is the menu with
		// no further click.
		controller.pause().stop().restart();
		assertEquals("START", text(controller.get()));
		assertEquals(MenuActivity.class.getName(), next(controller.get()));
	}

	@Test
	public void rateOpensHttpPageAsGiven() throws Exception {
		assertEquals("http://127.0.0.1/r", clickAndNext(launchUntilRate("http://127.0.0.1/r").get()));
	}

	@Test
	public void unreadableConfigGivesStartAndNoBanner() throws Exception {
		load(launch(config("0", "p"))); // a failed download must not read this one again
		// Both a missing file and a non-JSON body must leave START and no banner, even after the
		// good config loaded above.
		for (String url : new String[] { new File("target/none").toURI().toString(), url("not json") }) {
			FirstActivity activity = load(launch(url));
			assertEquals("START", text(activity));
			assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lnLayout_1)).getChildCount());
		}
	}
}
