// Stand-in for the Baidu map SDK: a route as legs of points plus steps
// (step 0 the start, step k the turn at the end of leg k-1, the last one the arrival).
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoute
{
	private final ArrayList<ArrayList<GeoPoint>> legs;
	private final ArrayList<MKStep> steps;

	MKRoute(ArrayList<ArrayList<GeoPoint>> legs, ArrayList<MKStep> steps)
	{
		this.legs = legs;
		this.steps = steps;
	}

	public ArrayList<ArrayList<GeoPoint>> getArrayPoints() { return legs; }

	public int getNumSteps() { return steps.size(); }

	public MKStep getStep(int index) { return steps.get(index); }

	public GeoPoint getEnd() { return steps.get(steps.size() - 1).getPoint(); }
}
