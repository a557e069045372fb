package com.telsano.navisupermarket.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.telsano.navisupermarket.R;
import com.telsano.navisupermarket.poi.GeoUtils;
import com.telsano.navisupermarket.poi.PoiSearcher;
import com.telsano.navisupermarket.poi.RouteGuide;
import com.telsano.navisupermarket.poi.RouteSearcher;

/**
 * The map screen. It creates the searchers and the guide, joins them to its listeners, and shows
 * the user, the supermarket markers, the route and the guidance.
 */
public class Main extends Activity {
	static Main instance = null;
	// Supermarket markers are fetched only at zoom levels above this one.
	static final int ZOOM_THRESHOLD = 13;
	// About the width of the map at ZOOM_THRESHOLD + 1, the widest level that shows markers.
	String zoomLimit = "2公里";
	String searchKeyword = "超市";

	MapView mapView = null;
	MapController mapController = null;
	View infoPanel = null;
	View stepPanel = null;
	ProgressBar progressBar = null;
	View listButton = null;
	ProgressDialog progressDialog = null;

	MyLocationOverlay myLocationOverlay = null;
	DashedLineOverlay destinationLine = null;
	PoiOverlay poiOverlay = null;
	RouteTapOverlay routeOverlay = null;

	GeoPoint currentLocation = null;
	boolean followMode = true;
	boolean routeVisible = false;
	boolean routeReady = false;
	boolean hasRoute = false;
	// The straight distance to the destination when its route arrived.
	int straightDistance = 0;
	// The route step on show in the step panel.
	int stepIndex = 0;

	MapOverlayListener mapOverlayListener = null;
	SensorHandler sensorHandler = null;
	SensorManager sensorManager = null;

	// Turn icons for RouteGuide turn types 1 to 9.
	static final int[] turnIcons = { R.drawable.straight, R.drawable.straight_left,
			R.drawable.left, R.drawable.uturn_left, R.drawable.uturn,
			R.drawable.uturn_right, R.drawable.right, R.drawable.straight_right,
			R.drawable.dest };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);

		PoiNaviApp app = PoiNaviApp.instance;
		MKSearch search = new MKSearch();
		search.init(app.mapManager, new SearchListener(this));
		app.poiSearch = new PoiSearcher(search);
		app.poiSearch.setKeyword(searchKeyword);
		app.routeManager = new RouteSearcher(search);
		app.routeManager.setPoiList(app.poiSearch.getArea());
		app.routeManager.setListener(new RouteResultListener(this));
		app.naviManager = new RouteGuide();
		app.mapManager.getLocationManager().requestLocationUpdates(
				new LocationUpdateListener(this));
		mapOverlayListener = new MapOverlayListener(this);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapController = mapView.getController();
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		destinationLine = new DashedLineOverlay();
		mapView.getOverlays().add(myLocationOverlay);
		mapView.getOverlays().add(destinationLine);
		mapView.setOnTouchListener(new MapTouchListener(this));

		infoPanel = findViewById(R.id.info_pan);
		stepPanel = findViewById(R.id.road_opt_pan);
		progressBar = (ProgressBar) findViewById(R.id.progress_navi);
		progressBar.setOnKeyListener(new KeyBlockListener(this));
		listButton = findViewById(R.id.btn_poi_list);
		listButton.setOnClickListener(new ListClickListener(this));
		findViewById(R.id.btn_mapadd).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.btn_mapdec).setOnClickListener(new ZoomOutClickListener(this));
		findViewById(R.id.btn_govehicle).setOnClickListener(new LocateClickListener(this));
		findViewById(R.id.btn_naviinfo).setOnClickListener(new DetailClickListener(this));
		findViewById(R.id.btn_preroad).setOnClickListener(new PrevStepClickListener(this));
		findViewById(R.id.btn_nextroad).setOnClickListener(new NextStepClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在规划路线....");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorHandler = new SensorHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PoiNaviApp.instance.mapManager.start();
		PoiNaviApp.instance.poiSearch.setListener(mapOverlayListener);
		myLocationOverlay.enableMyLocation();
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensorManager.registerListener(sensorHandler, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PoiNaviApp.instance.mapManager.stop();
		PoiNaviApp.instance.poiSearch.setListener(null);
		myLocationOverlay.disableMyLocation();
		sensorManager.unregisterListener(sensorHandler);
	}

	void centerMap(GeoPoint pt) {
		mapController.animateTo(pt);
	}

	void zoomToSpan(int latSpan, int lonSpan) {
		mapController.zoomToSpan(latSpan, lonSpan);
	}

	/**
	 * Fetches the supermarkets of the visible map as markers, unless the view is wider than
	 * ZOOM_THRESHOLD allows.
	 */
	void refreshMarkers() {
		if (mapView.getZoomLevel() > ZOOM_THRESHOLD)
			PoiNaviApp.instance.poiSearch.searchRegion(mapView.getMapCenter(),
					mapView.getLongitudeSpan(), mapView.getLatitudeSpan());
	}

	void refreshInfoPanel() {
		RouteGuide guide = PoiNaviApp.instance.naviManager;
		MKPoiInfo poi = PoiNaviApp.instance.routeManager.poi;
		((TextView) findViewById(R.id.poi_name)).setText(poi.name);
		((TextView) findViewById(R.id.road_info)).setText(guide.getGuideText());
		((TextView) findViewById(R.id.poi_info)).setText(guide.getGuideSummary());
		((TextView) findViewById(R.id.poi_distance)).setText(GeoUtils
				.formatDistanceRounded(guide.getDistanceToTurn()));
		int turn = guide.getTurnType();
		if (turn >= 1 && turn <= 9)
			((ImageView) findViewById(R.id.navi_dir)).setImageResource(turnIcons[turn - 1]);
		int total = guide.getTotalDistance();
		progressBar.setMax(total);
		progressBar.setProgress(total - guide.getRemainingDistance());
		// The secondary progress is how much nearer the destination is in a straight line.
		if (straightDistance > 0)
			progressBar.setSecondaryProgress(total * (straightDistance - GeoUtils
					.distanceBetween(currentLocation, poi.pt)) / straightDistance);
		infoPanel.setVisibility(View.VISIBLE);
		hasRoute = true;
	}

	void setPanelVisible(boolean visible) {
		stepPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the text of route step index in the step panel and, with centre, leaves follow mode
	 * to centre the map on that step.
	 */
	void showStep(int index, boolean centre, boolean animate) {
		MKRoute route = PoiNaviApp.instance.routeManager.route;
		if (route == null || index < 0 || index >= route.getNumSteps())
			return;
		stepIndex = index;
		((TextView) findViewById(R.id.tv_road_info)).setText(route.getStep(index).getContent());
		routeVisible = true;
		if (centre) {
			followMode = false;
			if (animate)
				mapController.animateTo(route.getStep(index).getPoint());
			else
				mapController.setCenter(route.getStep(index).getPoint());
			refreshMarkers();
		}
	}

	void showPrevStep() {
		showStep(stepIndex - 1, true, true);
	}

	void showNextStep() {
		showStep(stepIndex + 1, true, true);
	}

	String describePoi(MKPoiInfo poi) {
		return GeoUtils.formatDistanceBetween(currentLocation, poi.pt) + " "
				+ GeoUtils.directionName(currentLocation, poi.pt);
	}

	/**
	 * A strong shake, about twice the pull of gravity, routes to the next supermarket.
	 */
	void checkShake(float x, float y, float z) {
		if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH
				&& PoiNaviApp.instance.routeManager.searchNext() == 0)
			progressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A row picked in PoiList: route to it, keeping its index for the toast.
		if (resultCode == RESULT_FIRST_USER) {
			int idx = data.getIntExtra("item_idx", 0);
			if (PoiNaviApp.instance.routeManager.searchRoute(idx) == 0) {
				PoiNaviApp.instance.routeManager.poiIndex = idx;
				progressDialog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("确定要退出超市导航吗？")
					.setPositiveButton("是", new ExitDialogListener(this))
					.setNegativeButton("否", new CancelDialogListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
