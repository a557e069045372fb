/*
 * Reports the outcome of a social-network share from the POI detail screen as short toasts in the
 * middle of the screen. An exception shows a failure message, UPDATED shows a success message, and
 * REPEATED shows a repeat message.
 */
package com.telsano.navisupermarket.ui;

import android.view.Gravity;
import android.widget.Toast;

import com.telsano.navisupermarket.R;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService.DataSendCallbackListener;
import com.umeng.api.sns.UMSnsService.RETURN_STATUS;
import com.umeng.api.sns.UMSnsService.SHARE_TO;

class ShareCallbackListener implements DataSendCallbackListener {

	ShareCallbackListener(PoiDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onDataSendFailedWithException(UMSNSException e,
											   SHARE_TO type) {
		Toast toast = Toast.makeText(detail, R.string.shareFailure, Toast.LENGTH_SHORT);
		// Gravity CENTER with zero offsets places the toast in the middle of the screen instead of
		// its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onDataSendFinished(RETURN_STATUS status, SHARE_TO type) {
		// Any other status shows no toast.
		switch (status) {
			case UPDATED:
				Toast toast = Toast.makeText(detail, R.string.shareSucess, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case REPEATED:
				Toast toast1 = Toast.makeText(detail, R.string.shareRepeat, Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				break;
		}
	}

	private final PoiDetail detail;
}
