// Stand-in for the Baidu map SDK: one plan of a route search, holding its routes.
package com.baidu.mapapi;

import java.util.List;

public class MKRoutePlan
{
	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute route) { routes = List.of(route); }

	public MKRoute getRoute(int index) { return routes.get(index); }
}
