package com.telsano.navisupermarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSearch;
import com.telsano.navisupermarket.R;
import com.telsano.navisupermarket.poi.PoiList;
import com.telsano.navisupermarket.poi.PoiSearcher;
import com.telsano.navisupermarket.poi.RouteSearcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends AppTest {
	RouteSearcher routes() {
		return PoiNaviApp.instance.routeManager;
	}

	static void assertAt(GeoPoint expected, GeoPoint actual) {
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6());
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6());
	}

	@Test
	public void startShowsTheMapAndTheRefusedKeyToast() {
		assertEquals(View.VISIBLE, main.mapView.getVisibility());
		assertEquals("您的Baidu授权码存在问题,请联系我们!!", toast());
		assertFalse(PoiNaviApp.instance.initialized);
	}

	@Test
	public void fixesMoveUserAndMapUntilADragAndLocateFollowsAgain() {
		GeoPoint centre = main.mapView.getMapCenter();
		main.findViewById(R.id.btn_govehicle).performClick();
		assertAt(centre, main.mapView.getMapCenter());

		// No supermarket near here, so no route takes the view.
		fix(39.5, 116.0);
		assertAt(e6(39.5, 116.0), main.destinationLine.start);
		assertAt(e6(39.5, 116.0), main.mapView.getMapCenter());
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 200, 200);
		touch(MotionEvent.ACTION_UP, 200, 200);
		assertFalse(main.followMode);
		centre = main.mapView.getMapCenter();
		fix(39.501, 116.0);
		assertAt(centre, main.mapView.getMapCenter());
		main.findViewById(R.id.btn_govehicle).performClick();
		assertTrue(main.followMode);
		assertAt(e6(39.501, 116.0), main.mapView.getMapCenter());
	}

	@Test
	public void firstFixFindsNearbySupermarketsAndRoutesToTheNearest() {
		assertEquals(View.GONE, main.listButton.getVisibility());
		fix(START_LAT, START_LON);
		PoiList area = PoiNaviApp.instance.poiSearch.getArea();
		assertEquals(View.VISIBLE, main.listButton.getVisibility());
		assertEquals("青禾生活超市", area.getPoi(0).name);
		assertEquals("青禾生活超市", routes().poi.name);
		assertNotNull(main.routeOverlay);
		// Shops without the keyword are left out, POIs a few metres apart are merged, and only
		// those within the search radius stay.
		boolean merged = false;
		for (int i = 0; i < area.getPoiCount(); i++) {
			assertTrue(area.getPoi(i).name.contains("超市"));
			merged |= area.getPoi(i).name.equals("百顺超市;福源便民超市");
		}
		assertTrue(merged);
		assertEquals(7, area.getPoiCount());
	}

	@Test
	public void routeGuidesAlongBothLegsAndEndsAtTheDestination() {
		fix(START_LAT, START_LON);
		assertEquals(main.getString(R.string.SingleSelectDest), toast());
		assertAt(routes().poi.pt, main.destinationLine.end);
		assertEquals(View.VISIBLE, main.infoPanel.getVisibility());
		assertEquals("青禾生活超市", text(R.id.poi_name));
		assertEquals("从起点出发，向北行驶", text(R.id.road_info));

		// The first fix after a route starts only anchors the guide.
		fix(39.973, START_LON);
		fix(39.9735, START_LON);
		assertTrue(text(R.id.road_info), text(R.id.road_info).matches("前方\\d+米 右转.*"));
		assertTrue(main.progressBar.getProgress() > 0);
		fix(39.981, START_LON);
		// On the last leg the guide still follows the car.
		fix(39.981, 116.3200);
		assertTrue(text(R.id.road_info), text(R.id.road_info).matches("前方\\d+米 到达终点"));

		fix(39.981, 116.3231);
		assertEquals(main.getString(R.string.NaviStopped), toast());
		assertEquals(View.GONE, main.infoPanel.getVisibility());
		assertNull(main.routeOverlay);
	}

	@Test
	public void eightFixesOffTheRoutePlanItAgainFromTheUser() {
		fix(START_LAT, START_LON);
		double lon = 0;
		// The first fix after the route starts anchors the guide; eight more count.
		for (int i = 0; i < 9; i++) {
			assertFalse(routes().searching);
			lon = 116.3178 - i * 0.0002;
			fix(START_LAT, lon);
		}
		assertEquals(main.getString(R.string.NaviArrived), toast());
		assertTrue(PoiNaviApp.instance.naviManager.isActive());
		assertEquals("青禾生活超市", routes().poi.name);
		assertAt(e6(START_LAT, lon), routes().route.getArrayPoints().get(0).get(0));
	}

	@Test
	public void markersOfTheDraggedToViewShowAndATapRoutesThere() {
		fix(START_LAT, START_LON);
		MKPoiInfo target = null;
		for (int i = 0; i < main.poiOverlay.size(); i++)
			if (PoiNaviApp.instance.poiSearch.getCache().getPoi(i).name.equals("百顺超市"))
				target = PoiNaviApp.instance.poiSearch.getCache().getPoi(i);
		Point p = main.mapView.getProjection().toPixels(target.pt, null);
		touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(MotionEvent.ACTION_MOVE, 160, 200);
		touch(MotionEvent.ACTION_UP, 160, 200);
		idle();
		tap(target.pt);
		assertEquals("百顺超市", routes().poi.name);
		assertAt(target.pt, routes().route.getEnd());
		assertEquals(main.getString(R.string.NotSelected), toast());
	}

	@Test
	public void zoomButtonsFetchMarkersOnlyAboveTheThresholdAndWarnAtItsEdge() {
		main.findViewById(R.id.btn_mapdec).performClick();
		assertEquals(Main.ZOOM_THRESHOLD, main.mapView.getZoomLevel());
		assertEquals(0, PoiNaviApp.instance.poiSearch.state);
		main.findViewById(R.id.btn_mapadd).performClick();
		assertEquals(2, PoiNaviApp.instance.poiSearch.state);
		idle();
		assertTrue(main.poiOverlay.size() > 0);
		main.findViewById(R.id.btn_mapadd).performClick();
		main.findViewById(R.id.btn_mapdec).performClick();
		assertEquals(main.getString(R.string.ZoomOutRefused) + main.zoomLimit, toast());
	}

	@Test
	public void aRegionSweepWhoseNextRequestFailsEndsInsteadOfStayingBusy() {
		PoiSearcher search = new PoiSearcher(new MKSearch() {
			int requests = 0;

			@Override
			public int poiSearchInbounds(String keyword, GeoPoint leftBottom, GeoPoint rightTop) {
				return requests++ == 0 ? 0 : -1;
			}
		});
		search.setKeyword(main.searchKeyword);
		search.searchRegion(e6(START_LAT, START_LON), 120000, 60000);
		assertEquals(2, search.state);
		search.onGetPoiResult(null, 2, 100);
		assertEquals(0, search.state);
	}

	@Test
	public void aTappedRouteStepAndTheStepButtonsShowStepTexts() {
		fix(START_LAT, START_LON);
		GeoPoint corner = routes().route.getStep(1).getPoint();
		tap(corner);
		assertEquals(View.VISIBLE, main.findViewById(R.id.road_opt_pan).getVisibility());
		assertEquals("右转，向东行驶", text(R.id.tv_road_info));
		assertAt(corner, main.mapView.getMapCenter());
		main.findViewById(R.id.btn_nextroad).performClick();
		assertEquals("到达终点", text(R.id.tv_road_info));
		main.findViewById(R.id.btn_nextroad).performClick();
		assertEquals("到达终点", text(R.id.tv_road_info));
		main.findViewById(R.id.btn_preroad).performClick();
		main.findViewById(R.id.btn_preroad).performClick();
		assertEquals("从起点出发，向北行驶", text(R.id.tv_road_info));
	}

	@Test
	public void aStrongShakeRoutesToTheNextSupermarket() {
		Sensor accelerometer = addAccelerometer();
		fix(START_LAT, START_LON);
		PoiList area = PoiNaviApp.instance.poiSearch.getArea();
		shake(accelerometer, 9.8f);
		assertFalse(routes().searching);
		shake(accelerometer, 30f);
		assertTrue(main.progressDialog.isShowing());
		idle();
		assertEquals(main.getString(R.string.SwitchedStops) + "2|7", toast());
		assertEquals(area.getPoi(1).name, routes().poi.name);
		shake(accelerometer, 30f);
		idle();
		assertEquals(main.getString(R.string.SwitchedStops) + "3|7", toast());
		assertEquals(area.getPoi(2).name, routes().poi.name);
	}

	@Test
	public void aRowPickedInTheListRoutesThereAndDetailWaitsForTheRoute() {
		fix(START_LAT, START_LON);
		main.listButton.performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(com.telsano.navisupermarket.ui.PoiList.class.getName(),
				list.getComponent().getClassName());
		shadowOf(main).receiveResult(list, Activity.RESULT_FIRST_USER,
				new Intent().putExtra("item_idx", 2));
		assertTrue(main.progressDialog.isShowing());
		main.findViewById(R.id.btn_naviinfo).performClick();
		assertEquals(main.getString(R.string.NoDetailWhileRouting), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		idle();
		assertFalse(main.progressDialog.isShowing());
		assertEquals(PoiNaviApp.instance.poiSearch.getArea().getPoi(2).name, routes().poi.name);
		assertEquals(main.getString(R.string.SwitchedStops) + "3|7", toast());
		main.findViewById(R.id.btn_naviinfo).performClick();
		assertEquals(PoiDetail.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void anUnreadablePoiFileIsTheServerOutOfReach() {
		System.setProperty("mapapi.poi.file", "target/no-such-file");
		try {
			fix(START_LAT, START_LON);
		} finally {
			System.clearProperty("mapapi.poi.file");
		}
		assertEquals("您的网络可能存在问题,请检查网络设置!!", toast());
		assertEquals(0, PoiNaviApp.instance.poiSearch.state);
	}
}
