// Stand-in for the Baidu map SDK: one page (10 places) of a POI search's answer.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult
{
	private final ArrayList<MKPoiInfo> pois;
	private final int pageIndex;
	private final int numPages;
	private final int numPois;

	MKPoiResult(ArrayList<MKPoiInfo> pois, int pageIndex, int numPages, int numPois)
	{
		this.pois = pois;
		this.pageIndex = pageIndex;
		this.numPages = numPages;
		this.numPois = numPois;
	}

	public int getNumPages() { return numPages; }

	public int getNumPois() { return numPois; }

	public int getPageIndex() { return pageIndex; }

	public ArrayList<MKPoiInfo> getAllPoi() { return pois; }
}
