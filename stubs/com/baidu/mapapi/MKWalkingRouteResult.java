// Stand-in for the Baidu map SDK: a result type this app never receives; only named in MKSearchListener.
package com.baidu.mapapi;

public class MKWalkingRouteResult
{
}
