package com.prirotro.bigoliveadvice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prirotro.util.FirstTimePref;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	private static final String CONFIG_URL = System.getProperty("config.url");
	private final List<Runnable> downloads = new ArrayList<>();

	@Before
	public void setUp() {
		FirstTimePref.firsttime = null;
		System.setProperty("config.url", CONFIG_URL);
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
	}

	// runs the held downloads, then their results on the main thread
	private FirstActivity load(ActivityController<FirstActivity> controller) {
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
		return next.getData() != null ? next.getDataString() : next.getComponent().getClassName();
	}

	@Test
	public void launchShowsSplashThenStart() {
		ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
		View splash = controller.get().findViewById(R.id.splashImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals("START", text(controller.get()));
		load(controller); // the config at config.url
		shadowOf(Looper.getMainLooper()).idleFor(5800, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void startOpensMenu() {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(MenuActivity.class.getName(), clickAndNext(activity));
		Robolectric.buildActivity(MenuActivity.class).setup();
	}
}
