/*
 * Builds PoiDetail with Robolectric after calling fix with the start coordinates, and checks its
 * four text lines. It then clicks the share items in a fixed order, checking the toast each click
 * leaves, so reordering the clicks changes which message each assertion expects.
 */
package com.telsano.navisupermarket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.TextView;

import com.telsano.navisupermarket.R;
import com.umeng.api.sns.UMSnsService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PoiDetailTest extends AppTest {
	@Test
	public void detailShowsTheDestinationAndSharesIt() {
		fix(START_LAT, START_LON);
		PoiDetail detail = Robolectric.buildActivity(PoiDetail.class).setup().get();
		assertEquals("青禾生活超市", text(detail, R.id.poidetail_name));
		assertEquals("地址：海淀区青禾路18号", text(detail, R.id.poidetail_addr));
		assertEquals("电话：010-62581123", text(detail, R.id.poidetail_phone));
		// The distance line is compared with main.describePoi for the route manager's current POI,
		// not with a fixed string.
		assertEquals(main.describePoi(PoiNaviApp.instance.routeManager.poi),
				text(detail, R.id.poidetail_dist));

		shadowOf(detail).clickMenuItem(Menu.FIRST);
		assertEquals("分享成功", toast());
		// A second click on the same item must give the already-shared message instead of another
		// success.
		shadowOf(detail).clickMenuItem(Menu.FIRST);
		assertEquals("这条内容已经分享过了", toast());
		shadowOf(detail).clickMenuItem(Menu.FIRST + 1);
		assertEquals("分享成功", toast());
		// Outside the menu, ShareCallbackListener is driven directly with empty text and must
		// report failure by toast.
		UMSnsService.share(detail, UMSnsService.SHARE_TO.SINA, "", new ShareCallbackListener(detail));
		assertEquals("分享失败", toast());
	}

	static String text(PoiDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
