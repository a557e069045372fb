// Stand-in for the Baidu map SDK: one place found by a POI search.
package com.baidu.mapapi;

public class MKPoiInfo
{
	public String name;
	public String address;
	public String postCode;
	public String phoneNum;
	public String city;
	public GeoPoint pt;
}
