package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * Runs one driving search at a time toward a POI from the POI list's last point. Entry points
 * return 0 when a search starts, 2 while one is running, -1 when the POI list has no visible POIs,
 * and 3 when the first POI is already the current one.
 */
public class RouteSearcher {
	// 搜索的Poi
	public MKPoiInfo poi = null;
	// 路径
	public MKRoute route = null;
	// 路径中poi
	public int planIndex = -1;
	// 路径每段长度
	public int[] segmentDistances = null;
	// 路径长度
	public int totalDistance = 0;
	// Poi索引
	public int poiIndex = -1;

	// 路径边界
	public GeoBounds bounds;

	// 搜索
	MKSearch search = null;
	// 是否正在搜索
	public boolean searching = false;
	// 选择监听
	PoiSelectListener listener = null;
	// 引导列表
	PoiList poiList;
	Semaphore lock = null;

	public RouteSearcher(MKSearch search) {
		this.search = search;
		this.lock = new Semaphore(1);
		bounds = new GeoBounds();
	}

	// 搜索驾驶信息
	private void searchDriving() {
		// This flag is set before the asynchronous search and cleared only in onRouteResult, which
		// blocks new searches until the result arrives.
		searching = true;
		MKPlanNode start = new MKPlanNode();
		start.pt = poiList.getLastPoint();
		MKPlanNode end = new MKPlanNode();
		end.pt = poi.pt;
		search.setDrivingPolicy(0);
		search.drivingSearch(null, start, null, end);
	}

	// 搜索路径
	public int searchRoute(int index) {
		int ret = 0;
		if (searching == true)
			ret = 2;
		else {
			clearResult();
			poi = poiList.getPoi(index);
			searchDriving();
		}
		return ret;
	}

	// 搜索POi
	public int searchPoi(MKPoiInfo poinfo) {
		// 正在搜索或者无poi
		if (searching == true || poinfo == null)
			return 2;
		clearResult();
		poi = poinfo;
		searchDriving();
		return 0;
	}

	// 路径结果
	public void onRouteResult(MKDrivingRouteResult result, int error) {
		searching = false;
		// Only the first route of the first plan is used. Bounds and distances are computed before
		// the listener is notified. A failed search leaves route null, which the listener reports.
		if (error == 0 && result != null)
			route = result.getPlan(0).getRoute(0);
		computeRouteBounds();
		try {
			// The single-permit semaphore keeps a listener swap in setListener from interleaving
			// with this notification.
			lock.acquire(1);
			listener.onIndexSelected(0);
			lock.release(1);
		} catch (InterruptedException e) {
		}
	}

	// 清除结果
	private void clearResult() {
		poi = null;
		route = null;
		planIndex = -1;
		poiIndex = -1;
		segmentDistances = null;
		totalDistance = 0;
	}

	public int getPoiIndex() {
		return poiIndex;
	}

	public void setPoiList(PoiList poiList) {
		this.poiList = poiList;
	}

	public void setListener(PoiSelectListener listener) {
		try {
			lock.acquire(1);
			this.listener = listener;
			lock.release(1);
		} catch (InterruptedException e) {
		}
	}

	// 查询第一个
	public int searchFirst() {
		int ret = 0;
		if (searching == true)
			ret = 2;
		else if (poiIndex != 0) {
			int count = poiList.getVisibleCount();
			if (count == 0)
				ret = -1;
			else {
				MKPoiInfo poinfo = poiList.getPoi(0);
				if (poi != null && PoiUtils.isSamePoi(poinfo, poi) == true) {
					poiIndex = 0;
					ret = 3;
				} else {
					clearResult();
					poiIndex = 0;
					poi = poinfo;
					searchDriving();
				}
			}
		}
		return ret;
	}

	// 下一个
	public int searchNext() {
		int ret = 0;
		if (searching == true)
			ret = 2;
		else {
			int count = poiList.getVisibleCount();
			if (count == 0) {
				ret = -1;
			} else
			{
				int oldIdx = poiIndex;
				clearResult();
				// Wraps to the start: with 3 visible POIs, index 2 moves to 0; from -1 it also
				// moves to 0.
				poiIndex = oldIdx + 1;
				if (poiIndex >= count)
					poiIndex = 0;
				poi = poiList.getPoi(poiIndex);
				searchDriving();
			}
		}
		return ret;
	}

	// 清除路径并重新搜索
	public int clear() {
		int ret = 0;
		if (searching == true)
			ret = 2;
		else {
			// Keeps poi and poiIndex, so the same destination is searched again from the POI
			// list's current last point.
			route = null;
			planIndex = -1;
			segmentDistances = null;
			totalDistance = 0;
			searchDriving();
		}
		return ret;
	}

	// 计算路径边界
	void computeRouteBounds() {
		if (route == null)
			return;
		// Bounds cover every route point in E6 units, then widen by 500 (0.0005 degree) on each
		// side.
		bounds.minLon = Integer.MAX_VALUE;
		bounds.maxLon = 0;
		bounds.minLat = Integer.MAX_VALUE;
		bounds.maxLat = 0;
		ArrayList<ArrayList<GeoPoint>> plist = route.getArrayPoints();
		segmentDistances = new int[plist.size()];
		totalDistance = 0;
		for (int i = 0; i < plist.size(); ++i) {
			segmentDistances[i] = 0;
			ArrayList<GeoPoint> points = plist.get(i);
			bounds.minLon = PoiUtils.min(bounds.minLon, points.get(0)
					.getLongitudeE6());
			bounds.maxLon = PoiUtils.max(bounds.maxLon, points.get(0)
					.getLongitudeE6());
			bounds.minLat = PoiUtils.min(bounds.minLat, points.get(0)
					.getLatitudeE6());
			bounds.maxLat = PoiUtils.max(bounds.maxLat, points.get(0)
					.getLatitudeE6());
			for (int j = 0; j < points.size() - 1; ++j) {
				// Each segment's value sums over its consecutive point pairs, and totalDistance
				// adds up the segments.
				segmentDistances[i] += GeoUtils.greatCircleDistanceBetween(points.get(j),
						points.get(j + 1));
				bounds.minLon = PoiUtils.min(bounds.minLon, points.get(j + 1)
						.getLongitudeE6());
				bounds.maxLon = PoiUtils.max(bounds.maxLon, points.get(j + 1)
						.getLongitudeE6());
				bounds.minLat = PoiUtils.min(bounds.minLat, points.get(j + 1)
						.getLatitudeE6());
				bounds.maxLat = PoiUtils.max(bounds.maxLat, points.get(j + 1)
						.getLatitudeE6());
			}
			totalDistance += segmentDistances[i];
		}
		bounds.minLon -= 500;
		bounds.maxLon += 500;
		bounds.minLat -= 500;
		bounds.maxLat += 500;
	}
}
