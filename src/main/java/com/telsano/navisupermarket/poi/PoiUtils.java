/*
 * Small helpers for comparing and merging MKPoiInfo entries by name and E6 coordinates, plus
 * integer min and max.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.MKPoiInfo;

public class PoiUtils
{
	public static int max(int a, int b)
	{
		if (a <= b) return b;
		else return a;
	}
	/**
	 * Same only when names are equal, with two null names counting as equal, and both E6
	 * coordinates match exactly.
	 */
	public static boolean isSamePoi(MKPoiInfo a, MKPoiInfo b)
	{
		if ((a.name == null ? b.name == null : a.name.equals(b.name)) &&
			a.pt.getLongitudeE6() == b.pt.getLongitudeE6() &&
			a.pt.getLatitudeE6() == b.pt.getLatitudeE6()) return true;
		return false;
	}
	
	public static int min(int a, int b)
	{
		if (a >= b) return b;
		else return a;
	}
	
	public static boolean isNearbyPoi(MKPoiInfo a, MKPoiInfo b)
	{
		if (isSamePoi(a,b)) return true;
		// Points are nearby when closer than 50 units of 10 E6 each; squaring avoids a square
		// root. Offsets of 30 and 40 give 900 + 1600 = 2500, not below 2500, so they are not
		// nearby.
		int alon = a.pt.getLongitudeE6()/10;
		int alat = a.pt.getLatitudeE6()/10;
		int blon = b.pt.getLongitudeE6()/10;
		int blat = b.pt.getLatitudeE6()/10;
		int dlon = Math.abs(alon - blon);
		int dlat =Math.abs(alat - blat);
		int dis = dlon * dlon + dlat * dlat;
		if (dis < 50 * 50) return true;
		return false;
	}

	/**
	 * Merges only when b's name is not already part of a's name, then returns true; otherwise
	 * nothing changes and false is returned. Names, post codes and phone numbers are joined with
	 * ';', an address only when neither contains the other, and city is copied only into an empty
	 * one.
	 */
	public static boolean mergePoi(MKPoiInfo a, MKPoiInfo b)
	{
		if (a.name.indexOf(b.name) == -1)
		{
			a.name += ";";
			a.name += b.name;	
			if (b.address != null && b.address.length() != 0)
			{
				if (a.address == null || a.address.length() == 0)
				{
					a.address = new String(b.address);
				}
				else
				{
					if (a.address.indexOf(b.address) == -1 && 
						b.address.indexOf(a.address) == -1)
					{
						a.address += ";";
						a.address += b.address;
					}
				}
			}
			if (b.postCode != null && b.postCode.length() != 0)
			{
				if (a.postCode == null || a.postCode.length() == 0)
				{				
					a.postCode = new String(b.postCode);
				}
				else
				{
					if (a.postCode.indexOf(b.postCode) == -1)
					{
						a.postCode += ";";
						a.postCode += b.postCode;
					}
				}
			}
			if (b.phoneNum != null && b.phoneNum.length() != 0)
			{
				if (a.phoneNum == null || a.phoneNum.length() == 0)
				{				
					a.phoneNum = new String(b.phoneNum);
				}
				else
				{
					if (a.phoneNum.indexOf(b.phoneNum) == -1)
					{
						a.phoneNum += ";";
						a.phoneNum += b.phoneNum;
					}
				}
			}
			if (b.city != null && b.city.length() != 0)
			{
				if (a.city == null || a.city.length() == 0)
				{				
					a.city = new String(b.city);
				}
			}
			return true;
		}
		else return false;
	}
}
