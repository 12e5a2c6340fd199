// Stand-in for the Unity engine: it keeps and prints each message sent to a game object.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String sent = gameObject + "." + method + "(" + message + ")";
		messages.add(sent);
		System.out.println("Unity got " + sent);
	}
}
