package com.telsano.navisupermarket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.telsano.navisupermarket.R;
import com.umeng.api.sns.UMSnsService;
import com.umeng.api.sns.UMSnsService.SHARE_TO;

/**
 * Shows the current destination; its menu shares it, one item per share target.
 */
public class PoiDetail extends Activity {
	MKPoiInfo poi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		poi = PoiNaviApp.instance.routeManager.poi;
		setContentView(R.layout.poidetail);
		((TextView) findViewById(R.id.poidetail_name)).setText(poi.name);
		((TextView) findViewById(R.id.poidetail_addr)).setText(getString(
				R.string.detail_addr, poi.address));
		if (hasPhone())
			((TextView) findViewById(R.id.poidetail_phone)).setText(getString(
					R.string.detail_phone, poi.phoneNum));
		else
			((TextView) findViewById(R.id.poidetail_phone))
					.setText(R.string.detail_no_phone);
		((TextView) findViewById(R.id.poidetail_dist)).setText(Main.instance
				.describePoi(poi));
	}

	boolean hasPhone() {
		return poi.phoneNum != null && poi.phoneNum.length() > 0;
	}

	/** The text shared about this supermarket. */
	String shareText() {
		String text = getString(R.string.share_text, poi.name, poi.address);
		if (hasPhone())
			text = text + getString(R.string.share_phone, poi.phoneNum);
		return text;
	}

	/**
	 * Item ids are Menu.FIRST plus the target's ordinal.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (SHARE_TO to : SHARE_TO.values())
			menu.add(0, Menu.FIRST + to.ordinal(), to.ordinal(), to.title);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int index = item.getItemId() - Menu.FIRST;
		if (index >= 0 && index < SHARE_TO.values().length) {
			UMSnsService.share(this, SHARE_TO.values()[index], shareText(),
					new ShareCallbackListener(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
