/*
 * Bridges a Unity game to the AppTracker ad SDK on Android. Calls from Unity go to static
 * AppTracker methods, and most are posted to the activity's UI thread along with the application
 * context. SDK events come back through the listener, which sends each one as a string message to
 * the Unity object "AppTrackerAndroid". startSession is the only place the listener is registered,
 * so no module event reaches Unity before it runs.
 */
package com.apptracker.android.unity;

import android.app.Activity;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.unity3d.player.UnityPlayer;

public class AppTrackerUnity {

	/**
	 * The activity.
	 */
	private Activity activity;

	/**
	 * The listener.
	 */
	private AppModuleListener listener = new AppModuleListener() {
		@Override
		public void onModuleCached(String location) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleCached",
					location);
		}
		@Override
		public void onModuleClicked(String location) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleClicked",
					location);
		}
		@Override
		public void onModuleClosed(String location, boolean complete) {
			// Unity messages carry one string, so the location and flag are joined with a colon;
			// for example, location "menu" closed with complete true becomes "menu:1".
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleClosed",
					location + ":" + (complete ? "1" : "0"));
		}
		@Override
		public void onModuleFailed(String location, String reason,
				boolean incentive) {
			// Three fields are joined by colons; for example, location "menu", reason "timeout"
			// and incentive false become "menu:timeout:0".
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleFailed",
					location + ":" + reason + ":" + (incentive ? "1" : "0"));
		}
		@Override
		public void onModuleLoaded(String location) {
			UnityPlayer.UnitySendMessage("AppTrackerAndroid", "onModuleLoaded",
					location);
		}
	};

	/**
	 * The constructor.
	 *
	 * @param act
	 */
	public AppTrackerUnity(Activity act) {
		// This activity supplies the UI thread and the application context for every posted call,
		// so a null here makes those calls throw NullPointerException.
		activity = act;
	}

	/**
	 * Fixes the ad orientation.
	 *
	 * @param orientation
	 */
	public void fixAdOrientation(int orientation) {
		// This call is not posted, so it runs at once on whichever thread Unity calls from.
		AppTracker.fixAdOrientation(orientation);
	}
	
	/**
	 * Starts the session.
	 *
	 * @param apikey
	 * @param enableAutoRecache
	 */
	public void startSession(final String apikey, final boolean enableAutoRecache) {
		// The work is queued, so the session may not have started when this method returns; later
		// posted calls still run after it, in posting order.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is registered before the session starts, so it is in place for any
				// callback that the start triggers.
				AppTracker.setModuleListener(listener);
				AppTracker.setFramework("unity");
				AppTracker.startSession(activity.getApplicationContext(),
						apikey, enableAutoRecache);
			}
		});
	}

	/**
	 * Closes the session.
	 *
	 * @param syncServer
	 */
	public void closeSession(final boolean syncServer) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.closeSession(activity.getApplicationContext(),
						syncServer);
			}
		});
	}

	/**
	 * Loads a module.
	 *
	 * @param locationcode
	 */
	public void loadModule(final String locationcode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModule(activity.getApplicationContext(),
						locationcode);
			}
		});
	}

	/**
	 * Loads a module.
	 *
	 * @param locationcode
	 * @param userdata
	 */
	public void loadModule(final String locationcode, final String userdata) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModule(activity.getApplicationContext(),
						locationcode, userdata);
			}
		});
	}

	/**
	 * Caches a module.
	 *
	 * @param locationcode
	 */
	public void loadModuleToCache(final String locationcode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModuleToCache(activity.getApplicationContext(),
						locationcode);
			}
		});
	}

	/**
	 * Caches a module.
	 *
	 * @param locationcode
	 * @param userdata
	 */
	public void loadModuleToCache(final String locationcode,
			final String userdata) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.loadModuleToCache(activity.getApplicationContext(),
						locationcode, userdata);
			}
		});
	}

	/**
	 * Destroys the module.
	 *
	 */
	public void destroyModule() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.destroyModule();
			}
		});
	}

	/**
	 * Sets the age range of the user.
	 *
	 * @param ageRange
	 */
	public void setAgeRange(final String ageRange) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.setAgeRange(ageRange);
			}
		});
	}

	/**
	 * Sets the gender of the user.
	 *
	 * @param gender
	 */
	public void setGender(final String gender) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTracker.setGender(gender);
			}
		});
	}

	/**
	 * Checks whether an ad is ready.
	 *
	 * @param locationcode
	 */
	public boolean isAdReady(final String locationcode) {
		// This call is not posted, so it answers at once on the caller's thread; it can read the
		// state before earlier queued loads have run.
		return AppTracker.isAdReady(locationcode);
	}
}
