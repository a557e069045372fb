package com.telsano.navisupermarket.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PoiRulesTest {
	static MKPoiInfo poi(String name, String phone, int latE6, int lonE6) {
		MKPoiInfo p = new MKPoiInfo();
		p.name = name;
		p.address = "";
		p.phoneNum = phone;
		p.pt = new GeoPoint(latE6, lonE6);
		return p;
	}

	@Test
	public void distancesAreRoundedDownThenToHalfKilometres() {
		assertEquals("90米", GeoUtils.formatDistance(-95));
		assertEquals("950米", GeoUtils.formatDistance(999));
		assertEquals("1.5公里", GeoUtils.formatDistance(1300));
		assertEquals("2公里", GeoUtils.formatDistance(1800));
		assertEquals("12公里", GeoUtils.formatDistance(12345));
	}

	@Test
	public void directionsNameEightSectors() {
		GeoPoint here = new GeoPoint(39980000, 116310000);
		assertEquals("北", GeoUtils.directionName(here, new GeoPoint(39990000, 116310000)));
		assertEquals("东北", GeoUtils.directionName(here, new GeoPoint(39990000, 116320000)));
		assertEquals("西南", GeoUtils.directionName(here, new GeoPoint(39970000, 116300000)));
	}

	@Test
	public void aCourseJustWestOfNorthMatchesASegmentJustEastOfIt() {
		GeoPoint start = new GeoPoint(39970000, 116310000);
		ArrayList<GeoPoint> segment = new ArrayList<>(Arrays.asList(start,
				new GeoPoint(39980000, 116311770)));
		int[] bearing = new int[1];
		assertEquals(0, GeoUtils.distanceToRoute(start, segment, 350, bearing));
		assertEquals(10, bearing[0]);
	}

	@Test
	public void aFailedRouteSearchReachesTheListenerWithNoRoute() {
		RouteSearcher routes = new RouteSearcher(null);
		int[] selected = { -1 };
		routes.setListener(index -> selected[0] = index);
		routes.onRouteResult(null, 4);
		assertEquals(0, selected[0]);
		assertNull(routes.route);
		assertFalse(routes.searching);
	}

	@Test
	public void nearbyPoisMergeOnceAndFarOnesStayApart() {
		MKPoiInfo a = poi("甲超市", "1", 39980000, 116310000);
		assertTrue(PoiUtils.isNearbyPoi(a, poi("乙超市", "", 39980300, 116310300)));
		assertFalse(PoiUtils.isNearbyPoi(a, poi("丙超市", "", 39980300, 116310400)));
		assertTrue(PoiUtils.mergePoi(a, poi("乙超市", "2", 39980300, 116310400)));
		assertFalse(PoiUtils.mergePoi(a, poi("乙超市", "3", 39980300, 116310400)));
		assertEquals("甲超市;乙超市", a.name);
		assertEquals("1;2", a.phoneNum);
	}

	@Test
	public void theListKeepsOnlyPoisInRangeSortedFromTheLastFix() {
		PoiList list = new PoiList();
		GeoPoint centre = new GeoPoint(39980000, 116310000);
		assertEquals(1, list.updateLocation(centre));
		list.addPois(new ArrayList<>(Arrays.asList(poi("远", "", 40010000, 116310000),
				poi("近", "", 39985000, 116310000), poi("外", "", 40030000, 116310000))));
		list.setMaxDistance(4000);
		list.setCenterPoint(centre);
		assertEquals(2, list.getPoiCount());
		assertEquals("近", list.getPoi(0).name);
		assertEquals(0, list.updateLocation(new GeoPoint(40000000, 116310000)));
		assertEquals(1, list.updateLocation(new GeoPoint(40001000, 116310000)));
		assertEquals("远", list.getPoi(0).name);
	}

	@Test
	public void theCacheCountsMissingCellsAndIndexesAcrossBuckets() {
		GridCache cache = new GridCache();
		GeoBounds view = new GeoBounds();
		view.minLat = 39950000;
		view.maxLat = 39990000;
		view.minLon = 116290000;
		view.maxLon = 116350000;
		ArrayList cells = cache.findMissingCells(view);
		assertEquals(4, cells.size());
		cache.addPage((GeoBounds) cells.get(0), new ArrayList<>(Arrays.asList(
				poi("a", "", 39930000, 116250000), poi("b", "", 39940000, 116260000))));
		cache.addPage((GeoBounds) cells.get(1), new ArrayList<>(Arrays.asList(
				poi("c", "", 39970000, 116250000))));
		assertEquals(2, cache.findMissingCells(view).size());
		assertEquals(3, cache.getTotalCount());
		assertEquals("c", cache.getPoi(2).name);
		assertNull(cache.getPoi(3));
	}
}
