/*
 * Caches POI results in a grid of square cells 60000 coordinate units wide, with one
 * PoiOverlayData bucket per cell keyed by its GeoBounds. findMissingCells lists the cells of a
 * view that have no bucket yet, addPage fills the bucket for a cell, and evictOutside drops
 * buckets beyond the view bounds. getPoi and getOverlayItem treat all buckets as one flat list.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;

public class GridCache
{
    /**
     * Buckets in insertion order; that order defines the flat index used by getPoi and
     * getOverlayItem.
     */
    ArrayList buckets;
    GeoBounds viewBounds;
    /**
     * Progress of a cell sweep run by PoiSearcher: cellIndex points into pendingCells, and
     * cellBounds holds the view being swept; all three are reset when the sweep ends.
     */
    public int cellIndex = 0;
    public ArrayList pendingCells;
    public GeoBounds cellBounds = null;

    public GridCache()
    {
        this.buckets = new ArrayList();
    }

    public synchronized int getTotalCount()
    {
        int totalCount = 0;
        for (int i = 0; i < buckets.size(); i++)
            totalCount += ((PoiOverlayData) buckets.get(i)).getPoiCount();
        return totalCount;
    }

    /**
     * Adds up bucket counts until the running total passes index, then converts to a bucket-local
     * index. With counts 3 and 5 and index 4, the loop stops at the second bucket with total 8 and
     * returns its item 5 - (8 - 4) = 1. Returns null when index is at or past the total.
     */
    public synchronized MKPoiInfo getPoi(int index)
    {
        int previousCount = 0;
        int count = 0;
        PoiOverlayData data = null;
        int size = buckets.size();
        int i = 0;
        for (; i < size; i++)
        {
            data = (PoiOverlayData) buckets.get(i);
            count = data.getPoiCount();
            previousCount += count;
            if (index < previousCount) {
                break;
            }
        }
        if (i == size) {
            return null;
        }
        return data.getPoi(count - (previousCount - index));
    }

    public synchronized void setViewBounds(GeoBounds viewBounds)
    {
        this.viewBounds = viewBounds;
    }

    public synchronized void addPage(GeoBounds bounds, ArrayList poiList)
    {
        PoiOverlayData data = findBucket(bounds);
        if (data == null)
        {
            data = new PoiOverlayData();
            buckets.add(data);
            data.setBounds(bounds);
        }
        data.setPois(poiList);
    }

    public synchronized OverlayItem getOverlayItem(int index)
    {
        int previousCount = 0;
        int count = 0;
        PoiOverlayData data = null;
        int size = buckets.size();
        int i = 0;
        for (; i < size; i++)
        {
            data = (PoiOverlayData) buckets.get(i);
            count = data.getPoiCount();
            previousCount += count;
            if (index < previousCount) {
                break;
            }
        }
        if (i == size) {
            return null;
        }
        return data.getOverlayItem(count - (previousCount - index));
    }

    public synchronized ArrayList findMissingCells(GeoBounds bounds)
    {
        ArrayList missing = new ArrayList();

        // Integer division turns coordinates into cell numbers; for example minLon 130000 and
        // maxLon 250000 give columns 2 to 4, and column 2 spans 120000 to 179999.
        int startLon = bounds.minLon / 60000;
        int endLon = bounds.maxLon / 60000;
        int startLat = bounds.minLat / 60000;
        int endLat = bounds.maxLat / 60000;
        for (int x = startLon; x <= endLon; x++) {
            for (int y = startLat; y <= endLat; y++)
            {
                GeoBounds cellBounds = new GeoBounds();
                cellBounds.minLon = (x * 60000);
                cellBounds.maxLon = (cellBounds.minLon + 60000 - 1);
                cellBounds.minLat = (y * 60000);
                cellBounds.maxLat = (cellBounds.minLat + 60000 - 1);
                PoiOverlayData bucket = findBucket(cellBounds);
                if (bucket == null) {
                    missing.add(cellBounds);
                }
            }
        }
        return missing;
    }

    /**
     * Not synchronized and reads viewBounds, so setViewBounds must run first. A bucket stays only
     * if the cell holding its lower corner lies within the view's cell range.
     */
    public void evictOutside()
    {
        int startLon = viewBounds.minLon / 60000;
        int endLon = viewBounds.maxLon / 60000;
        int startLat = viewBounds.minLat / 60000;
        int endLat = viewBounds.maxLat / 60000;

        for (int i = 0; i < buckets.size(); i++)
        {
            PoiOverlayData bucket = (PoiOverlayData) buckets.get(i);
            GeoBounds bounds = bucket.getBounds();
            int lon = bounds.minLon / 60000;
            int lat = bounds.minLat / 60000;
            if ((lon < startLon) || (lon > endLon) || (lat < startLat) ||
                    (lat > endLat))
            {
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped.
                buckets.remove(i);
                i--;
            }
        }
    }

    PoiOverlayData findBucket(GeoBounds bounds)
    {
        PoiOverlayData data = null;
        int size = buckets.size();
        int i = 0;
        for (; i < size; i++)
        {
            data = (PoiOverlayData) buckets.get(i);
            if (bounds.isSameAs(data.getBounds())) {
                break;
            }
        }
        if (i == size) {
            return null;
        }
        return data;
    }
}
