package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;

import java.util.ArrayList;

/**
 * Apart from greatCircleDistance, these methods divide E6 values by 10 and treat the results as
 * planar coordinates in 1e-5-degree units, not meters.
 */
public class GeoUtils
{
	/// <summary>
	/// Deviation from zero to be treated as a zero
	/// </summary>
	static double EPSILON = 0.01;
	static int ANGLE_TOLERANCE = 60;
	/**
	 * π/180.
	 */
	static double DEG_TO_RAD = 0.01745329251994329;

	/// <summary>
	/// 计算等效大园距离
	/// </summary>
	/// <param name="startLng">开始位置 经度</param>
	/// <param name="startLat">开始位置 纬度</param>
	/// <param name="endLng">结束位置 经度</param>
	/// <param name="endLat">结束位置 纬度</param>
	/// <returns>等效大园距离 单位m</returns>
	public static double greatCircleDistance(double startLng, double startLat,
			double endLng, double endLat)
	{
		double[] startVec = new double[3]; // vector for start point
		double[] endVec = new double[3];

		startLng *= DEG_TO_RAD;
		startLat *= DEG_TO_RAD;
		endLng *= DEG_TO_RAD;
		endLat *= DEG_TO_RAD;

		double cosStartLat = Math.cos(startLat); // vector components
		double sinStartLat = Math.sin(startLat);

		double cosStartLon = Math.cos(startLng);
		double sinStartLon = Math.sin(startLng);

		double cosEndLat = Math.cos(endLat);
		double sinEndLat = Math.sin(endLat);

		double cosEndLon = Math.cos(endLng);
		double sinEndLon = Math.sin(endLng);

		startVec[0] = cosStartLon * cosStartLat;
		startVec[1] = sinStartLon * cosStartLat;
		startVec[2] = sinStartLat;

		endVec[0] = cosEndLon * cosEndLat;
		endVec[1] = sinEndLon * cosEndLat;
		endVec[2] = sinEndLat;

		// This is the chord between unit vectors. 2·asin(chord/2) is the central angle, which is
		// scaled by the Earth radius in meters. For two equator points 90° apart, chord = √2,
		// angle = π/2, and the result is about 10,007,544 m.
		double chordLength = Math.sqrt((startVec[0] - endVec[0])
				* (startVec[0] - endVec[0]) + (startVec[1] - endVec[1])
				* (startVec[1] - endVec[1]) + (startVec[2] - endVec[2])
				* (startVec[2] - endVec[2]));

		return (2.0 * Math.asin(chordLength / 2.0) * 6371000.7899272);   //返回值单位为米
	}
	/// <summary>
	/// Gives the bearing between two lat/lon coordinates (北为0度，东为90度)
	/// </summary>
	public static double bearing(int line1StartLon,int line1StartLat, int line1EndLon, int line1EndLat)
	{
	  double brng = 0.0;

	  long deltaY = line1EndLat - line1StartLat;
	  long deltaX = line1EndLon - line1StartLon;

	  if(0 == deltaY)
	  {
		  if(deltaX > 0)
		  {
			  brng = 90;
		  }else if(deltaX < 0)
		  {
			  brng = -90;
		  }
		  else
		  {
			  // Coincident points give 0.
			  brng = 0;
		  }
	  }
	  else if(0 == deltaX)
	  {
		  if(deltaY > 0)
			  brng = 0;
		  else
			  brng = 180;
	  }else
	  {
		  // The arguments are (x, y), not (y, x), so 0 is north and 90 is east. The range is
		  // -180..180, and westward results are negative. Example: deltaX = deltaY = 1 gives 45.
		  brng = Math.atan2(deltaX, deltaY) * 180/3.1415926;
	  }

	  return brng; //输出度
	}

	/// <summary>
	/// 计算线段上的距离
	/// </summary>
	/// <param name="pt">经纬度</param>
	/// <param name="polyLine">点坐标集</param>
	/// <returns>在线段上的距离，单位米</returns>
	public static int distanceAlongPath(GeoPoint  pt, ArrayList polyLine)
	{
		// find the closest point on the lines
		int closestIndex = 0;
		// Returns the length along polyLine from its first vertex to the projection on the nearest
		// segment. A single point gives 0, because the loop never runs and distanceBetween returns
		// 0 for null. An empty list throws at get(0).
		double minDistance = Integer.MAX_VALUE;
		GeoPoint pointOnSegment = new GeoPoint(0,0);
		GeoPoint nearestPointOnLine = null;

		for (int monitorIndex = 0; monitorIndex < polyLine.size() - 1; monitorIndex++)
		{
			double tempDistance = pointToSegmentDistance(pt, (GeoPoint)polyLine.get(monitorIndex),
					(GeoPoint)polyLine.get(monitorIndex + 1), pointOnSegment);

			// Strict < keeps the earliest segment on ties.
			if (tempDistance < minDistance)
			{
				closestIndex = monitorIndex;
				minDistance = tempDistance;
				// pointOnSegment is reused for every segment, so keep a copy of the closest one
				nearestPointOnLine = new GeoPoint(pointOnSegment.getLatitudeE6(), pointOnSegment.getLongitudeE6());
			}
		}

		int distanceToVertex = 0;
		for (int bar = 0; bar < closestIndex; bar++)
		{
			// add up all the previous bars
			distanceToVertex += distanceBetween((GeoPoint)polyLine.get(bar), (GeoPoint)polyLine.get(bar + 1));
		}

		// add on the last fractional bar
		distanceToVertex += distanceBetween((GeoPoint)polyLine.get(closestIndex), nearestPointOnLine);
		return distanceToVertex;
	}
	
	/// <summary>
	/// 求点到线段的最短距离、求点与计算线路的最短距离
	/// </summary>
	/// <param name="pt">经纬度</param>
	/// <param name="polyLine">点坐标集</param>
	/// <param name="course">当前行驶方向</param>
	/// <param name="bearing">最近线段的方向</param>
	/// <returns>最短距离，单位米</returns>
	public static int distanceToRoute(GeoPoint pt, ArrayList polyLine, int course, int[] bearing)
	{
		// A segment can lower minDistance only when its heading is within ANGLE_TOLERANCE of
		// course. If none qualifies, Integer.MAX_VALUE is returned and bearing[0] is left
		// unchanged.
		double minDistance = Integer.MAX_VALUE;

		for(int monitorIndex = 0; monitorIndex < polyLine.size() -1; monitorIndex ++)
		{
			double tempDistance = pointToSegmentDistance(pt, (GeoPoint)polyLine.get(monitorIndex), (GeoPoint)polyLine.get(monitorIndex + 1), null);

			if(tempDistance < minDistance)
			{
				// bearing only uses the ratio of the deltas, so the E6/10 scale does not change
				// the angle.
				int angle = (int)bearing(((GeoPoint)polyLine.get(monitorIndex)).getLongitudeE6()/10, 
						((GeoPoint)polyLine.get(monitorIndex)).getLatitudeE6()/10, 
						((GeoPoint)polyLine.get(monitorIndex + 1)).getLongitudeE6()/10, 
						((GeoPoint)polyLine.get(monitorIndex + 1)).getLatitudeE6()/10);
				
				// Maps -90..180 to 0..359, e.g. -90 becomes 270.
				angle = (angle + 360) % 360;

				// only segments whose direction is close to the course count, e.g. 350 and 10 are 20 apart
				int angleDiff = Math.abs(course - angle);
				if(Math.min(angleDiff, 360 - angleDiff) < ANGLE_TOLERANCE)   
				{
					minDistance = tempDistance;
					if(bearing != null && bearing.length != 0)
						bearing[0] = angle;
				}
			}
		}

		return (int)minDistance;
	}
	
	/// <summary>
	/// 计算线段的长度
	/// </summary>
	/// <param name="polyline">点坐标集</param>
	/// <returns>线段长度，单位m</returns>
	public static int routeLength(ArrayList polyline)
	{
		// Sum of planar segment lengths. A list with fewer than two points gives 0.
		int totalDistance = 0;

		for(int monitorIndex = 0; monitorIndex < polyline.size() -1; monitorIndex ++)
		{
			int bar = distanceBetween((GeoPoint)polyline.get(monitorIndex), (GeoPoint)polyline.get(monitorIndex + 1));
			totalDistance = totalDistance + bar;
		}

		return totalDistance;
	}

	/**
	 * 计算两条线段的方向差,范围为0-359度
	 */
	public static long angleDifference(GeoPoint line1Start, GeoPoint line1End, GeoPoint line2Start, GeoPoint line2End)
	{
		int line1StartLonDeg = line1Start.getLongitudeE6()/10;
		int line1StartLatDeg = line1Start.getLatitudeE6()/10;
		  
		int line1EndLonDeg = line1End.getLongitudeE6()/10;
		int line1EndLatDeg = line1End.getLatitudeE6()/10;

		int line2StartLonDeg = line2Start.getLongitudeE6()/10;
		int line2StartLatDeg = line2Start.getLatitudeE6()/10;
		  
		int line2EndLonDeg = line2End.getLongitudeE6()/10;
		int line2EndLatDeg = line2End.getLatitudeE6()/10;

		double line1Bearing = bearing(line1StartLonDeg, line1StartLatDeg, line1EndLonDeg, line1EndLatDeg);
		double line2Bearing = bearing(line2StartLonDeg, line2StartLatDeg, line2EndLonDeg, line2EndLatDeg);

		long a = (long)(line1Bearing) % 360;
		long b = (long)(line2Bearing) % 360;
		if(a < 0) a += 360;
		if(b < 0) b += 360;

		return a > b ? 360 + b - a : b - a;
	}


	/**
	 * The sign is dropped. Below 100 the value is floored to 10, below 1000 to 50. Below 10000 it
	 * goes to half-kilometre steps: 1300 gives "1.5公里" and 1800 gives "2公里". From 10000 up whole
	 * kilometres are floored, so 12345 gives "12公里".
	 */
	public static String formatDistance(int d)
	{
		String retString = new String();
		int meters = 0;
		int kilometers = 0;

		if (d < 0)
			d = -d;

		if(d >= 0 && d < 100) //0-100m
		{
			meters = d / 10 * 10;
			retString += meters;
			retString += "米";
		}
		else if(d >= 100 && d < 1000) //100-1000m
		{
			meters = d / 50 * 50; 
			retString += meters;
			retString += "米";

		}
		else if(d >= 1000 && d < 10000) //1000-10000m
		{

			if(d % 1000 < 250)
			{
				kilometers = d / 1000;
				retString += kilometers;
				retString += "公里";
			}else if(d % 1000 < 750)
			{
				kilometers = d / 1000;
				retString += kilometers;
				retString += ".5公里";				
			}else
			{
				kilometers = d / 1000 + 1;
				retString += kilometers;
				retString += "公里";				
			}
	
		}else
		{
			kilometers = d / 1000;
			retString += kilometers;
			retString += "公里";
		}
		return retString;
	}
	/// <summary>
	/// 方向描述，将方向用字符串表示出来 “北 西 南 东 ”之类
	/// </summary>
	public static String directionName(GeoPoint pt, GeoPoint otherPt)
	{
		String  retStr;
		retStr = new String();
		int angle = (int)(GeoUtils.bearing((pt.getLongitudeE6()/10), (pt.getLatitudeE6()/10), (otherPt.getLongitudeE6()/10), (otherPt.getLatitudeE6()/10)));

		if (angle < 0)
			angle += 360;

		// There are 16 sectors of 22.5°, paired so each of the 8 names spans 45°. North takes
		// sectors 15 and 0. Example: 50° falls in sector 2, giving 东北.
		int sector = (int)((float)(angle % 360) / (float)22.5);
		switch (sector)
		{
		case 15:
		case 0:
			retStr += "北";
			break;
		case 1:
		case 2:
			retStr += "东北";
			break; 
		case 3:
		case 4:
			retStr += "东";
			break;
		case 5:
		case 6:
			retStr += "东南";
			break; 
		case 7:
		case 8:
			retStr += "南";
			break;
		case 9:
		case 10:
			retStr += "西南";
			break; 
		case 11:
		case 12:
			retStr += "西";
			break;
		case 13:
		case 14:
			retStr += "西北";
			break;
		}

		return retStr;
	}



	/// <summary>
	/// Returns true if the value is close to zero 判定某数字是不是位与0值范围
	/// </summary>
	/// <param name="a">Value to be tested</param>
	/// <returns>True - the value is close to zero, False - otherwise</returns>
	public static boolean isZero(double a)
	{
		// EPSILON is in the caller's units. For pointToSegmentDistance that is 1e-5 degrees.
		return ((a < EPSILON) && (a > -EPSILON));
	}

	/// <summary>
	/// Determines if value is greater then 0
	/// </summary>
	/// <param name="a">Value to be tested</param>
	/// <returns>True - value is greater then 0,False - otherwise</returns>
	public static boolean isPositive(double a)
	{
		return (a > EPSILON);
	}

	/// <summary>
	/// Determines if value is smaller then 0
	/// </summary>
	/// <param name="a">Value to be tested</param>
	/// <returns>True - value is smaller then 0,False - otherwise</returns>
	public static boolean isNegative(double a)
	{
		return (a < -EPSILON);
	}

	

	/// <summary>
	/// Calculates a minimum distance between a point and a line segment 求点到线段的最小距离，如果evtCoord 非null则返回最短点坐标
	/// </summary>
	/// <param name="pt">Point</param>
	/// <param name="lineStart">Starting vertex of the line segment</param>
	/// <param name="lineEnd">Ending vertex of the line segment</param>
	/// <param name="evtCoord">
	/// The Nearest point on the segment 
	/// Parameters pt, lineStart and lineEnd use Cartesian coordinates system.
	/// </param>
	/// <returns>
	/// The minumal distance between the point pt and the line segment.
	/// </returns>
	public static int pointToSegmentDistance(GeoPoint pt, GeoPoint lineStart, GeoPoint lineEnd, GeoPoint evtCoord)
	{
		// Everything is in E6/10 units. The returned distance is truncated to int in those units.
		double x3 = lineStart.getLongitudeE6() / 10;
		double y3 = lineStart.getLatitudeE6() / 10;
		double x4 = lineEnd.getLongitudeE6() / 10;
		double y4 = lineEnd.getLatitudeE6() / 10;
		double x1 = pt.getLongitudeE6() / 10;
		double y1 = pt.getLatitudeE6() / 10;

		double x, y, dx, dy, r, r2;
		dx = x4 - x3;
		dy = y4 - y3;
		r = Math.sqrt(dx * dx + dy * dy);
		dx = x1 - x3;
		dy = y1 - y3;
		r2 = Math.sqrt(dx * dx + dy * dy);

		// A zero-length segment degenerates to the distance from lineStart.
		if (isZero(r))//判定直线起点终点重合
		{
			if(evtCoord != null)
			{
				evtCoord.setLongitudeE6(lineStart.getLongitudeE6());
				evtCoord.setLatitudeE6(lineStart.getLatitudeE6());
			}

			if (isZero(r2))
				return 0;
			else 
				return (int)r2;
		}

		double nx1, ny1;
		// r is nonzero here, guarded by the isZero check above.
		nx1 = (x4 - x3) / r;//单位向量
		ny1 = (y4 - y3) / r;

		double scalar;

		scalar = (x1 - x3) * nx1 + (y1 - y3) * ny1;
		// The projection falls at or before lineStart, so lineStart is nearest.
		if (!isPositive(scalar))
		{
			if(evtCoord != null)
			{
				evtCoord.setLongitudeE6(lineStart.getLongitudeE6());
				evtCoord.setLatitudeE6(lineStart.getLatitudeE6());
			}

			return (int)r2;
		}

		// The projection lies strictly inside the segment. Otherwise lineEnd is nearest.
		if (isNegative(scalar-r))
		{
			x = x3 + nx1 * scalar;
			y = y3 + ny1 * scalar;
			dx = x1 - x;
			dy = y1 - y;

			r2 = Math.sqrt(dx * dx + dy * dy);
			if(evtCoord != null)
			{
				// Converting back to E6 makes the stored coordinate a multiple of 10.
				evtCoord.setLongitudeE6((int)(x + 0.5) * 10);
				evtCoord.setLatitudeE6((int)(y + 0.5) * 10);
			}

			return (int)r2;
		}

		x = x4;
		y = y4;

		dx = x1 - x;
		dy = y1 - y;

		r2 = Math.sqrt(dx * dx + dy * dy);
		if(evtCoord != null)
		{
			evtCoord.setLongitudeE6(lineEnd.getLongitudeE6());
			evtCoord.setLatitudeE6(lineEnd.getLatitudeE6());
		}

		return (int)r2;	
	}

	/// <summary>
	/// 距离取整后的文字表示
	/// </summary>
	public static String formatDistanceRounded(int d)
	{
		// Uses the same rounding rules as formatDistance.
		String retString = new String();
		int meters = 0;
		int kilometers = 0;

		d = d < 0?-d:d;

		if(d >= 0 && d < 100) //0-100m
		{
			meters = d / 10 * 10;
			retString += meters;
			retString += "米";
		}
		else if(d >= 100 && d < 1000) //100-1000m
		{
			meters = d / 50 * 50; 
			retString += meters;
			retString += "米";

		}
		else if(d >= 1000 && d < 10000) //1000-10000m
		{

			if(d % 1000 < 250)
			{
				kilometers = d / 1000;
				retString += kilometers;
				retString += "公里";
			}else if(d % 1000 < 750)
			{
				kilometers = d / 1000;
				retString += kilometers;
				retString += ".5公里";				
			}else
			{
				kilometers = d / 1000 + 1;
				retString += kilometers;
				retString += "公里";				
			}
	
		}else
		{
			kilometers = d / 1000;
			retString += kilometers;
			retString += "公里";
		}
		return retString;
	}

	public static String formatDistanceBetween(GeoPoint myPt, GeoPoint otherPt)
	{
		int distance;
		double dx, dy;

		dx = (myPt.getLatitudeE6() - otherPt.getLatitudeE6()) / 10;
		dy = (myPt.getLongitudeE6() - otherPt.getLongitudeE6()) / 10;
		distance = (int)Math.sqrt(dx * dx + dy * dy);  

		return formatDistance(distance);
	}
	static boolean    isSamePoint(GeoPoint poi1,GeoPoint poi2)
	{
		 if((poi1.getLongitudeE6() == poi2.getLongitudeE6())&&(poi1.getLatitudeE6() == poi2.getLatitudeE6()))
			 return true;
		
		
		return false;
	}
	/**
	 * Turns an E6/10 value into degrees, e.g. 11640000 becomes 116.4.
	 */
	public static double toDegrees(int degree)
	{
		return (double)degree / 100000;
	}

	public static int distanceBetween(GeoPoint myPt, GeoPoint otherPt)
	{
		// null gives 0, which sortByDistance relies on before any location is known.
		if( (myPt == null) || (otherPt == null) )
		 return 0;
		
		int distance;
		double dx, dy;

		// The int difference is divided in integer arithmetic, truncating toward zero before
		// squaring.
		dx = (myPt.getLatitudeE6() - otherPt.getLatitudeE6()) / 10;
		dy = (myPt.getLongitudeE6() - otherPt.getLongitudeE6()) / 10;
		distance = (int)Math.sqrt(dx * dx + dy * dy);  

		return distance;
	}
	
	public static double squaredDistance(GeoPoint myPt, GeoPoint otherPt)
	{
		if( (myPt == null) || (otherPt == null) )
		  return 0;
		
		double distance;
		double dx, dy;

		dx = (myPt.getLatitudeE6() - otherPt.getLatitudeE6()) / 10;
		dy = (myPt.getLongitudeE6() - otherPt.getLongitudeE6()) / 10;

		distance = dx * dx + dy * dy;  
		return distance;
	}
	// 返回两点间的大圆距离，单位米
	public static double greatCircleDistanceBetween(GeoPoint myPt, GeoPoint otherPt) 
	{
		// Dividing by 10 here and by 100000 in toDegrees gives degrees, dropping the last E6
		// digit.
		int ix, iy, rx, ry;
		ix = myPt.getLongitudeE6() / 10;
		iy = myPt.getLatitudeE6() / 10;
		rx = otherPt.getLongitudeE6() / 10;
		ry = otherPt.getLatitudeE6() / 10;

		return greatCircleDistance(toDegrees(ix), toDegrees(iy), toDegrees(rx), toDegrees(ry));
	}
}
