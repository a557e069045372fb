// Stand-in for the Baidu map SDK: one page (10 places) of a POI search's answer.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult
{
	private final ArrayList<MKPoiInfo> pois;
	private final int pageIndex;
	private final int numPages;

	MKPoiResult(ArrayList<MKPoiInfo> pois, int pageIndex, int numPages)
	{
		this.pois = pois;
		this.pageIndex = pageIndex;
		this.numPages = numPages;
	}

	public int getNumPages() { return numPages; }

	public int getPageIndex() { return pageIndex; }

	public ArrayList<MKPoiInfo> getAllPoi() { return pois; }
}
