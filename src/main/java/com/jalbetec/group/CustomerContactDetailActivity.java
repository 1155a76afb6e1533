/*
 * Shows a customer's contact details with a map marker for their location, and lets the user
 * replace that location with the device's current position. The map arrives asynchronously; once
 * it is ready it starts a LocationHelper whose fixes land in myloc, and places the marker either
 * from the stored coordinates or by geocoding the postal address on a worker thread. An update
 * goes from a confirmation dialog to GetAddressTask, which turns addresslat/addresslng into
 * cust_address, then to updateLocation, which posts both to the server. onTaskCompleted then saves
 * the customer locally and redraws the marker. A progress dialog opened at the start of that chain
 * is closed on its failure paths and when the server reply arrives.
 */
package com.jalbetec.group;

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
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.LocationHelper;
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

public class CustomerContactDetailActivity extends BaseActivity implements LocationHelper.OnLocationReceived{

	private Button btnUpdateLocation;
	private TextView tvCustomerName, tvCustomerAddress, tvCustomerPhone,
			tvCustomerEmail;
	
	private Customer customer;
	private Dialog gpsAlertDialog;
	private LocationManager manager;
	
	/**
	 * Latest fix from LocationHelper, null until the first one arrives; read by the update dialog
	 * and by boundLatLan to frame both points.
	 */
	private Location myloc; 
	
	/**
	 * Marker currently shown for the customer, kept so that a redraw removes it before adding the
	 * new one.
	 */
	private Marker markerLocation;
	private MapView mMapView;
	private GoogleMap map;
	
	private LocationHelper locHelper;
	private LocationHelper locationHelper;
	
	/**
	 * Coordinates copied from myloc when the user confirms an update; GetAddressTask builds its
	 * query from them and updateLocation sends them, so they must be set before the task runs.
	 * cust_address holds the address the task resolves from them.
	 */
	double addresslat=0.0,addresslng=0.0;
	String cust_address = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_contact_detail);
		initToolBar(getString(R.string.text_customer_contact_detail));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		customer = (Customer) getIntent().getSerializableExtra("customer");
		manager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);

		tvCustomerEmail = (TextView) findViewById(R.id.tvCustomerEmail);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvCustomerPhone = (TextView) findViewById(R.id.tvCustomerPhone);
		tvCustomerAddress = (TextView) findViewById(R.id.tvCustomerAddress);
		btnUpdateLocation=(Button)findViewById(R.id.btnUpdateLocation);
		
		tvCustomerEmail.setText(customer.getCustEmail());
		tvCustomerName.setText(customer.getCustName());
		tvCustomerPhone.setText(customer.getCustPhone());
		// A resolved address saved with earlier coordinates takes precedence over the customer's
		// postal address.
		if(Utils.isEmpty(customer.getCust_lat_add())){
			tvCustomerAddress.setText(customer.getCustAddress());
		}else{
			tvCustomerAddress.setText(customer.getCust_lat_add());
		}

		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity's lifecycle forwarded to it, starting with onCreate here and
		// continuing in onResume, onPause and onDestroy.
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
		// locHelper is only created once the map is ready, so it can still be null here.
		if (locHelper != null) {
			locHelper.onStop();
		}
	}

	/**
	 * When the map field is not set, takes the map from the map view once it is ready, configures
	 * it, starts location updates and places the customer marker.
	 * */
	private void setUpMapIfNeeded() {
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

			// Location updates start only after the map exists, so myloc stays null until then.
			locHelper = new LocationHelper(CustomerContactDetailActivity.this);
			locHelper.setLocationReceivedLister(CustomerContactDetailActivity.this);
			locHelper.onStart();

			Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
			
			// Placing the marker goes through a UI-thread post that also closes the progress
			// dialog opened just above.
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Utils.removeCustomeProgressDialog();
							setLocationMarker();
						}
					});					
				}
			});
			t.start();
				}
			});
		}
	
	}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.btnUpdateLocation){
			
			new InformationDialog(this, R.string.msg_update_location_app,R.string.dialog_yes, R.string.dialog_no)
			{
				@Override
				public void onPositiveClicked(DialogInterface dialog)
				{
					// myloc is set only by onLocationReceived(Location), so there is nothing to
					// send before the first fix arrives.
					if (myloc == null) {
						Toast.makeText(CustomerContactDetailActivity.this, "Current location not found.", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						return;
					}

					Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
					
					// The fix is copied into the customer and the shared fields before the reverse
					// lookup, so a later failure still leaves the customer object holding the new
					// coordinates.
					addresslat = myloc.getLatitude();
				    addresslng = myloc.getLongitude();
				    customer.setCust_lat(addresslat);
				    customer.setCust_lng(addresslng);

					// GetAddressTask continues the chain: it resolves the address and then calls
					// updateLocation.
					new GetAddressTask().execute();
					
					dialog.dismiss();
				}

				@Override
				public void onNegativeClicked(DialogInterface dialog)
				{
					dialog.dismiss();

				}
			}.show();
			
		}

	}

	/**
	 * Function to show settings alert dialog On pressing Settings button will
	 * launch Settings Options
	 * */
	public void showGPSDialog()
	{
		// The positive button opens the system location settings; the negative one closes this
		// activity as well as the dialog.
		gpsAlertDialog = new InformationDialog(this, R.string.dialog_no_gps_messgae, R.string.dialog_enable_gps,
				R.string.dialog_exit)
		{
			@Override
			public void onPositiveClicked(DialogInterface dialog)
			{
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);

				if (gpsAlertDialog != null && gpsAlertDialog.isShowing())
				{
					gpsAlertDialog.dismiss();
					gpsAlertDialog = null;
				}

			}

			@Override
			public void onNegativeClicked(DialogInterface dialog)
			{
				if (gpsAlertDialog != null && gpsAlertDialog.isShowing())
				{
					gpsAlertDialog.dismiss();
					gpsAlertDialog = null;
				}
				finish();
			}
		}.create();
		gpsAlertDialog.show();
	}

	@Override
	public void onConntected(Bundle bundle) {
		
	}

	@Override
	public void onConntected(Location location) {
		
	}

	@Override
	public void onLocationReceived(Location location) {
		// Each new fix replaces the previous one; nothing else is done with it here.
		myloc = location; 
	}

	@Override
	public void onLocationReceived(LatLng mlatLng) {
	
	}

	private void setLocationMarker(){
		// The position is worked out on a worker thread and the marker placed back on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
		final LatLng latLng;
		final String cust_add_str;
		
		// A latitude of exactly 0.0 counts as no stored coordinates, so a point on the equator is
		// also geocoded from the postal address. For example, cust_lat 12.97 with cust_lng 77.59
		// places the marker at those values directly.
		if (customer.getCust_lat() != 0.0)
		{
			latLng = new LatLng(customer.getCust_lat(), customer.getCust_lng());
			cust_add_str = customer.getCust_lat_add();
		
		}else{
			// The Geocoder lookup runs synchronously on the calling thread, here the worker thread.
			latLng = getLocationFromAddress(customer.getCustAddress());
			cust_add_str	= customer.getCustAddress(); 
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		// Null comes from getLocationFromAddress when geocoding finds no match or fails.
		if (latLng == null)
		{
			
			Toast.makeText(CustomerContactDetailActivity.this, "location not found", Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		// If this runs before the map is ready, map is null and no marker is placed.
		if (latLng != null && map != null)
		{
			if (markerLocation != null)
			{
				markerLocation.remove();
			}

			
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.title("Customer Location");
			markerOptions.snippet(cust_add_str);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location));
			markerLocation = map.addMarker(markerOptions);
			
			// Frames the camera on the marker, together with the device position when one is
			// known.
			boundLatLan(latLng);
		}
			}
		});
			}
		}).start();
	}
	
	private void animateCameraToMarker(LatLng latLng, boolean animationEnable)
	{
		try
		{

			// Zoom level 15 centred on the given point; animationEnable chooses a smooth animation
			// over an instant jump.
			CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 15);

			if (center != null && map != null)
			{
				if (animationEnable)
				{
					map.animateCamera(center);
				}
				else
				{
					map.moveCamera(center);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private LatLng getLocationFromAddress(String strAddress) {
		
	    // Asks for at most one match and uses the first; returns null for no match or an I/O
	    // failure, which is logged. The lookup blocks, so callers run it off the UI thread.
	    Geocoder coder = new Geocoder(this);
	    List<Address> address;
	    LatLng p1 = null;
	    try {
	    	
	        address = coder.getFromLocationName(strAddress,1);
	        if(address==null) return null;
	        if(address.size()>0){
	        	Address location = address.get(0);
	        	p1 = new LatLng(location.getLatitude(), location.getLongitude());
	        }
	    } catch (IOException e) {
	    	
	        e.printStackTrace();
	    }
	    
	    return p1;
	    
	}
	
	 private void boundLatLan(LatLng markerLatLng) {
		 
			try {
				// With both a device fix and a marker position, the camera fits both points with
				// 100 pixels of padding; otherwise it centres on the marker at zoom 15.
				if (markerLatLng != null && myloc != null) {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(new LatLng(myloc.getLatitude(), myloc
							.getLongitude()));
					builder.include(new LatLng(markerLatLng.latitude,
							markerLatLng.longitude));
					LatLngBounds bounds = builder.build();

					map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

				} else {
					animateCameraToMarker(markerLatLng, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	 
	 /**
	  * Reverse-geocodes addresslat/addresslng through the Google Geocoding web service and, on
	  * success, stores the first formatted address and hands off to updateLocation.
	  */
	 public class GetAddressTask extends AsyncTask<String, String, String> {
		 
		 String url="";
		 
			public GetAddressTask() {
				super();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// The query is built on the UI thread from the shared fields, so it reflects the
				// fix copied by the click that started this task.
				url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
						+ addresslat + "," + addresslng + "&sensor=true";

				Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);

			}

			@Override
			protected String doInBackground(String... params) {
				URL mapurl = null;
				URLConnection urlConnection;
				InputStream inputStream;
				StringBuilder response;
				String line = "";
				try {
					mapurl = new URL(url);
					urlConnection = mapurl.openConnection();
					urlConnection.setReadTimeout(20000);
					urlConnection.setConnectTimeout(20000);
					inputStream = urlConnection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									inputStream), 8192);
					response = new StringBuilder();
					// The whole body is read into one string with lines joined by newlines; any
					// I/O failure becomes the sentinel error string that onPostExecute checks for.
					while ((line = reader.readLine()) != null) {
						response.append(line + "\n");
					}
					inputStream.close();
					return response.toString();
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				if (!result.equalsIgnoreCase("error")) {

					JSONObject jsonobject;
					try {
						jsonobject = new JSONObject(result);
						JSONArray resultsArray = jsonobject
								.getJSONArray("results");

						// Only the first result is used; an empty array, a missing key or
						// unparsable JSON closes the progress dialog and reports the address as
						// not found.
						if (resultsArray.length() > 0) {
							JSONObject firstResult = resultsArray.getJSONObject(0);

							cust_address = firstResult
									.getString("formatted_address");

							customer.setCust_lat_add(cust_address);
							
							// progressEnable is false because the dialog opened for this chain is
							// still showing; it is closed when the server replies.
							updateLocation(false);
							
							tvCustomerAddress.setText(cust_address);

						} else {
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
	 
	 private void updateLocation(boolean progressEnable){
		 
		 // Without a connection the progress dialog is closed and nothing is sent.
		 if (!isInternetAvailable()){
			 Utils.removeCustomeProgressDialog();
			 return;
		 }
		 
		 if(progressEnable){
			 Utils.showCustomeProgressDialog(CustomerContactDetailActivity.this, null, false);
			}
		 
		 
		 HashMap<String, String> params = new HashMap<String, String>();
		 // The endpoint travels in the parameter map under url; the reply comes back to
		 // onTaskCompleted with CUSTOMER_UPDATE_LOC as its request code.
		 params.put("url", Const.SERVICE_URL.UPDATE_CUST_LOCATION);
		 params.put("emp_code",	PreferenceHelper.getInstance(this).getEmpCode());
		 params.put("visit_id",	PreferenceHelper.getInstance(this).getVisitId());
		 params.put("cust_lat",	String.valueOf(addresslat));
		 params.put("cust_lng", String.valueOf(addresslng));
		 params.put("cust_loc_addr", cust_address);
		 params.put("customer_code", customer.getCustCode());
		 
		 new HttpAsyncRequester(this, params, Const.SERVICE_CODE.CUSTOMER_UPDATE_LOC,	this);
	}
	 
	 @Override
	 public void onTaskCompleted(String response, int requestCode) {

	  // Only a successful update reply saves the customer, which now carries the new coordinates
	  // and address, to the local database and redraws the marker.
	  if (requestCode == Const.SERVICE_CODE.CUSTOMER_UPDATE_LOC) {
		  
	   if(ParsingController.getInstance(CustomerContactDetailActivity.this).isSucess(response)){
		   
		   DBAdapter db= new DBAdapter(this);
		  db.createCustomer(customer);
		 
		 
		  Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					if (customer.getCust_lat() != 0.0)
					{
						new LatLng(customer.getCust_lat(), customer.getCust_lng());
				
					}else{
						getLocationFromAddress(customer.getCustAddress());
					}
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Utils.removeCustomeProgressDialog();
							// The customer's latitude is now set, so setLocationMarker takes the
							// stored-coordinate branch unless it is exactly 0.0.
							setLocationMarker();
						}
					});					
				}
			});
		  
		  t.start();
	   } 
	   
	  }

	  // Runs for every reply, so a failed or unrelated reply also closes the progress dialog.
	  Utils.removeCustomeProgressDialog();
	 }
	 
	 
}
