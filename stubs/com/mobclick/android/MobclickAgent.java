// Stand-in for the usage statistics SDK's agent: only what this app calls, written for this
// project. It records nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
