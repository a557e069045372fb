/*
 * Keeps MKPoiInfo entries around a center point. Near-duplicates are merged on insert, and entries
 * beyond maxDistance from the center are dropped when the center or radius changes. Location
 * updates re-sort the list nearest-first. The two unsynchronized helpers are called only from
 * synchronized methods, so they run under the same lock.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;

import java.util.ArrayList;

public class PoiList {
	GeoPoint centerPoint;
	/**
	 * Radius in distanceBetween's units (E6 values divided by 10); the constructor sets it to
	 * 4000.
	 */
	int maxDistance;
	GeoPoint lastPoint;
	ArrayList pois;
	public int searchRadius;
	public GeoPoint origin;
	
	public PoiList(){
		maxDistance = 0;
		lastPoint = null;
		pois = null;
		searchRadius = 0;
		origin = null;
		pois = new ArrayList();
		maxDistance = 4000;
	}

	private void addPoi(MKPoiInfo poi){
		int existingIndex = 0;
		int poiCount = pois.size();
		MKPoiInfo existingPoi = null;
		for(existingIndex = 0; existingIndex < poiCount; existingIndex ++){
			existingPoi = (MKPoiInfo)pois.get(existingIndex);
			if(PoiUtils.isNearbyPoi(poi, existingPoi)){
				break;
			}
		}

		// This reduces to the loop finishing without a match; on a match, existingPoi holds the
		// entry to merge into.
		if(poiCount == 0 ||(poiCount != 0 && existingIndex == poiCount)){
			pois.add(poi);
		}else{
			PoiUtils.mergePoi(existingPoi, poi);
		}
	}
	
	public synchronized int getMaxDistance(){
		return maxDistance;
	}
	
	public synchronized void setMaxDistance(int md){
		maxDistance = md;
		removeOutOfRange(); //从列表中删除超出判定半径的POI
	}
	
	public synchronized void setCenterPoint(GeoPoint centerPoint){
		this.centerPoint = centerPoint;
		removeOutOfRange(); //从列表中删除超出判定半径的POI
	}
	
	public synchronized void addPois(ArrayList pois){
		int poiCount = this.pois.size(); //原POI列表中已有POI数目
		for(int index = 0; index < pois.size(); index ++){
			addPoi((MKPoiInfo)pois.get(index));
		}
		
		// Merged entries do not grow the list, so only real additions trigger a re-sort.
		if(poiCount < this.pois.size()){
			sortByDistance();//添加后原始列表长度小于添加后的列表长度，表示有新增POI，因此需要重新排序
		}
	}
	
	public synchronized int updateLocation(GeoPoint pt){

		if(centerPoint == null){ //中心点尚未设置,只记录当前点不进行处理，返回
			lastPoint = pt; //记录当前GPS位置
			return 1;
		}
		
		// Re-sorts only when the new fix differs from the previous one.
		if(lastPoint != null && !GeoUtils.isSamePoint(pt, lastPoint)){//接收到新的定位点
			lastPoint = pt;
			sortByDistance(); //根据当前点排序
		}
		
		lastPoint = pt;
		int dis = GeoUtils.distanceBetween(lastPoint, centerPoint); //与列表中心点距离
		// Returns 1 when the center is unset or the point is more than 2000 units from it, and 0
		// otherwise.
		if(dis > 2000){
			return 1;
		}

		return 0;
	}
	
	public synchronized GeoPoint getLastPoint(){
		return lastPoint;
	}
	
	public synchronized MKPoiInfo getPoi(int index){
		if(index >= 0 && index < pois.size()){
			return (MKPoiInfo)pois.get(index);
		}else{
			return null;
		}
	}
	
	public synchronized int getPoiCount(){
		if(pois == null){
			return 0;
		}else{
			return pois.size();
		}
	}
	
	public synchronized int getVisibleCount(){
		int poiCount = pois.size();
		return poiCount > 10?10:poiCount;
	}
	
	void removeOutOfRange(){
		for(int index = 0; index < pois.size(); index ++){
			int dis = GeoUtils.distanceBetween(((MKPoiInfo)pois.get(index)).pt, centerPoint);
			if(dis > maxDistance){
				pois.remove(index);
				// Stepping back keeps the element that shifted into this slot from being skipped.
				// With no center, distanceBetween returns 0, so nothing is removed.
				index --;
			}
		}
	}
	
	void sortByDistance(){
		for(int first = 0; first < pois.size(); first ++){
			int minDis = GeoUtils.distanceBetween(((MKPoiInfo)pois.get(first)).pt, lastPoint); //最小距离
			int cur = first + 1;
			while(cur < pois.size()){
				int cDis = GeoUtils.distanceBetween(((MKPoiInfo)pois.get(cur)).pt, lastPoint);
				// Each closer element is swapped into the front slot, so the list ends up
				// ascending by distance to lastPoint.
				if(minDis > cDis){
					MKPoiInfo pt = (MKPoiInfo)pois.get(first);
					pois.set(first, pois.get(cur));
					pois.set(cur, pt);
					minDis = cDis;
				}
				cur ++;
			}
		}
	}
}
