// Stand-in for the ad SDK, with no ads or network: it logs the calls and caches locations.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

import java.util.ArrayList;
import java.util.List;

public class AppTracker {

	public static final List<String> calls = new ArrayList<>();
	public static final List<String> cached = new ArrayList<>();
	public static AppModuleListener listener;
	public static Context context;

	public static void setModuleListener(AppModuleListener l) {
		listener = l;
		calls.add("setModuleListener");
	}

	public static void setFramework(String framework) {
		calls.add("setFramework " + framework);
	}

	public static void startSession(Context c, String apikey, boolean autoRecache) {
		context = c;
		calls.add("startSession " + apikey + " " + autoRecache);
	}

	public static void closeSession(Context c, boolean syncServer) {
		context = c;
		cached.clear();
		calls.add("closeSession " + syncServer);
	}

	public static void loadModule(Context c, String location) {
		loadModule(c, location, null);
	}

	public static void loadModule(Context c, String location, String userdata) {
		context = c;
		calls.add("loadModule " + location + " " + userdata);
		if (listener != null) {
			listener.onModuleLoaded(location);
		}
	}

	public static void loadModuleToCache(Context c, String location) {
		loadModuleToCache(c, location, null);
	}

	public static void loadModuleToCache(Context c, String location, String userdata) {
		context = c;
		cached.add(location);
		calls.add("loadModuleToCache " + location + " " + userdata);
		if (listener != null) {
			listener.onModuleCached(location);
		}
	}

	public static boolean isAdReady(String location) {
		return cached.contains(location);
	}

	public static void destroyModule() {
		calls.add("destroyModule");
	}

	public static void setAgeRange(String range) {
		calls.add("setAgeRange " + range);
	}

	public static void setGender(String gender) {
		calls.add("setGender " + gender);
	}

	public static void fixAdOrientation(int orientation) {
		calls.add("fixAdOrientation " + orientation);
	}
}
