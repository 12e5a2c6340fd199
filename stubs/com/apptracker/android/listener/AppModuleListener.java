// Stand-in for the ad SDK's callback interface, which can't be had here.
package com.apptracker.android.listener;

public interface AppModuleListener {
	void onModuleCached(String location);
	void onModuleClicked(String location);
	void onModuleClosed(String location, boolean complete);
	void onModuleFailed(String location, String reason, boolean incentive);
	void onModuleLoaded(String location);
}
