/*
 * Tests the PoiList screen through Robolectric; open() calls fix with the start coordinates before
 * building the activity. One test reads adapter rows and picks row 1, expecting the screen to
 * finish with that index. Another picks the last row, which widens the search from 4 km to 6 km,
 * shows a progress dialog until idle() runs and adds a row. The third checks the options menu
 * titles and which activities the About and Help items start.
 */
package com.telsano.navisupermarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsano.navisupermarket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class PoiListTest extends AppTest {
	PoiList open() {
		fix(START_LAT, START_LON);
		return Robolectric.buildActivity(PoiList.class).setup().get();
	}

	/**
	 * Asks the adapter for a fresh row (null convertView, so nothing is recycled) and reads one
	 * TextView from it, which works even before the list has laid out children.
	 */
	static String row(ListView view, int position, int id) {
		View row = view.getAdapter().getView(position, null, view);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowEachSupermarketAndAPickedRowReturnsItsIndex() {
		PoiList list = open();
		ListView view = list.getListView();
		assertEquals(8, view.getAdapter().getCount());
		assertEquals("青禾生活超市", row(view, 0, R.id.poi_list_item_name));
		assertEquals("海淀区青禾路18号", row(view, 0, R.id.poi_list_item_addr));
		assertEquals(main.describePoi(PoiNaviApp.instance.poiSearch.getArea().getPoi(0)),
				row(view, 0, R.id.poi_list_item_dist));
		assertEquals("搜索4公里外的超市", row(view, 7, R.id.poi_list_item_search));

		// Picking a POI row ends the screen with RESULT_FIRST_USER and the row position as
		// item_idx; the -1 is only the test's default for a missing extra.
		shadowOf(view).performItemClick(1);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(list).getResultCode());
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("item_idx", -1));
		assertTrue(list.isFinishing());
	}

	@Test
	public void theLastRowSearchesTwoKilometresFurther() {
		PoiList list = open();
		ListView view = list.getListView();
		shadowOf(view).performItemClick(7);
		assertTrue(list.progressDialog.isShowing());
		// The dialog must be showing right after the click, and is dismissed and the list grown
		// only after idle() lets queued work run.
		idle();
		assertFalse(list.progressDialog.isShowing());
		// The wider search adds one row, and the search label moves to the new last index, 8, now
		// offering 6 km.
		assertEquals(9, view.getAdapter().getCount());
		assertEquals("搜索6公里外的超市", row(view, 8, R.id.poi_list_item_search));
		// Unlike a POI row, the search row must not finish the activity.
		assertFalse(list.isFinishing());
	}

	@Test
	public void theMenuOpensFeedbackAboutAndHelp() {
		PoiList list = open();
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals("意见反馈", menu.getItem(0).getTitle().toString());
		assertEquals("关于", menu.getItem(1).getTitle().toString());
		assertEquals("帮助", menu.getItem(2).getTitle().toString());

		// The clicks go through the shadow: Menu.FIRST opens the feedback dialog, and FIRST + 1
		// and FIRST + 2 start About and Help, read in that order from getNextStartedActivity.
		shadowOf(list).clickMenuItem(Menu.FIRST);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(list).clickMenuItem(Menu.FIRST + 1);
		assertEquals(About.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(Menu.FIRST + 2);
		assertEquals(Help.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("版本：1.0",
				((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}
}
