/*
 * Shows a Baidu map centred on the device and overlays inspection points with the people signed in
 * at them. Creation starts location through the shared BaiduMapManger and posts a trajectory
 * request. The reply adds a building marker tagged type 0 for each point, and for each person it
 * starts an avatar download that later adds a marker tagged type 1. A marker tap reads the tag
 * back from its extra bundle to toast the building name or open a person popup. The lifecycle
 * methods stop and restart the location client and forward events to the MapView.
 */
package com.selvolio.ifiremaintenance.module.person;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.R;
import com.selvolio.ifiremaintenance.base.BaseFragmentActivity;
import com.selvolio.ifiremaintenance.base.BaseUrl;
import com.selvolio.ifiremaintenance.bean.map.Sign_user;
import com.selvolio.ifiremaintenance.bean.map.Trajectory;
import com.selvolio.ifiremaintenance.bean.map.TrajectoryResponse;
import com.selvolio.ifiremaintenance.util.ParamStringResquest;
import com.selvolio.ifiremaintenance.util.UrlImageRequest;
import com.selvolio.ifiremaintenance.view.MapPersoninfi_Popwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MapActivity extends BaseFragmentActivity {

	MapView mMapView;
	public BaiduMap mBaiduMap;
	

	/**
	 * Vertical pixel offset for the person popup, read from a dimension resource.
	 */
	private float dimension;
	
	MyLocationData locData;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.baidumap);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationListenner LocationListener = new MyLocationListenner();
		// The application context is passed, so the static context the manager keeps is not this
		// activity.
		mapmanger = BaiduMapManger.getInstance(getApplicationContext());
		mapmanger.registerReceiver();
		// The listener must be set before startclient, since startclient does nothing while the
		// manager has no client.
		mapmanger.setBDLocationListener(LocationListener);
		mapmanger.startclient();
		Bitmap personbitmapsrc = BitmapFactory.decodeResource(getResources(), R.drawable.person_head,IFireApplication.opt);
		Bitmap buildingbitmapsrc = BitmapFactory.decodeResource(getResources(), R.drawable.building,IFireApplication.opt);
		buildingbitmap = BitmapDescriptorFactory.fromBitmap(buildingbitmapsrc);
		personbitmap = BitmapDescriptorFactory.fromBitmap(personbitmapsrc);
		dimension = getResources().getDimension(R.dimen.pop_mappersonhight);
		// mMap and both listeners are field initializers, so they already exist here even though
		// they are declared further down. mMap is empty, so no parameters are sent.
		trajectoryresquest = new ParamStringResquest(BaseUrl.trajectory,mMap,
				maplistener, errorListener);
		IFireApplication.rq.add(trajectoryresquest);
		showProgressDialog(null, null);
	}

	@Override
	public void onClick(View v) {

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The heading is fixed at 100; only accuracy, latitude and longitude come from the
			// fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The flag alternates: the first fix centres the map at zoom 11, and the second resets
			// the flag and stops the client. After onResume restarts it, the same two-fix cycle
			// runs again.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(11.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			} else {
				isFirstLoc = true;
				mapmanger.stopclient();
			}

		}

		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {
			

		}

	}

	int random = 1000;
	BitmapDescriptor buildingbitmap;
	BitmapDescriptor personbitmap;
	/**
	 * Building markers gathered from the reply, added to the map in one batch.
	 */
	List<OverlayOptions> buildingspoints = new ArrayList<OverlayOptions>();

	private Map<String, String> mMap = new HashMap<String, String>();

	private TrajectoryResponse trajectoryresponse;
	private ParamStringResquest trajectoryresquest;
	BaiduMapManger mapmanger;
	boolean isFirstLoc = true;
	MapPersoninfi_Popwindow pop;
	/**
	 * 巡检轨迹请求回调
	 */
	Response.Listener<String> maplistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			trajectoryresponse = IFireApplication.gson.fromJson(response,TrajectoryResponse.class);
			// On a non-200 code or a null list no markers are drawn, but the dialog below is still
			// dismissed.
			if (trajectoryresponse.code == 200 && trajectoryresponse.trajectory!=null) {
				for (Trajectory trajectory : trajectoryresponse.trajectory) {
					LatLng point = new LatLng(trajectory.latitude,trajectory.longitude);
					MarkerOptions option = new MarkerOptions().position(point)
							.icon(buildingbitmap);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putSerializable("trajectory", trajectory);
					option.extraInfo(bundle);
					buildingspoints.add(option);
					if (trajectory.user_hash != null) {
						for (Sign_user person : trajectory.user_hash) {
							person.latitude = trajectory.latitude;
							person.longitude = trajectory.longitude;
							
							// 随机偏移，避免同一建筑的人员标记重叠
							double temp = (Math.random() - 0.5) / 200;
							
						
							person.latitude += temp;
							temp = (Math.random() - 0.5) / 200;
							person.longitude += temp;
							
							LatLng jpoint = new LatLng(person.latitude,
									person.longitude);
							MarkerOptions personoption = new MarkerOptions()
									.position(jpoint)
									.icon(personbitmap);
							
							Bundle personbundle = new Bundle();
							personbundle.putInt("type", 1);
							personbundle.putString("image", person.user_head_portrait);
							personbundle.putSerializable("person", person);
							personoption.extraInfo(personbundle);
							// A 40 dp square in pixels, for example 80 px at density 2.
							int width = (int)(getResources().getDisplayMetrics().density*40);
							// The person marker is not added here. Either callback of
							// urlbitmaplistenner adds it once the avatar load ends.
							UrlImageRequest<MarkerOptions> urlinage = new UrlImageRequest<MarkerOptions>(urlbitmaplistenner, width, width,person.user_head_portrait, personoption);
							urlinage.start();
						}
					}
					}
					// Clears earlier overlays, then adds every building marker in one call and
					// installs the tap handler.
					mBaiduMap.clear();
					mBaiduMap.addOverlays(buildingspoints);
					mBaiduMap.setOnMarkerClickListener(onmarklistenner);
			}
			
			dismissProgressDialog();
		};
	};
	
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}
	};
	UrlImageRequest.UrlBitmapListenner<MarkerOptions> urlbitmaplistenner = new UrlImageRequest.UrlBitmapListenner<MarkerOptions>() {
		
		@Override
		public void Onsuccess(MarkerOptions t, Bitmap bitmap) {
			// On success the downloaded avatar replaces the default icon before the marker is
			// added.
			t.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			mBaiduMap.addOverlay(t);
			bitmap.recycle();
		}
		
		@Override
		public void OnError(MarkerOptions t) {
			// On failure the default person icon is used, so the person still gets a marker.
			t.icon(personbitmap);
			mBaiduMap.addOverlay(t);
		}
	};
	BaiduMap.OnMarkerClickListener onmarklistenner = new BaiduMap.OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(Marker marker) {
			// A missing tag reads as 0 and is handled as a building.
			int type = marker.getExtraInfo().getInt("type", 0);

			if (type == 0) {
				Trajectory trajectory = (Trajectory) marker.getExtraInfo()
						.get("trajectory");
				if (trajectory != null) {
					toast(trajectory.name);
				}
			} else {
				Sign_user person = (Sign_user) marker.getExtraInfo()
						.get("person");
				pop = new MapPersoninfi_Popwindow(
						MapActivity.this, person);

				// The popup is anchored to the map's parent view and shifted up by the dimension
				// read in onCreateActivity.
				pop.showAsDropDown(
						(View) mMapView
								.getParent(),0,(int) -dimension,
						Gravity.BOTTOM);
			}
			return false;
		}
	};

	@Override
	protected void onPause() {
		// Location stops while paused; onResume starts it again.
		mapmanger.stopclient();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapmanger.startclient();
		mMapView.onResume();
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapmanger.stopclient();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// A null map view makes the location listener ignore any fix that arrives later.
		mMapView = null;
				// 取消监听 SDK 广播
		mapmanger.unregisterReceiver();
		super.onDestroy();
	}



}
