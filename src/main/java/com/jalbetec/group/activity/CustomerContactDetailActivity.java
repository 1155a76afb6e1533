/*
 * Shows a customer's contact details and a map marker for their location, and lets the user
 * replace the customer's stored coordinates with the device's current position. onCreate fills the
 * text views and requests the map. Once the map is ready, getLastLocation places the marker and
 * starts high-accuracy updates that keep myloc, addresslat and addresslng current. The update
 * button copies myloc onto the customer and runs GetAddressTask to reverse-geocode it; that task
 * calls updateLocation, and a successful reply in onTaskCompleted saves the customer locally and
 * redraws the marker.
 */
package com.jalbetec.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContactDetailActivity extends BaseActivity {

	private MapView mMapView;
	private GoogleMap map;
	private LocationManager manager;
	private Dialog gpsAlertDialog;
	private Marker markerLocation;
	/**
	 * Latest device fix, written by both location callbacks; it stays null until the first fix
	 * arrives, which blocks the update button and makes boundLatLan centre on the customer alone.
	 */
	private Location myloc;
	private Button btnUpdateLocation;
	private Customer customer;

	/**
	 * Device coordinates overwritten on every fix, starting at 0.0; GetAddressTask builds its URL
	 * from them and updateLocation sends them.
	 */
	double addresslat = 0.0;
	double addresslng = 0.0;
	
	private TextView tvCustomerEmail, tvCustomerName,
			 tvCustomerAddress, tvCustomerPhone;
	/**
	 * Formatted address from the last successful reverse geocode, empty until then; updateLocation
	 * sends it as cust_loc_addr.
	 */
	String cust_address = "";

	private FusedLocationProviderClient fusedLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_contact_detail);
		initToolBar(getString(R.string.text_customer_contact_detail));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	   	
		// The caller must pass a Customer extra; it is dereferenced just below, so without it
		// onCreate throws NullPointerException.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		fusedLocationClient = LocationServices
				.getFusedLocationProviderClient(this);
		tvCustomerEmail = (TextView) findViewById(R.id.tvCustomerEmail);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);;
		tvCustomerPhone = (TextView) findViewById(R.id.tvCustomerPhone);
		tvCustomerAddress = (TextView) findViewById(R.id.tvCustomerAddress);
		btnUpdateLocation = (Button) findViewById(R.id.btnUpdateLocation);
		
		tvCustomerEmail.setText(customer.getCustEmail());
		tvCustomerName.setText(customer.getCustName());
		tvCustomerPhone.setText(customer.getCustPhone());
		// A saved reverse-geocoded address takes precedence, and the typed address is shown only
		// when it is empty.
		if(Utils.isEmpty(customer.getCust_lat_add()))
		tvCustomerAddress.setText(customer.getCustAddress());
		else
		tvCustomerAddress.setText(customer.getCust_lat_add());
		
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs every lifecycle call forwarded to it (onCreate, onResume, onPause,
		// onDestroy), or the map does not render or release its resources.
		mMapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(getApplicationContext());
		
		setUpMapIfNeeded();
		btnUpdateLocation.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mMapView.onDestroy();
		// The callback is only created once the map is ready, so it is null if the activity closes
		// first.
		if (mLocationCallback != null) {
			fusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}

	/***** Sets up the map if it is possible to do so *****/
	private void setUpMapIfNeeded() {
		// map is set only inside onMapReady, so this guard prevents a second async request once
		// the map exists.
		if (map == null) {
			mMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
			map = googleMap;
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition arg0) {				

				}
			});	
			
			getLastLocation();
			// The progress dialog closes in getLastLocation's success listener, which runs on the
			// main thread after this call has returned.
			Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
				}
			});
		}
	}

	LocationCallback mLocationCallback;

	private void getLastLocation() {
		fusedLocationClient.getLastLocation().addOnSuccessListener(
				new OnSuccessListener<Location>() { 
					@Override
					public void onSuccess(Location location) {
						if (location != null) {
							addresslat = location.getLatitude();
							addresslng = location.getLongitude();
						 myloc = location;
						}
						// Without a cached fix the customer's marker is still placed, and the
						// ongoing updates below bring the device's position.
						 Utils.removeCustomeProgressDialog();						
						 setLocationMarker();
					}
				});

		// The desired interval is 1000 ms but the minimum update interval is 10000 ms, so fixes
		// come at most every 10 s, and batches are held for no more than 10 s.
		LocationRequest mLocationRequestHighAccuracy = new LocationRequest.Builder(
				Priority.PRIORITY_HIGH_ACCURACY, 1000)
				.setWaitForAccurateLocation(false)
				.setMinUpdateIntervalMillis(10000)
				.setMaxUpdateDelayMillis(10000).build();

		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (locationResult == null) {
					return;
				}
				// A batched result may hold several fixes; each overwrites the previous one, so
				// the last one wins. These updates do not redraw the marker.
				for (Location location : locationResult.getLocations()) {
					if (location != null) { 
						addresslat = location.getLatitude();
						addresslng = location.getLongitude();
					 myloc = location;

					
					}
				}
			}
		};
		// A null Looper delivers callbacks on the calling thread's looper, here the main thread,
		// so the fields are only written there.
		fusedLocationClient.requestLocationUpdates(
				mLocationRequestHighAccuracy, mLocationCallback, null);

	}

	public void onClick(View v) {

		if (v.getId() == R.id.btnUpdateLocation) {
			InformationDialog d = new InformationDialog(this,
					R.string.msg_update_location_app, R.string.dialog_yes,
					R.string.dialog_no) {
				@Override
				public void onPositiveClicked(DialogInterface dialog) {
					// Order matters. The coordinates are stored on the customer first, then
					// GetAddressTask reverse-geocodes them, and its result triggers the server
					// update. Before the first fix there is nothing to send.
					if (myloc == null) {
						Toast.makeText(CustomerContactDetailActivity.this, "Current location not found.", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}
					Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
					addresslat = myloc.getLatitude();
					addresslng = myloc.getLongitude();
					customer.setCust_lat(addresslat);
					customer.setCust_lng(addresslng);
					new GetAddressTask().execute();
					dialog.dismiss();
				}

				@Override
				public void onNegativeClicked(DialogInterface dialog) {
					dialog.dismiss();

				}
			};
			d.show();
		}

	}

	/**
	 * The positive button opens the system location settings, and the negative button dismisses
	 * the dialog and closes the activity.
	 */
	public void showGPSDialog() {
		gpsAlertDialog = new InformationDialog(this,
				R.string.dialog_no_gps_messgae, R.string.dialog_enable_gps,
				R.string.dialog_exit) {

			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);

				// Both buttons clear the field, so a dismissed dialog is not dismissed again.
				if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
					gpsAlertDialog.dismiss();
					gpsAlertDialog = null;
				}
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
					gpsAlertDialog.dismiss();
					gpsAlertDialog = null;
				}
				finish();
			}
		}.create();
		gpsAlertDialog.show();
	}
	
	private void setLocationMarker() {
		// The position is worked out on a worker thread and the marker placed back on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
		 final LatLng position;
		 final String locationAddress;
		// A non-zero latitude counts as saved coordinates. At 0.0 the typed address is geocoded
		// instead, which blocks on the network, hence the worker thread.
		if(customer.getCust_lat()!=0.0d){
			position = new LatLng(customer.getCust_lat(), customer.getCust_lng());
			locationAddress = customer.getCust_lat_add();
		}else{
			position = getLocationFromAddress(customer.getCustAddress());
			locationAddress = customer.getCustAddress();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// position is null only when geocoding the typed address finds nothing or fails.
			if (position == null) {
				Toast.makeText(CustomerContactDetailActivity.this, "location not found" , Toast.LENGTH_SHORT).show();
					return;
			}
			// Before the map is ready nothing is drawn. Any earlier marker is removed, so at most
			// one customer marker exists.
			if (position != null && null != map) {
				if (null != markerLocation) {
					markerLocation.remove();
				}

				MarkerOptions options = new MarkerOptions();
				options.position(position);
				options.title("Customer Location");
				options.snippet(locationAddress);
				options.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_location));
				markerLocation = map.addMarker(options);
				boundLatLan(position);
			}
			}
		});
			}
		}).start();
		}
	

	/**
	 * Centres on the point at zoom level 15, animated or immediate; failures are logged and the
	 * camera stays where it is.
	 */
	private void animateCameraToMarker(LatLng latlng, boolean animate) {
		try {

			CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latlng, 15);
			if (center != null && null != map) {
				if (animate)
					map.animateCamera(center);
				else {
					map.moveCamera(center);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes only the first Geocoder match and returns null when there is none or the lookup throws
	 * IOException. The call blocks, which is why callers run it off the UI thread.
	 */
	private LatLng getLocationFromAddress(String address) {
		Geocoder coder = new Geocoder(this);
		List<Address> address1;
		LatLng p1 = null;
		try {
			address1 = coder.getFromLocationName(address, 1);
			if (address1 != null && address1.size() > 0) {
				Address location = address1.get(0);
				p1 = new LatLng(location.getLatitude(), location.getLongitude());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return p1;

	}

	/**
	 * With a device fix, the camera fits both the device and the customer with 100 px padding; for
	 * example, (10.00, 20.00) and (10.01, 20.02) give those two corners. Without a fix it just
	 * centres on the customer.
	 */
	private void boundLatLan(LatLng latlng) {
		try {
			if (latlng != null && null != myloc) {

				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				builder.include(new LatLng(myloc.getLatitude(),
						myloc.getLongitude()));
				builder.include(new LatLng(latlng.latitude, latlng.longitude));
				LatLngBounds bounds = builder.build();

				map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						100));
			} else {

				animateCameraToMarker(latlng, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A success parsed by ParsingController writes the updated customer, with its new coordinates
	 * and address, through DBAdapter and then redraws the marker from those saved coordinates.
	 */
	@Override
	public void onTaskCompleted(String result, int serviceCode) {
		// Any reply other than updateLocation's only closes the progress dialog.
		if (serviceCode == Const.SERVICE_CODE.CUSTOMER_UPDATE_LOC) {
			if (ParsingController.getInstance(this).isSucess(result)) {
				new DBAdapter(this).createCustomer(customer);
				new Thread(new Runnable() {
					@Override
					public void run() {
							
						LatLng position = null;
						if(customer.getCust_lat()!=0.0d){
							position = new LatLng(customer.getCust_lat(), customer.getCust_lng());
						}else
							position = getLocationFromAddress(customer.getCustAddress());
						
						
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.removeCustomeProgressDialog();								
								setLocationMarker();
							}
				
						});
					}
				}).start();
							
			}
			
		}
		// Runs for every reply, including failures, so the dialog never stays up after a response.
		Utils.removeCustomeProgressDialog();
		
	}
	/**
	 * Does nothing without internet. Sends the device coordinates, the reverse-geocoded address
	 * and the visit identifiers. The reply arrives in onTaskCompleted.
	 */
	private void updateLocation(boolean isShowProgress) {
		// Without a connection the dialog opened by onClick is closed, and nothing is sent.
		if (!isInternetAvailable()) {
			Utils.removeCustomeProgressDialog();
			return;
		}
		// GetAddressTask passes false because its dialog is already showing.
		if (isShowProgress) {
			Utils.showCustomeProgressDialog(this, null, false);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.UPDATE_CUST_LOCATION);
		params.put("emp_code", PreferenceHelper.getInstance(this)
				.getEmpCode());
		params.put("visit_id", PreferenceHelper.getInstance(this)
				.getVisitId());
		params.put("cust_lat", String.valueOf(addresslat));
		params.put("cust_lng", String.valueOf(addresslng));
		params.put("cust_loc_addr", cust_address);
		params.put("customer_code", customer.getCustCode());
	
		// Passing this as the listener routes the reply to onTaskCompleted with
		// CUSTOMER_UPDATE_LOC.
		new HttpAsyncRequester(this, params,
				Const.SERVICE_CODE.CUSTOMER_UPDATE_LOC, this);
	}
	/**
	 * Reverse-geocodes addresslat and addresslng through the geocoding JSON web service, then
	 * starts the server update with the result.
	 */
	public class GetAddressTask extends AsyncTask<String, String, String> {
		String url = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The base URL can be overridden by a system property. For example, 25.2 and 55.3 give
			// "...json?latlng=25.2,55.3&sensor=true".
			url = System.getProperty("jalbetec.geocode.url", "https://maps.googleapis.com/maps/api/geocode/json")
					+ "?latlng=" + addresslat + "," + addresslng + "&sensor=true";
			
			Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				URL aURL = new URL(url);
				URLConnection yc = aURL.openConnection();
				// Both timeouts are 20000 ms, so a slow service ends in IOException and the
				// "error" result.
				yc.setReadTimeout(2000 * 10);
				yc.setConnectTimeout(2000 * 10);

				InputStream inputStream = yc.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						inputStream), 8192);
				String line = null;
				StringBuilder str = new StringBuilder();
				while ((line = in.readLine()) != null) {
					// Lines are joined with newlines; JSON parsing does not depend on line breaks.
					str.append(line + "\n");
				}
				inputStream.close();
				return str.toString();
			} catch (IOException e) {
				e.printStackTrace();
				// "error" is the sentinel onPostExecute checks to tell a failed request from a
				// response body.
				return "error";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every failure path, whether IOException, bad JSON or an empty "results", closes the
			// dialog and shows the same toast, and the customer is left unchanged.
			if (!result.equalsIgnoreCase("error")) {
				try {
					JSONObject jobj = new JSONObject(result);
					JSONArray resultsArray = jobj.getJSONArray("results");
					if (resultsArray.length() > 0) {
						JSONObject firstResult = resultsArray.getJSONObject(0);

						// Only the first, most specific result is used. A missing
						// "formatted_address" throws JSONException and takes the failure path.
						cust_address = firstResult.getString("formatted_address");
						customer.setCust_lat_add(cust_address);
						// The address is stored on the customer before the request, so
						// onTaskCompleted saves it along with the coordinates.
						updateLocation(false);
						tvCustomerAddress.setText(cust_address);
					}else{
						Utils.removeCustomeProgressDialog();
						Toast.makeText(CustomerContactDetailActivity.this, "Address not found.", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Utils.removeCustomeProgressDialog();
					Toast.makeText(CustomerContactDetailActivity.this, "Address not found.", Toast.LENGTH_SHORT).show();
				}

			} else {
				Utils.removeCustomeProgressDialog();
				Toast.makeText(CustomerContactDetailActivity.this, "Address not found.", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
