// Stand-in for the ad SDK's manager: only what this app calls, written for this project. It shows
// no ads and does nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static void init(Context context, String appId, String appKey,
			int interval, boolean testMode) {
	}
}
