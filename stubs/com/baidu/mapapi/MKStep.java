// Stand-in for the Baidu map SDK: one instruction of a route, at the point where it applies.
package com.baidu.mapapi;

public class MKStep
{
	private final GeoPoint point;
	private final String content;

	MKStep(GeoPoint point, String content)
	{
		this.point = point;
		this.content = content;
	}

	public String getContent() { return content; }

	public GeoPoint getPoint() { return point; }
}
