// Stand-in for the Baidu map SDK: the answer to a driving route search.
package com.baidu.mapapi;

import java.util.List;

public class MKDrivingRouteResult
{
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKRoutePlan plan) { plans = List.of(plan); }

	public MKRoutePlan getPlan(int index) { return plans.get(index); }
}
