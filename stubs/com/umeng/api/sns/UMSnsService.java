// Stand-in for the share SDK's service class: only what this app calls, written for this project.
// No sign-in to any network can be had, so a share is only kept on this device, in
// SharedPreferences, and logged.
package com.umeng.api.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.api.exp.UMSNSException;

public class UMSnsService {
	public interface DataSendCallbackListener {
		void onDataSendFailedWithException(UMSNSException e, SHARE_TO type);

		void onDataSendFinished(RETURN_STATUS status, SHARE_TO type);
	}

	public enum RETURN_STATUS {
		UPDATED, REPEATED
	}

	public enum SHARE_TO {
		SINA("新浪微博"), TENC("腾讯微博"), RENR("人人网");

		SHARE_TO(String title) {
			this.title = title;
		}

		/** Chinese name shown to the user. */
		public final String title;
	}

	static final String TAG = "UMSnsService";

	/**
	 * Calls back at once: failure for empty text, REPEATED for text already shared to the same
	 * target on this device, UPDATED otherwise.
	 */
	public static void share(Context context, SHARE_TO target, String text,
			DataSendCallbackListener listener) {
		if (text == null || text.length() == 0) {
			listener.onDataSendFailedWithException(new UMSNSException(
					"empty text"), target);
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("sns_shared",
				Context.MODE_PRIVATE);
		String key = target.name() + "\n" + text;
		if (prefs.getBoolean(key, false)) {
			Log.i(TAG, "already shared to " + target + ": " + text);
			listener.onDataSendFinished(RETURN_STATUS.REPEATED, target);
			return;
		}
		prefs.edit().putBoolean(key, true).commit();
		Log.i(TAG, "shared to " + target + ": " + text);
		listener.onDataSendFinished(RETURN_STATUS.UPDATED, target);
	}
}
