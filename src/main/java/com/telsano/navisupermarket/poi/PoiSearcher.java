/*
 * Runs two kinds of paged POI searches through MKSearch and routes their results into a PoiList
 * area or a GridCache. An int state tracks what is in flight: 0 idle, 1 a nearby search feeding
 * the area, 2 a region sweep requesting one grid cell at a time. A new search starts only when
 * idle. onGetPoiResult handles each result page and asks for the next page or cell. When a search
 * is done, it resets the state and tells the listener while holding a single-permit semaphore that
 * setListener also takes.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class PoiSearcher
{
	MKSearch searcher = null;
	PoiList area = null;
	GridCache cache = null;
	public int state = 0;
	PoiUpdateListener listener = null;
	/**
	 * One permit, so swapping the listener and notifying it never overlap.
	 */
	Semaphore lock = null;
    /**
     * Passed as the search keyword to every request.
     */
    String     keyword;

	public PoiSearcher(MKSearch searcher)
	{
		this.searcher = searcher;
		area = new PoiList();
		cache = new GridCache();
		lock = new Semaphore(1);
	}
	/**
	 * Searches only when area.updateLocation returns 1 and nothing is in flight; returns -1 only
	 * when the request cannot be sent and 0 otherwise, including when no search starts.
	 */
	public int searchNearby(GeoPoint origin)
	{
		if (area.updateLocation(origin) == 1)
		{
			if (state == 0)
			{
				area.origin = origin;
				// The radius is kept in searchRadius and becomes the area's max distance once the
				// last page arrives.
				area.searchRadius = 4000;
				if (searcher.poiSearchNearBy(keyword, origin, 4000) == 0) { state = 1; return 0; }
				else return -1;
			}
		}
		return 0;
	}
	public int searchRegion(GeoPoint origin, int width, int height)
	{
		if (state == 0)
		{
			GeoBounds viewBounds = new GeoBounds();
			// The view is centered on origin: with longitude 116400000 and width 20000 it spans
			// 116390000 to 116410000.
			viewBounds.minLon = origin.getLongitudeE6() - (width / 2);
			viewBounds.maxLon = viewBounds.minLon + width;
			viewBounds.minLat = origin.getLatitudeE6() - (height / 2);
			viewBounds.maxLat = viewBounds.minLat + height;

			ArrayList cells = cache.findMissingCells(viewBounds);
			// With nothing missing, or a search already running, no request is sent and 2 is
			// returned.
			if (cells != null && cells.size() > 0)
			{
				cache.cellIndex = 0;
				cache.pendingCells = cells;
				cache.cellBounds = viewBounds;
				cache.setViewBounds(cache.cellBounds);
				cache.evictOutside();
				// Only the first pending cell is requested here; onGetPoiResult requests each
				// following cell as the previous one completes.
				GeoPoint leftBottom = new GeoPoint(((GeoBounds) cells.get(0)).minLat,
								   ((GeoBounds) cells.get(0)).minLon);
				GeoPoint rightTop = new GeoPoint(((GeoBounds) cells.get(0)).maxLat,
								 ((GeoBounds) cells.get(0)).maxLon);
				try
				{
					if (searcher.poiSearchInbounds(keyword, leftBottom, rightTop) != 0) return -1;
					state = 2;
				}
				catch (Exception ee)
				{
				}
				return 0;
			}
		}
		return 2;
	}
	public PoiList getArea()
	{
		return area;
	}
	public void onGetPoiResult(MKPoiResult res, int type, int error)
	{
        if (state == 2)
        {
            if (res == null)
            {
                //no data
                cache.cellIndex++;
                // Reaching the end of pendingCells ends the sweep; otherwise a cell with no result
                // is skipped and the next one requested.
                if (cache.cellIndex == cache.pendingCells.size())
                {
                    cache.cellIndex = 0;
                    cache.pendingCells = null;
                    cache.cellBounds = null;
                    state = 0;
                    try
                    {
                        // The permit keeps setListener from replacing the listener during the
                        // callback; if interrupted, the listener is not called.
                        lock.acquire(1);
                        listener.onDataCleared();
                        lock.release(1);
                    }
                    catch (InterruptedException ee)
                    {
                    }
                }
                else
                {
                    GeoPoint leftBottom = new GeoPoint(((GeoBounds) cache.pendingCells.get(cache.cellIndex)).minLat,
                            (
                                    (GeoBounds) cache.pendingCells.get(cache.cellIndex)).minLon);
                    GeoPoint rightTop = new GeoPoint(((GeoBounds) cache.pendingCells.get(cache.cellIndex)).maxLat,
                            (
                                    (GeoBounds) cache.pendingCells.get(cache.cellIndex)).maxLon);
                    // A request that can't be sent gets no answer, so the sweep ends here.
                    if (searcher.poiSearchInbounds(keyword, leftBottom, rightTop) != 0) state = 0;
                }
            }
            else {
                int pageCount = res.getNumPages();
                int pageIndex = res.getPageIndex();
                ArrayList pois = res.getAllPoi();
                GeoBounds bounds = (GeoBounds) cache.pendingCells.get(cache.cellIndex);
                // Drops POIs outside the cell before storing, so a bucket holds only points of its
                // own cell.
                filterByBounds(pois, bounds);
                cache.addPage(bounds, pois);
                // Page indices start at 0, so pageCount - 1 is the last page. Until then the same
                // cell is paged further.
                if (pageIndex == pageCount - 1) {
                    cache.cellIndex++;
                    if (cache.cellIndex == cache.pendingCells.size()) {
                        cache.cellIndex = 0;
                        cache.pendingCells = null;
                        cache.cellBounds = null;
                        state = 0;
                        try {
                            lock.acquire(1);
                            listener.onDataCleared();
                            lock.release(1);
                        } catch (InterruptedException ee) {
                        }
                    } else {
                        GeoPoint leftBottom = new GeoPoint(((GeoBounds) cache.pendingCells
                                .get(cache.cellIndex)).minLat,
                                (
                                        (GeoBounds) cache.pendingCells.get(cache.cellIndex)).minLon);
                        GeoPoint rightTop = new GeoPoint(((GeoBounds) cache.pendingCells
                                .get(cache.cellIndex)).maxLat,
                                (
                                        (GeoBounds) cache.pendingCells.get(cache.cellIndex)).maxLon);
                        if (searcher.poiSearchInbounds(keyword, leftBottom,
                                rightTop) != 0) state = 0;
                    }
                } else {
                    searcher.goToPoiPage(pageIndex + 1);
                }
            }
        }
		else if (state == 1)
		{
			// An empty result still completes the search, recording the searched radius and origin
			// on the area and notifying onDataChanged.
			if (res == null)
			{
				//No data
				area.setMaxDistance(area.searchRadius);
				area.setCenterPoint(area.origin);
				area.origin = null;
				area.searchRadius = 0;
				state = 0;
				try
				{
					lock.acquire(1);
					listener.onDataChanged();
					lock.release(1);
				}
				catch (InterruptedException ee)
				{
				}
			}
			else
			{
				int pageCount = res.getNumPages();
				int pageIndex = res.getPageIndex();
				ArrayList pois = res.getAllPoi();
				// Each page is added to the area; only the last page finishes the search.
				area.addPois(pois);
				if (pageIndex == pageCount - 1)
				{
					area.setMaxDistance(area.searchRadius);
					area.setCenterPoint(area.origin);
					area.origin = null;
					area.searchRadius = 0;
					state = 0;
					try
					{
						lock.acquire(1);
						listener.onDataChanged();
						lock.release(1);
					}
					catch (InterruptedException ee)
					{
					}
				}
				else searcher.goToPoiPage(pageIndex + 1);
			}
		}
	}

	public  void setListener(PoiUpdateListener listener)
	{
		try
		{
			lock.acquire(1);
			this.listener = listener;
			lock.release(1);
		}
		catch (InterruptedException ee)
		{
		}
	}
	public void setKeyword(String keyword)
	{
    	this.keyword = keyword;
	}
	/**
	 * Removes, in place, every POI whose point lies outside bounds; i steps back after each
	 * removal so the shifted element is checked.
	 */
	void filterByBounds(ArrayList pois, GeoBounds bounds)
	{
		for (int i = 0; i < pois.size(); i++)
		{
			if (bounds.contains(((MKPoiInfo) pois.get(i)).pt)) continue;
			pois.remove(i);
			i--;
		}
	}

    public GridCache getCache()
    {
        return cache;
    }
    /**
     * Returns 2 when busy, -1 when the request is refused, 0 when it was sent.
     */
    public int searchCurrentLocation()
	{
		if (state == 0)
		{
			area.origin = area.getLastPoint();
			// Widens the last radius by 2000, so an area whose max distance is 4000 is searched
			// again at 6000 around its last point.
			area.searchRadius = area.getMaxDistance() + 2000;
			if (searcher.poiSearchNearBy(keyword, area.origin, area.searchRadius) == 0)
			{
				state = 1;
				return 0;
			}
			else
			{
				return -1;
			}
		}
		return 2;
	}
}
