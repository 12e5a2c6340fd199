/*
 * Runs one demo session through the bridge, with each script block on its own thread as Unity
 * would call it, then fires SDK callbacks so that the resulting Unity messages are printed.
 */
package com.apptracker.android.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.apptracker.android.track.AppTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: plays a Unity script's part and prints what Unity gets.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		AppTrackerUnity bridge = new AppTrackerUnity(Robolectric.buildActivity(Activity.class).setup().get());
		script(() -> {
			bridge.startSession("demo-key", true);
			bridge.loadModuleToCache("menu");
			bridge.loadModuleToCache("level", "player1");
		});
		script(() -> {
			// The first script's caching has already run when its looper was idled, so "menu" is
			// in the cache at this point.
			System.out.println("isAdReady(menu): " + bridge.isAdReady("menu"));
			bridge.loadModule("level", "player1");
			bridge.setAgeRange("18-24");
			bridge.setGender("f");
			bridge.fixAdOrientation(1);
			bridge.destroyModule();
			bridge.closeSession(true);
		});
		// The listener set by the bridge's startSession still works after closeSession, and each
		// event goes straight to UnityPlayer, which prints it.
		AppTracker.listener.onModuleClicked("level");
		AppTracker.listener.onModuleClosed("level", true);
		AppTracker.listener.onModuleFailed("menu", "no fill", false);
	}

	private static void script(Runnable calls) throws Exception {
		Thread unity = new Thread(calls);
		unity.start();
		unity.join();
		// Idling after each join lets the queued calls finish before the next block runs, which
		// the second block's cache check depends on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
