// Stand-in for the feedback SDK's service class: only what this app calls, written for this
// project. Nothing is sent anywhere: the typed feedback is only logged.
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
		final EditText edit = new EditText(context);
		edit.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(edit)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i("UMFeedbackService", "feedback: " + edit.getText());
					}
				}).setNegativeButton("取消", null).show();
	}
}
