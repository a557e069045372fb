/*
 * Turns a planned route, given as lists of point segments plus step texts, and a stream of
 * position fixes into turn-by-turn guidance. start installs the route and the per-segment lengths,
 * then computes the opening heading, first turn type and texts. updatePosition is then called once
 * per fix. It ignores small moves, matches the fix to a nearby segment, checks for arrival, and
 * then either refreshes the distances and turn type or counts fixes that lie far from the route.
 * Results are left in public fields and getters, and nearestIndex, lastPoint and segmentLength
 * carry over from one call to the next. Before start, active is false and updates only track the
 * last point.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKStep;

import java.util.ArrayList;

public class RouteGuide {
	/**
	 * Direction phrases searched for in step texts. classifyTurn and initGuidance map them to turn
	 * codes: straight 1, U-turn 5, right-front and slight right 8, right-back 6, right 7,
	 * left-front and slight left 2, left-back 4, left 3, arrival 9.
	 */
	private final static String keywordStraight = "直行";
	private final static String keywordUTurn = "掉头";
	private final static String keywordRightFront = "右前方";
	private final static String keywordSlightRight = "稍向右转";
	private final static String keywordRightBack = "右后方";
	private final static String keywordRight = "右";
	private final static String keywordLeftFront = "左前方";
	private final static String keywordSlightLeft = "稍向左转";
	private final static String keywordLeftBack = "左后方";
	private final static String keywordLeft = "左";
	private final static String keywordArrival = "到达终点";

	public RouteGuide() {
	}

	// 根路径
	public MKRoute route = null;
	// 每段的长度
	int[] segmentLengths = null;
	// 总长度
	int totalDistance = 0;

	// 是否激活
	boolean active = false;
	// 当前位置
	public GeoPoint currentPoint = null;
	// 上一次位置
	private GeoPoint lastPoint = null;

	// 是否在路径上
	private boolean onRoute = false;
	// 最靠近的点的索引
	private int nearestIndex = 0;
	// 上一次最靠近的点的索引
	private int lastNearestIndex = -1;
	// 当前路段长度
	private int segmentLength = 0;
	// 方向
	public int bearing = 0;
	// 转向类型
	public int turnType = 1;
	// 距离下一个转向点距离
	public int distanceToTurn = 0;
	// 距离终点距离
	public int remainingDistance = 0;
	// 诱导状态
	public int guideState = 0;
	// 下一个转向点
	public String guideText = null;
	// 距离终点信息
	public String guideSummary = null;
	// 剩余距离文字
	public String distanceText = null;
	// 到终点方向、距离
	public String endDistanceText = null;
	// 路径外统计
	private int offRouteCount = 0;

	/**
	 * Returns tracking to inactive and drops the route. guideState 0 here; start then sets 1,
	 * updates set 3 after too long off route and 4 on arrival. Text fields, remainingDistance,
	 * segmentLengths and totalDistance are left as they were, so start must supply them again.
	 */
	public void reset() {
		offRouteCount = 0;
		route = null;
		onRoute = false;
		nearestIndex = 0;
		segmentLength = 0;
		lastNearestIndex = -1;
		lastPoint = null;
		bearing = 0;
		turnType = 1;
		distanceToTurn = 0;
		guideState = 0;
		active = false;
	}

	public void updatePosition(GeoPoint newPoint) {
		currentPoint = newPoint;
		// After start, lastPoint is null, so the first fix only becomes the anchor: it equals
		// lastPoint, the same-point test below returns, and guidance begins with a later fix.
		if (lastPoint == null)
			lastPoint = currentPoint;
		if (active == false) {
			if (!GeoUtils.isSamePoint(currentPoint, lastPoint)) {
				lastPoint = currentPoint;
			}
			return;
		}
		// After arrival (state 4) fixes are still tracked but nothing is recomputed, so state 4
		// stays until start or reset.
		if (guideState == 4) {
			if (!GeoUtils.isSamePoint(currentPoint, lastPoint)) {
				lastPoint = currentPoint;
			}
			return;
		}
		// Neither early return moves lastPoint, so small steps add up against the same anchor
		// until the squared distance reaches 25; the bearing in findNearestPoint is then taken
		// over that longer move.
		if (GeoUtils.isSamePoint(lastPoint, currentPoint)) {
			return;
		}
		if (GeoUtils.squaredDistance(lastPoint, currentPoint) < 25.0) {
			return;
		}

		// Cleared first, so a 1 from start or a 3 from an earlier update lasts only until the next
		// counted move; checkArrival may then set 4 and checkOffRoute 3.
		guideState = 0;
		findNearestPoint();
		if (onRoute) {
			offRouteCount = 0;
			checkArrival();
			if (guideState == 0) {
				updateGuidance();
			}
		} else {
			// Arrival is still checked when off the route, against the route end; an arrival also
			// resets the off-route count.
			checkArrival();
			if (guideState == 0) {
				checkOffRoute();
			} else {
				offRouteCount = 0;
			}
		}
		// lastPoint moves only here, after findNearestPoint has used it for the bearing.
		if (!GeoUtils.isSamePoint(currentPoint, lastPoint)) {
			lastPoint = currentPoint;
		}
	}

	// 找到最近点
	void findNearestPoint() {
		ArrayList<ArrayList<GeoPoint>> pointsList;
		pointsList = route.getArrayPoints();
		int[] dist = new int[1];
		int minDist = Integer.MAX_VALUE;
		int candidate = 0;

		// 限定搜索范围
		int startFrom = nearestIndex - 3;
		// The window covers segments nearestIndex-3 through nearestIndex+7, clamped to the list:
		// with nearestIndex 2 and 6 segments it is 0 to 5. A match can therefore advance at most 7
		// segments per update.
		int tillTo = nearestIndex + 8;
		if (startFrom < 0)
			startFrom = 0;
		if (tillTo > pointsList.size())
			tillTo = pointsList.size();

		// Heading of the last move, from lastPoint to currentPoint, on coordinates divided by 10.
		// The next line folds any value from -360 up into 0..359, so -90 becomes 270.
		bearing = (int) GeoUtils
				.bearing(lastPoint.getLongitudeE6() / 10,
						lastPoint.getLatitudeE6() / 10,
						currentPoint.getLongitudeE6() / 10,
						currentPoint.getLatitudeE6() / 10);
		bearing = (bearing + 360) % 360;
		int mind;
		for (int i = startFrom; i < tillTo; ++i) {
			// Only the returned distance is used for matching; what is written into dist is not
			// read.
			mind = GeoUtils.distanceToRoute(currentPoint, pointsList.get(i),
					bearing, dist);
			if (mind < minDist) {
				minDist = mind;
				candidate = i;
			}
		}

		// 如果距离路径小于50米，就说明在路径上
		if (minDist < 50) {

			// segmentLength is recomputed only when unset or on entering a new segment, so
			// distances along one segment share a single value.
			if (segmentLength == 0 || nearestIndex != candidate) {
				segmentLength = GeoUtils.routeLength(pointsList.get(candidate)); // Segment
																					// length
			}

			onRoute = true;
			nearestIndex = candidate;
		} else {
			// nearestIndex keeps its old value, so the next search window stays centred on the
			// last matched segment.
			onRoute = false;
		}
	}

	// 检查路径外
	void checkOffRoute() {
		ArrayList<ArrayList<GeoPoint>> pointsList;
		pointsList = route.getArrayPoints();
		int[] d = new int[1];
		int minDist = Integer.MAX_VALUE;
		// A wider window than findNearestPoint's: 8 segments back as well as 7 ahead.
		int startFrom = nearestIndex - 8;
		int tillTo = nearestIndex + 8;
		if (startFrom < 0)
			startFrom = 0;
		if (tillTo > pointsList.size())
			tillTo = pointsList.size();
		int mind;
		for (int i = startFrom; i < tillTo; ++i) {
			mind = GeoUtils.distanceToRoute(currentPoint, pointsList.get(i),
					bearing, d);
			if (mind < minDist) {
				minDist = mind;
			}
		}
		guideState = 0;
		// Only fixes more than 100 from every segment in the window count; fixes between 50 and
		// 100 leave the count alone. The test comes before the increment, so the 8th counted fix
		// in a row (count 7) is the first to set state 3.
		if (minDist > 100) {
			if (offRouteCount > 6) {
				guideState = 3;
			}
			offRouteCount++;
		}
	}

	// 检查到达
	void checkArrival() {
		if (route != null && onRoute) {
			ArrayList<ArrayList<GeoPoint>> pointsList = route.getArrayPoints();
			// On the last segment, arrival is measured along it: with segmentLength 400 and 360
			// covered, r is 40, which is within 50.
			if (nearestIndex == pointsList.size() - 1) { // On last segment
				int d = GeoUtils.distanceAlongPath(currentPoint,
						pointsList.get(nearestIndex));
				int r = segmentLength - d;
				if (r <= 50) {
					guideState = 4;
					guideText = "前方达到目的地";
					turnType = 9;
				}
			} else {
				// remainingDistance here comes from the previous updateGuidance call, or is
				// totalDistance just after start, because updateGuidance runs after this check.
				if (remainingDistance < 50) {
					guideState = 4;
					guideText = "前方达到目的地";
					turnType = 9;
				}
			}
		} else {
			// Off the route, arrival is a straight-line distance under 100 to the route end.
			if (GeoUtils.distanceBetween(currentPoint, route.getEnd()) < 100) {
				guideState = 4;
				guideText = "达到目的地附件";
				turnType = 9;
			}
		}
	}

	// 更新诱导信息
	void updateGuidance() {
		String summaryText = new String();
		String detailText = new String();
		// Text for the current segment comes from the step one index further on, just as
		// initGuidance reads step 1 for segment 0.
		int idx = nearestIndex + 1;
		MKStep step = route.getStep(idx);
		ArrayList<ArrayList<GeoPoint>> plist = route.getArrayPoints();
		int traveled;
		traveled = GeoUtils.distanceAlongPath(currentPoint,
				plist.get(nearestIndex));
		// What is left of the current segment: 320 long with 120 covered gives 200 and the text
		// "前方200米 " followed by the step text before its first "-".
		distanceToTurn = segmentLength - traveled;
		String content = step.getContent();
		String[] strs = content.split("-");
		detailText += "前方";
		detailText += distanceToTurn;
		detailText += "米 ";
		detailText += strs[0];
		guideText = detailText;
		int passed = 0;
		// Lengths of the earlier segments come from the array passed to start. For lengths 300,
		// 500, 200 with total 1000, nearestIndex 1 and 120 covered, remaining is 1000 - (300 +
		// 120) = 580.
		for (int i = 0; i < nearestIndex; ++i) {
			passed += segmentLengths[i];
		}
		remainingDistance = totalDistance - (passed + traveled);
		distanceText = GeoUtils.formatDistanceRounded(remainingDistance);
		endDistanceText = GeoUtils.directionName(currentPoint, route.getEnd());
		summaryText += distanceText;
		summaryText += "     ";
		summaryText += endDistanceText;
		guideSummary = summaryText;
		// The full step text, not only the part before "-", is searched for turn keywords.
		classifyTurn(content);

	}

	void classifyTurn(String text) {
		int turn = 1;
		// 未到路径上点
		if (!onRoute)
			return;
		// Turn type is worked out once per segment, and later fixes on the same segment keep it;
		// lastNearestIndex is -1 after reset, so the first on-route match proceeds.
		if (lastNearestIndex == nearestIndex)
			return;
		lastNearestIndex = nearestIndex;
		ArrayList<ArrayList<GeoPoint>> points = route.getArrayPoints();
		// 最后一段直接
		if (nearestIndex == points.size() - 1) {
			// Code 9 marks the final segment, whose end is the destination.
			turnType = 9;
			return;
		}
		// Determine turn type from the step text, else from segment geometry
		boolean find = false;
		if (text != null) {
			find = true;
			// Order matters because matching is by substring. The right-front, slight-right and
			// right-back phrases all contain keywordRight, and the left ones keywordLeft, so the
			// longer phrases must be tested first or every such step would fall to 7 or 3.
			if (text.indexOf(keywordStraight) != -1) {
				turn = 1;
			} else if (text.indexOf(keywordUTurn) != -1) {
				turn = 5;
			} else if (text.indexOf(keywordRightFront) != -1) {
				turn = 8;
			} else if (text.indexOf(keywordSlightRight) != -1) {
				turn = 8;
			} else if (text.indexOf(keywordRightBack) != -1) {
				turn = 6;
			} else if (text.indexOf(keywordRight) != -1) {
				turn = 7;
			} else if (text.indexOf(keywordLeftFront) != -1) {
				turn = 2;
			} else if (text.indexOf(keywordSlightLeft) != -1) {
				turn = 2;
			} else if (text.indexOf(keywordLeftBack) != -1) {
				turn = 4;
			} else if (text.indexOf(keywordLeft) != -1) {
				turn = 3;
			} else if (text.indexOf(keywordArrival) != -1) {
				turn = 9;
			} else
				find = false;
		}
		// Geometry fallback: compares the direction at the end of this segment with the direction
		// at the start of the next one, and needs at least two points in each.
		if (find == false) {
			ArrayList<GeoPoint> currentSegment = points.get(nearestIndex);
			ArrayList<GeoPoint> nextSegment = points.get(nearestIndex + 1);

			GeoPoint current1 = currentSegment.get(currentSegment.size() - 2);
			GeoPoint current2 = currentSegment.get(currentSegment.size() - 1);
			int tindex = currentSegment.size() - 3;
			int c1x = current1.getLongitudeE6() / 10;
			int c1y = current1.getLatitudeE6() / 10;
			int c2x = current2.getLongitudeE6() / 10;
			int c2y = current2.getLatitudeE6() / 10;
			// Points that are equal at the /10 resolution give no direction, so current2 steps
			// back through earlier points until it differs from current1 or the segment runs out.
			while (tindex >= 0) {
				if (c1x != c2x || c2y != c1y)
					break;
				current2 = currentSegment.get(tindex);
				c2x = current2.getLongitudeE6() / 10;
				c2y = current2.getLatitudeE6() / 10;
				tindex--;
			}

			GeoPoint next1 = nextSegment.get(0);
			GeoPoint next2 = nextSegment.get(1);
			int n1x = next1.getLongitudeE6() / 10;
			int n1y = next1.getLatitudeE6() / 10;
			int n2x = next2.getLongitudeE6() / 10;
			int n2y = next2.getLatitudeE6() / 10;
			int i2 = 2;
			// Likewise next2 moves forward through the next segment until it differs from next1.
			while (i2 < nextSegment.size()) {
				if (n1x != n2x || n2y != n1y)
					break;
				next2 = nextSegment.get(i2);
				n2x = next2.getLongitudeE6() / 10;
				n2y = next2.getLatitudeE6() / 10;
				i2++;
			}
			long diff = GeoUtils.angleDifference(current1, current2, next1, next2);
			// Bins are 45 wide around 45, 90 and so on up to 315, and map to codes 8 down to 2:
			// 100 gives 7 and 280 gives 3. Any other value, including 23 or less and above 338,
			// counts as straight.
			if (diff > 23 && diff <= 68) {
				turn = 8;
			} else if (diff > 68 && diff <= 113) {
				turn = 7;
			} else if (diff > 113 && diff <= 158) {
				turn = 6;
			} else if (diff > 158 && diff <= 203) {
				turn = 5;
			} else if (diff > 203 && diff <= 248) {
				turn = 4;
			} else if (diff > 248 && diff <= 293) {
				turn = 3;
			} else if (diff > 293 && diff <= 338) {
				turn = 2;
			} else {
				turn = 1;
			}
		}
		turnType = turn;
	}

	public int getGuideState() {
		return guideState;
	}

	public boolean isActive() {
		return active;
	}

	public int getTurnType() {
		return turnType;
	}

	public int getDistanceToTurn() {
		return distanceToTurn;
	}

	public int getSegmentLength() {
		return segmentLength;
	}

	public int getRemainingDistance() {
		return remainingDistance;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public String getGuideText() {
		return guideText;
	}

	public String getGuideSummary() {
		return guideSummary;
	}

	/**
	 * Prepares the guidance shown before the first counted move: the heading at the start of
	 * segment 0, the turn type at its end, and the texts. It reads route, segmentLengths,
	 * totalDistance and currentPoint, which start sets beforehand.
	 */
	void initGuidance() {
		String summaryText = new String();

		ArrayList<ArrayList<GeoPoint>> pointsList = route.getArrayPoints();

		ArrayList<GeoPoint> firstSegment = pointsList.get(0);
		ArrayList<GeoPoint> secondSegment;
		if (pointsList.size() > 1) {
			secondSegment = pointsList.get(1);
		} else
			secondSegment = null;
		// Segment 0's length comes from the array here, whereas findNearestPoint recomputes a
		// segment's length from its points.
		segmentLength = segmentLengths[0];
		int p1X = firstSegment.get(0).getLongitudeE6() / 10;
		int p1Y = firstSegment.get(0).getLatitudeE6() / 10;
		int p2X = p1X;
		int p2Y = p1Y;
		// A one-point first segment takes its second point from segment 1; with no segment 1 both
		// points are the same.
		if (firstSegment.size() == 1) {
			if (secondSegment != null) {
				p2X = secondSegment.get(0).getLongitudeE6() / 10;
				p2Y = secondSegment.get(0).getLatitudeE6() / 10;
			}
		} else {
			p2X = firstSegment.get(1).getLongitudeE6() / 10;
			p2Y = firstSegment.get(1).getLatitudeE6() / 10;
		}
		bearing = (int) GeoUtils.bearing(p1X, p1Y, p2X, p2Y);
		bearing = (bearing + 360) % 360;
		// Step 1 describes the end of segment 0, as in updateGuidance's step nearestIndex + 1; the
		// keyword chain and its order match classifyTurn.
		MKStep step = route.getStep(1);
		int turn = 0;
		String content = step.getContent();
		boolean find = false;
		if (content != null) {
			find = true;
			if (content.indexOf(keywordStraight) != -1) {
				turn = 1;
			} else if (content.indexOf(keywordUTurn) != -1) {
				turn = 5;
			} else if (content.indexOf(keywordRightFront) != -1) {
				turn = 8;
			} else if (content.indexOf(keywordSlightRight) != -1) {
				turn = 8;
			} else if (content.indexOf(keywordRightBack) != -1) {
				turn = 6;
			} else if (content.indexOf(keywordRight) != -1) {
				turn = 7;
			} else if (content.indexOf(keywordLeftFront) != -1) {
				turn = 2;
			} else if (content.indexOf(keywordSlightLeft) != -1) {
				turn = 2;
			} else if (content.indexOf(keywordLeftBack) != -1) {
				turn = 4;
			} else if (content.indexOf(keywordLeft) != -1) {
				turn = 3;
			} else if (content.indexOf(keywordArrival) != -1) {
				turn = 9;
			} else
				find = false;
		}
		if (find == false) {
			if (secondSegment != null) {
				ArrayList<GeoPoint> currentSegment = firstSegment;
				ArrayList<GeoPoint> nextSegment = secondSegment;

				// A one-point first segment heads to the next segment's start, as the bearing does.
				GeoPoint current1 = currentSegment
						.get(Math.max(currentSegment.size() - 2, 0));
				GeoPoint current2 = currentSegment.size() > 1 ? currentSegment
						.get(currentSegment.size() - 1) : nextSegment.get(0);
				int tindex = currentSegment.size() - 3;
				int c1x = current1.getLongitudeE6() / 10;
				int c1y = current1.getLatitudeE6() / 10;
				int c2x = current2.getLongitudeE6() / 10;
				int c2y = current2.getLatitudeE6() / 10;
				while (tindex >= 0) {
					if (c1x != c2x || c2y != c1y)
						break;
					current2 = currentSegment.get(tindex);
					c2x = current2.getLongitudeE6() / 10;
					c2y = current2.getLatitudeE6() / 10;
					tindex--;
				}

				GeoPoint next1 = nextSegment.get(0);
				GeoPoint next2 = nextSegment.get(1);
				int n1x = next1.getLongitudeE6() / 10;
				int n1y = next1.getLatitudeE6() / 10;
				int n2x = next2.getLongitudeE6() / 10;
				int n2y = next2.getLatitudeE6() / 10;
				int i2 = 2;
				while (i2 < nextSegment.size()) {
					if (n1x != n2x || n2y != n1y)
						break;
					next2 = nextSegment.get(i2);
					n2x = next2.getLongitudeE6() / 10;
					n2y = next2.getLatitudeE6() / 10;
					i2++;
				}
				long diff = GeoUtils.angleDifference(current1, current2, next1,
						next2);
				if (diff > 23 && diff <= 68) {
					turn = 8;
				} else if (diff > 68 && diff <= 113) {
					turn = 7;
				} else if (diff > 113 && diff <= 158) {
					turn = 6;
				} else if (diff > 158 && diff <= 203) {
					turn = 5;
				} else if (diff > 203 && diff <= 248) {
					turn = 4;
				} else if (diff > 248 && diff <= 293) {
					turn = 3;
				} else if (diff > 293 && diff <= 338) {
					turn = 2;
				} else {
					turn = 1;
				}
			} else {
				// A route of one segment ends at the destination, so it gets code 9.
				turn = 9;
			}
		}

		turnType = turn;
		distanceToTurn = segmentLengths[0];
		remainingDistance = totalDistance;
		// State 1 marks a freshly started route until the first counted move clears it to 0.
		guideState = 1;
		// The opening text is step 0 as given, without the distance prefix that updateGuidance
		// adds.
		guideText = route.getStep(0).getContent();

		distanceText = GeoUtils.formatDistanceRounded(remainingDistance);

		endDistanceText = GeoUtils.directionName(currentPoint, route.getEnd());
		summaryText += distanceText;
		summaryText += "     ";
		summaryText += endDistanceText;

		guideSummary = summaryText;
	}

	public void start(MKRoute route, GeoPoint startPoint, int[] segmentLengths,
			int totalDistance) {
		// reset clears route and active, so the new values must be assigned after it. initGuidance
		// then needs route and segmentLengths in place, and it reads currentPoint, the start point.
		reset();
		currentPoint = startPoint;
		onRoute = false;
		remainingDistance = totalDistance;
		this.segmentLengths = segmentLengths;
		this.totalDistance = totalDistance;
		this.active = true;
		this.route = route;
		offRouteCount = 0;
		initGuidance();
	}

}
