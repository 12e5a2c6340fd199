/*
 * Checks, under Robolectric, how AppTrackerUnity hands Unity's calls to the ad SDK and SDK events
 * back to Unity. Each test calls the bridge from a separate thread, as Unity would, and compares
 * the SDK calls that the AppTracker class recorded, joined with commas, against the expected text.
 * Most calls must stay queued until the main looper runs. Module callbacks must reach Unity at
 * once, as messages to the AppTrackerAndroid object.
 */
package com.apptracker.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTrackerUnityTest {

	private Activity activity;
	private AppTrackerUnity bridge;

	@Before
	public void setUp() {
		// Both logs are static and shared by all tests, so they are cleared here so that one
		// test's calls do not appear in the next test's result.
		AppTracker.calls.clear();
		UnityPlayer.messages.clear();
		// setup() takes the activity through create, start and resume, so the bridge gets a live
		// Activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bridge = new AppTrackerUnity(activity);
	}

	// Calls from Unity's thread; a posted call reaches the SDK only once the UI thread runs.
	private String fromUnity(Runnable call, boolean posted) throws Exception {
		Thread unity = new Thread(call);
		unity.start();
		// Joining first means every call the thread made has returned before anything is checked.
		unity.join();
		if (posted) {
			// An empty log here proves that the bridge queued the work rather than calling the SDK
			// on the caller's thread.
			assertEquals("[]", AppTracker.calls.toString());
			// Idling runs every runnable queued on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return String.join(", ", AppTracker.calls);
	}

	@Test
	public void startSession() throws Exception {
		// The expected order shows that the listener and framework are set before the session
		// starts.
		assertEquals("setModuleListener, setFramework unity, startSession key true",
				fromUnity(() -> bridge.startSession("key", true), true));
		// assertSame requires the SDK to receive the application context, not the activity itself.
		assertSame(activity.getApplication(), AppTracker.context);
	}

	@Test
	public void closeSession() throws Exception {
		assertEquals("closeSession false", fromUnity(() -> bridge.closeSession(false), true));
		assertSame(activity.getApplication(), AppTracker.context);
	}

	@Test
	public void loadModule() throws Exception {
		// The one-argument overload reaches the SDK with null userdata, which the log writes as
		// "loadModule a null".
		assertEquals("loadModule a null, loadModule b data", fromUnity(() -> {
			bridge.loadModule("a");
			bridge.loadModule("b", "data");
		}, true));
	}

	@Test
	public void loadModuleToCacheThenAdIsReady() throws Exception {
		assertEquals("loadModuleToCache a null, loadModuleToCache b data", fromUnity(() -> {
			bridge.loadModuleToCache("a");
			bridge.loadModuleToCache("b", "data");
		}, true));
		// These checks run on the test thread after the queued caching has run; "b" was cached and
		// "c" never was.
		assertEquals(true, bridge.isAdReady("b"));
		assertEquals(false, bridge.isAdReady("c"));
	}

	@Test
	public void destroyModuleAgeRangeAndGender() throws Exception {
		assertEquals("destroyModule, setAgeRange 18-24, setGender m", fromUnity(() -> {
			bridge.destroyModule();
			bridge.setAgeRange("18-24");
			bridge.setGender("m");
		}, true));
	}

	@Test
	public void fixAdOrientationIsHandedOnAtOnce() throws Exception {
		// With posted false there is no idling, so the call must already be logged when the Unity
		// thread ends.
		assertEquals("fixAdOrientation 1", fromUnity(() -> bridge.fixAdOrientation(1), false));
	}

	@Test
	public void moduleEventsReachUnity() throws Exception {
		fromUnity(() -> bridge.startSession("key", false), true);
		// This is the listener the bridge registered in startSession.
		AppModuleListener sdk = AppTracker.listener;
		// The callbacks are invoked directly, and the messages are checked without idling, so the
		// forwarding must be synchronous.
		sdk.onModuleCached("a");
		sdk.onModuleClicked("a");
		sdk.onModuleLoaded("a");
		// Booleans become 1 or 0 and arguments are joined with colons, so ("a", true) is sent as
		// "onModuleClosed(a:1)".
		sdk.onModuleClosed("a", true);
		sdk.onModuleClosed("a", false);
		sdk.onModuleFailed("a", "r", false);
		sdk.onModuleFailed("a", "r", true);
		assertEquals("[AppTrackerAndroid.onModuleCached(a), AppTrackerAndroid.onModuleClicked(a), "
				+ "AppTrackerAndroid.onModuleLoaded(a), AppTrackerAndroid.onModuleClosed(a:1), "
				+ "AppTrackerAndroid.onModuleClosed(a:0), AppTrackerAndroid.onModuleFailed(a:r:0), "
				+ "AppTrackerAndroid.onModuleFailed(a:r:1)]", UnityPlayer.messages.toString());
	}
}
