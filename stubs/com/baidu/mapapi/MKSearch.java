// Stand-in for the Baidu map SDK: POI and driving route searches. Every call returns at once and
// answers later on the main looper. POIs come from a tab-separated UTF-8 file (system property
// mapapi.poi.file, default stubs/pois.txt): name, address, phone, postCode, city, latitude,
// longitude; '#' starts a comment line. An unreadable file counts as the server being out of reach.
// With no road network, a driving route runs north or south first, then east or west.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class MKSearch
{
	static final int TYPE_NEARBY = 1, TYPE_BOUNDS = 2;
	static final int ERROR_NETWORK = 2, ERROR_NOT_FOUND = 100;
	static final int PAGE_SIZE = 10;
	static final double EARTH_RADIUS = 6371000.0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;
	// the last POI query, for goToPoiPage
	private int lastType;
	private String lastKeyword;
	private GeoPoint lastCentre;
	private Predicate<GeoPoint> lastFilter;

	public MKSearch()
	{
	}

	public boolean init(BMapManager manager, MKSearchListener listener)
	{
		this.manager = manager;
		this.listener = listener;
		return manager != null && listener != null;
	}

	public int poiSearchNearBy(String keyword, GeoPoint centre, int radiusMetres)
	{
		if (keyword == null || centre == null)
			return -1;
		GeoPoint c = new GeoPoint(centre.getLatitudeE6(), centre.getLongitudeE6());
		return poiQuery(TYPE_NEARBY, keyword, c, p -> metres(c, p) <= radiusMetres, 0);
	}

	public int poiSearchInbounds(String keyword, GeoPoint leftBottom, GeoPoint rightTop)
	{
		if (keyword == null || leftBottom == null || rightTop == null)
			return -1;
		int s = leftBottom.getLatitudeE6(), w = leftBottom.getLongitudeE6();
		int n = rightTop.getLatitudeE6(), e = rightTop.getLongitudeE6();
		return poiQuery(TYPE_BOUNDS, keyword, null, p -> p.getLatitudeE6() >= s && p.getLatitudeE6() <= n
				&& p.getLongitudeE6() >= w && p.getLongitudeE6() <= e, 0);
	}

	public int goToPoiPage(int pageIndex)
	{
		if (lastFilter == null)
			return -1;
		return poiQuery(lastType, lastKeyword, lastCentre, lastFilter, pageIndex);
	}

	/** Only one kind of route can be made here, so the policy is kept but changes nothing. */
	public int setDrivingPolicy(int policy)
	{
		return 0;
	}

	/**
	 * startCity and endCity are ignored in this stub, and a node without pt gives -1, unlike the
	 * SDK, which can also find a node by its name within the given city.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end)
	{
		if (start == null || end == null || start.pt == null || end.pt == null)
			return -1;
		GeoPoint a = new GeoPoint(start.pt.getLatitudeE6(), start.pt.getLongitudeE6());
		GeoPoint b = new GeoPoint(end.pt.getLatitudeE6(), end.pt.getLongitudeE6());
		handler.post(() -> {
			if (listener != null)
				listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(route(a, b))), 0);
		});
		return 0;
	}

	private int poiQuery(int type, String keyword, GeoPoint centre, Predicate<GeoPoint> filter, int page)
	{
		lastType = type;
		lastKeyword = keyword;
		lastCentre = centre;
		lastFilter = filter;
		handler.post(() -> answerPoi(type, keyword, centre, filter, page));
		return 0;
	}

	private void answerPoi(int type, String keyword, GeoPoint centre, Predicate<GeoPoint> filter, int page)
	{
		if (listener == null)
			return;
		List<MKPoiInfo> hits = new ArrayList<>();
		try
		{
			for (MKPoiInfo p : readPois())
				if (p.name.contains(keyword) && filter.test(p.pt))
					hits.add(p);
		}
		catch (IOException e)
		{
			if (manager != null && manager.listener != null)
				manager.listener.onGetNetworkState(ERROR_NETWORK);
			listener.onGetPoiResult(null, type, ERROR_NETWORK);
			return;
		}
		if (centre != null)
			hits.sort(Comparator.comparingDouble(p -> metres(centre, p.pt)));
		int pages = (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		if (page < 0 || page >= pages)
		{
			listener.onGetPoiResult(null, type, ERROR_NOT_FOUND);
			return;
		}
		int from = page * PAGE_SIZE, to = Math.min(hits.size(), from + PAGE_SIZE);
		listener.onGetPoiResult(new MKPoiResult(new ArrayList<>(hits.subList(from, to)), page, pages), type, 0);
	}

	/** Reads the POI file afresh, so every answer holds new objects. Malformed lines are skipped. */
	private static List<MKPoiInfo> readPois() throws IOException
	{
		List<MKPoiInfo> pois = new ArrayList<>();
		String file = System.getProperty("mapapi.poi.file", "stubs/pois.txt");
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
		{
			String[] f = line.split("\t", -1);
			if (line.startsWith("#") || f.length < 7)
				continue;
			MKPoiInfo p = new MKPoiInfo();
			p.name = f[0];
			p.address = f[1];
			p.phoneNum = f[2];
			p.postCode = f[3];
			p.city = f[4];
			try
			{
				p.pt = new GeoPoint(toE6(f[5]), toE6(f[6]));
			}
			catch (NumberFormatException e)
			{
				continue;
			}
			pois.add(p);
		}
		return pois;
	}

	private static int toE6(String degrees)
	{
		return (int) Math.round(Double.parseDouble(degrees.trim()) * 1e6);
	}

	/** Great-circle distance in metres on the sphere (haversine). */
	static double metres(GeoPoint a, GeoPoint b)
	{
		double la1 = Math.toRadians(a.getLatitudeE6() / 1e6), la2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLa = la2 - la1, dLo = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** North or south along a's longitude to b's latitude, then east or west to b; one leg if they share either. */
	static MKRoute route(GeoPoint a, GeoPoint b)
	{
		ArrayList<GeoPoint> corners = new ArrayList<>();
		corners.add(a);
		if (Math.abs(a.getLatitudeE6() - b.getLatitudeE6()) > 10 && Math.abs(a.getLongitudeE6() - b.getLongitudeE6()) > 10)
			corners.add(new GeoPoint(b.getLatitudeE6(), a.getLongitudeE6()));
		corners.add(b);
		ArrayList<ArrayList<GeoPoint>> legs = new ArrayList<>();
		ArrayList<MKStep> steps = new ArrayList<>();
		for (int k = 0; k + 1 < corners.size(); k++)
		{
			GeoPoint p = corners.get(k), q = corners.get(k + 1);
			legs.add(leg(p, q));
			String go = heading(p, q);
			if (k == 0)
				steps.add(new MKStep(p, go == null ? "从起点出发" : "从起点出发，向" + go + "行驶"));
			else
				steps.add(new MKStep(p, turn(corners.get(k - 1), p, q) + "，向" + go + "行驶"));
		}
		steps.add(new MKStep(b, "到达终点"));
		return new MKRoute(legs, steps);
	}

	/** A point about every 100 m from p to q, both ends included. */
	private static ArrayList<GeoPoint> leg(GeoPoint p, GeoPoint q)
	{
		int n = Math.max(1, (int) Math.ceil(metres(p, q) / 100));
		ArrayList<GeoPoint> points = new ArrayList<>();
		for (int i = 0; i <= n; i++)
			points.add(new GeoPoint(p.getLatitudeE6() + (int) Math.round((q.getLatitudeE6() - p.getLatitudeE6()) * (double) i / n),
					p.getLongitudeE6() + (int) Math.round((q.getLongitudeE6() - p.getLongitudeE6()) * (double) i / n)));
		return points;
	}

	/** Compass name of the main direction from p to q, or null when they coincide. */
	private static String heading(GeoPoint p, GeoPoint q)
	{
		long dLat = q.getLatitudeE6() - p.getLatitudeE6(), dLon = q.getLongitudeE6() - p.getLongitudeE6();
		if (dLat == 0 && dLon == 0)
			return null;
		if (Math.abs(dLat) >= Math.abs(dLon))
			return dLat > 0 ? "北" : "南";
		return dLon > 0 ? "东" : "西";
	}

	/** The turn at p when coming from o and going on to q (x east, y north). */
	private static String turn(GeoPoint o, GeoPoint p, GeoPoint q)
	{
		long x1 = p.getLongitudeE6() - o.getLongitudeE6(), y1 = p.getLatitudeE6() - o.getLatitudeE6();
		long x2 = q.getLongitudeE6() - p.getLongitudeE6(), y2 = q.getLatitudeE6() - p.getLatitudeE6();
		long cross = x1 * y2 - y1 * x2;
		if (cross == 0)
			return x1 * x2 + y1 * y2 >= 0 ? "直行" : "掉头";
		return cross > 0 ? "左转" : "右转";
	}
}
