/*
 * Shows the current place-search results as a list and lets the user either pick one or widen the
 * search. Each row is a map: result rows hold a name, an address and distance/direction text, and
 * an optional last row holds a "search farther" label. That last row is added only when results
 * reach less than 20 * 1000. Picking a result returns its position to the caller and closes the
 * activity, while picking the last row shows a spinner and starts a new search around the current
 * location. Search results reach resultListener, which is attached to the shared searcher in
 * onResume and detached in onPause, alongside starting and stopping the map manager.
 */
package com.telsano.navisupermarket.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.MKPoiInfo;
import com.feedback.UMFeedbackService;
import com.telsano.navisupermarket.poi.GeoUtils;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.android.AdManager;

public class PoiList extends ListActivity {
	/**
	 * Rows read by the adapter: result rows use keys poi_name, poi_addr and poi_dist_dir, and the
	 * optional trailing row uses only poi_search.
	 */
	ArrayList<HashMap> poiItems = new ArrayList<HashMap>();
	/**
	 * True exactly when the last entry of poiItems is the "search farther" row; onListItemClick
	 * uses it to tell that row from a result.
	 */
	boolean searchMoreShown = false;
	PoiListListener resultListener = new PoiListListener(this);
	ProgressDialog progressDialog = null;

	/**
	 * Appends to poiItems without clearing, so a second call would duplicate rows; stops at the
	 * first null result, so fewer rows than getPoiCount can appear.
	 */
	void fillPoiList() {

		com.telsano.navisupermarket.poi.PoiList poiResults = PoiNaviApp.instance.poiSearch.getArea();
		for (int i = 0; i < poiResults.getPoiCount(); i++) {
			MKPoiInfo poiInfo = poiResults.getPoi(i);
			if (poiInfo == null)
				break;
			HashMap item = new HashMap();
			item.put("poi_name", poiInfo.name);
			item.put("poi_addr", poiInfo.address);
			item.put("poi_dist_dir", Main.instance.describePoi(poiInfo));
			poiItems.add(item);
		}
		// Example: a max distance of 5000 gets a trailing row built from the rounded distance plus
		// searchKeyword, while 20000 or more gets none.
		if (poiResults.getMaxDistance() >= 20 * 1000) {
			searchMoreShown = false;
		} else {
			String txt = "搜索"
					+ GeoUtils
							.formatDistanceRounded(poiResults.getMaxDistance());
			txt = txt + "外的";
			txt = txt + Main.instance.searchKeyword;
			HashMap item = new HashMap();
			item.put("poi_search", txt);
			poiItems.add(item);
			searchMoreShown = true;
		}
	}

	/**
	 * Same rows as fillPoiList, but it clears poiItems first so it can rebuild the list after a
	 * new search without duplicates.
	 */
	void refreshPoiList() {

		com.telsano.navisupermarket.poi.PoiList poiResults = PoiNaviApp.instance.poiSearch.getArea();
		poiItems.clear();
		int count = poiResults.getPoiCount();
		for (int i = 0; i < count; i++) {
			MKPoiInfo poiInfo = poiResults.getPoi(i);
			if (poiInfo == null)
				break;
			HashMap item = new HashMap();
			item.put("poi_name", poiInfo.name);
			item.put("poi_addr", poiInfo.address);
			item.put("poi_dist_dir", Main.instance.describePoi(poiInfo));
			poiItems.add(item);
		}
		if (poiResults.getMaxDistance() >= 20 * 1000) {
			searchMoreShown = false;
		} else {
			String txt = "搜索"
					+ GeoUtils
							.formatDistanceRounded(poiResults.getMaxDistance());
			txt = txt + "外的";
			txt = txt + Main.instance.searchKeyword;
			HashMap item = new HashMap();
			item.put("poi_search", txt);
			poiItems.add(item);
			searchMoreShown = true;
		}
	}
	PoiListAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.init(this, getString(R.string.youmi_id),
				getString(R.string.youmi_key), 200, true);
		setContentView(R.layout.poilist);
		// Built hidden here and shown only when the trailing row is tapped; back can cancel it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在搜索中....");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
		progressDialog.hide();

		// Rows are filled before the adapter is attached, so it starts with the current results.
		fillPoiList();
		adapter = new PoiListAdapter(this, this);
		this.setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids, Menu.FIRST to Menu.FIRST + 2, must match the checks in onOptionsItemSelected.
		menu.add(0, Menu.FIRST, 1, R.string.menu_fack).setIcon(
				R.drawable.menu_feedback);
		menu.add(0, Menu.FIRST + 1, 2, R.string.abount).setIcon(
				R.drawable.menu_about);
		menu.add(0, Menu.FIRST + 2, 3, R.string.help).setIcon(
				R.drawable.menu_help);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The trailing row is always last, e.g. 10 results plus it gives size 11, so only position
		// 10 starts a wider search.
		if (searchMoreShown && position == poiItems.size() - 1) {
			
			com.telsano.navisupermarket.poi.PoiList poiResults = PoiNaviApp.instance.poiSearch.getArea();
			String txt = "搜索"
					+ GeoUtils
							.formatDistanceRounded(poiResults.getMaxDistance());
			txt = txt + "外的";
			txt = txt + Main.instance.searchKeyword;
			progressDialog.setMessage(txt);
			progressDialog.show();

			// Results arrive through the listener attached in onResume, and the dialog stays up
			// until something hides it.
			PoiNaviApp.instance.poiSearch.searchCurrentLocation();
		} else {
			Intent intent = new Intent();
			// Result rows were added in search order, so position is also the index into the
			// searcher's results.
			intent.putExtra("item_idx", position);
			setResult(Activity.RESULT_FIRST_USER, intent);
			finish();
		}
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    // About and Help report handled without calling super, while feedback and unknown ids
	    // return super's result.
	    boolean flag = true; 
	    if (item.getItemId() == Menu.FIRST) {
			UMFeedbackService.openUmengFeedbackSDK(this);
	        flag = super.onOptionsItemSelected(item);
	    }
	    else if (item.getItemId() == Menu.FIRST + 1) {
	    	Intent intent = new Intent();
        	intent.setClass(PoiList.this, About.class);
        	startActivity(intent);
	    }
	    else if (item.getItemId() == Menu.FIRST + 2) {
	    	Intent intent = new Intent();
        	intent.setClass(PoiList.this, Help.class);
        	startActivity(intent);
	    }
	    else {
	        flag = super.onOptionsItemSelected(item);
	    }
	    return flag;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		
		PoiNaviApp.instance.mapManager.stop();
		
		// Detached so results arriving while paused don't reach this activity; onResume reattaches
		// it.
		PoiNaviApp.instance.poiSearch.setListener(null) ;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		MobclickAgent.onResume(this);
		
		PoiNaviApp.instance.mapManager.start();
		
		PoiNaviApp.instance.poiSearch.setListener(resultListener) ;
	}
}
