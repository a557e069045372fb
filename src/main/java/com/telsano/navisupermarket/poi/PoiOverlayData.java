/*
 * Holds a POI list, an OverlayItem list built from each POI's point and name, and an optional
 * bounds box. setPois adds an item for every POI it keeps, so index i refers to the same place in
 * both getPoi and getOverlayItem.
 */
package com.telsano.navisupermarket.poi;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlayData {
	GeoBounds bounds;
	ArrayList pois;
	List overlayItems;
	
	public PoiOverlayData(){
		bounds = null;
		pois = null;
		overlayItems = new ArrayList();
	}
	
	MKPoiInfo getPoi(int index){
		return (MKPoiInfo)pois.get(index);
	}
	
	GeoBounds getBounds(){
		return bounds;
	}
	
	//由List<MKPoiInfo> 转换为 List<OverlayItem>
	void setPois(ArrayList  pois){
		// The first call stores the caller's list itself, and a null list also sets overlayItems
		// to null.
		if(this.pois == null){
			this.pois = pois;
			if(this.pois != null){
				for(int i = 0; i < this.pois.size(); i ++){
					MKPoiInfo info = ((MKPoiInfo)pois.get(i));
					
					int lat = info.pt.getLatitudeE6();
					int lng = info.pt.getLongitudeE6();
					GeoPoint point = new GeoPoint(lat, lng);
					OverlayItem item = new OverlayItem(point, info.name, info.name);
	
					overlayItems.add(item);
				}
			}else{
				overlayItems = null;
			}
		}else{
			int poiCount = this.pois.size(); //原POI列表中已有POI数目
	        for(int i = 0; i < pois.size(); i ++){
	        	int j = 0;
	        	// Only the poiCount entries present before this call are checked, so two
	        	// near-duplicates within the same batch are both added.
	        	for(j = 0; j < poiCount; j++){
	        		if(PoiUtils.isNearbyPoi((MKPoiInfo)pois.get(i), (MKPoiInfo)(this.pois.get(j)))){
	        			break;
	        		}
	        	}
	        	if(poiCount == 0 ||(poiCount != 0 && j == poiCount)){
	        		MKPoiInfo info = ((MKPoiInfo)pois.get(i));
	        		this.pois.add(info);
					
					int lat = info.pt.getLatitudeE6();
					int lng = info.pt.getLongitudeE6();
					GeoPoint point = new GeoPoint(lat, lng);
					// The name serves as both title and snippet.
					OverlayItem item = new OverlayItem(point, info.name, info.name);
	
					overlayItems.add(item);
	        	}

	        }
		}
	}
	
	void setBounds(GeoBounds bounds){
		this.bounds = bounds;
	}
	
	int getPoiCount(){
		return pois.size();
	}
	OverlayItem getOverlayItem(int index){
	    return (OverlayItem)overlayItems.get(index);
	}
}
