/*
 * Keeps a longitude/latitude box in GeoPoint's E6 integer units, tests whether a point lies inside
 * it, and compares two boxes by exact equality of all four edges.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;

public class GeoBounds
{
	public int minLon;      /* microdegrees */
	public int maxLon;
	public int maxLat;
	public int minLat;
	
	GeoBounds()
	{
		minLon = 0 ;      /* microdegrees */
		maxLon = 0 ;
		maxLat = 0 ;
		minLat = 0 ;
	}
	
    boolean contains(GeoPoint pt)
    {
    	int lon, lat;
    	
    	lon = pt.getLongitudeE6();
    	lat = pt.getLatitudeE6();

    	// Edges are inclusive, so a point lying exactly on a border counts as inside.
    	if ((lon >= minLon) && (lon <= maxLon) && (lat >= minLat) && (lat <= maxLat))
        return true;
        
      return false;
    }
    
    boolean isSameAs(GeoBounds bnds) 
    {
      if (minLon != bnds.minLon)
        return false;
      if (maxLon != bnds.maxLon)
        return false;
      if (maxLat != bnds.maxLat)
        return false;
      if (minLat != bnds.minLat)
        return false;

      return true;
    }
}
