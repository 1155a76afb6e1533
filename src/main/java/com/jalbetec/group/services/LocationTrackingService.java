/*
 * Runs as a foreground service. onStartCommand shows an ongoing notification and asks the fused
 * location provider for high-accuracy fixes at the stored interval, delivered to locationCallback
 * on the main thread. Each fix goes to sendLocation: without network it is stored through
 * DBAdapter, and otherwise an upload of the stored fixes starts first, followed by the new fix
 * with its battery and signal readings. In onTaskCompleted, the offline reply clears
 * isSendingOffline and, on success, deletes the stored fixes. The flag is touched only from
 * main-thread callbacks.
 */
package com.jalbetec.group.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.requests.OnTaskCompleteListener;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the employee while BaseActivity.startLocationService() keeps it running (right 10):
 * every location interval from login (minutes) it takes a fix and sends it with the battery level
 * and signal strength. Without network the fixes wait in the local database, and they go up
 * together before the next fix once the network is back.
 */
public class LocationTrackingService extends Service implements OnTaskCompleteListener {

    private static final int NOTIFICATION_ID = 102;
    private static final String CHANNEL_ID = "location_tracking";

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * True from the start of an offline upload until its reply arrives, so a fix arriving in
     * between does not send the same stored rows a second time.
     */
    private boolean isSendingOffline;

    /**
     * A single final instance, because removeLocationUpdates in onDestroy only stops the updates
     * registered with this same callback object.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Only the newest fix of a batch is sent; any earlier ones in the same result are
            // dropped.
            Location location = locationResult.getLastLocation();
            if (location != null) {
                sendLocation(location);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android 8.0, where the notification below needs this one.
        // Creating it again with the same values on a later start changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.text_location_tracking), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.text_location_tracking))
                .setOngoing(true)
                .build());

        // Converts minutes to milliseconds: a stored 5 gives 5 * 60 * 1000 = 300000 ms, and the
        // trailing 1000L makes the last multiplication long.
        long interval = PreferenceHelper.getInstance(this).getLocationInterval() * 60 * 1000L;
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval).build();
        fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        // Asks the system to restart the service after it is killed. onStartCommand then runs
        // again, possibly with a null intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendLocation(Location location) {
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        // Offline, the fix is only stored; the stored fixes go up with the first fix that arrives
        // while the network is available.
        if (!Utils.isNetworkAvailable(this)) {
            new DBAdapter(this).addLocation(points.get(0));
            return;
        }
        // The stored fixes and the current one go as two separate requests on the pool, so the
        // server may receive them in either order.
        sendOfflineLocations();

        HashMap<String, String> params = getParams(Const.SERVICE_URL.EMP_LOCATION_UPDATE, points);
        params.put(Const.PARAMS.LOCATION_ACCURACY, String.valueOf(location.getAccuracy()));
        params.put(Const.PARAMS.DEVICE_BATTERY, String.valueOf(getBatteryLevel()));
        params.put(Const.PARAMS.DEVICE_SIGNAL, String.valueOf(getSignalLevel()));
        // If this request fails, the fix is neither retried nor stored.
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LOCATION_UPDATE, this);
    }

    /**
     * Sends the fixes kept while offline; they are deleted once the server takes them.
     */
    private void sendOfflineLocations() {
        ArrayList<LatLng> points = new DBAdapter(this).getLocations();
        // The rows are read before the flag check, and nothing is sent while an upload is already
        // running or when nothing is stored.
        if (isSendingOffline || points == null || points.isEmpty()) {
            return;
        }
        isSendingOffline = true;
        new HttpAsyncRequester(this, getParams(Const.SERVICE_URL.EMP_OFFLINE_LOCATION, points),
                Const.SERVICE_CODE.EMP_OFFLINE_LOCATION, this);
    }

    /**
     * location_json is an array of {"emp_lat", "emp_lng"}, oldest first.
     */
    private HashMap<String, String> getParams(String url, ArrayList<LatLng> points) {
        JSONArray locations = new JSONArray();
        // put throws only for non-finite numbers. In that case the points added before it are
        // still sent, and the rest are lost.
        try {
            for (LatLng point : points) {
                JSONObject jObj = new JSONObject();
                jObj.put(Const.PARAMS.EMP_LAT, point.latitude);
                jObj.put(Const.PARAMS.EMP_LNG, point.longitude);
                locations.put(jObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // HttpAsyncRequester removes this key and uses it as the address, so it is not posted as a
        // field.
        params.put("url", url);
        params.put(Const.PARAMS.EMP_CODE, PreferenceHelper.getInstance(this).getEmpCode());
        params.put(Const.PARAMS.EMP_DEVICE_IMEI, PreferenceHelper.getInstance(this).getImei());
        params.put(Const.PARAMS.LOCATION_JSON, locations.toString());
        return params;
    }

    /**
     * Percent, 0 to 100.
     */
    private int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Bars, 0 to 4; 0 where the phone does not tell (Android 8.1 and older, no SIM).
     */
    private int getSignalLevel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength signal = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .getSignalStrength();
            if (signal != null) {
                return signal.getLevel();
            }
        }
        return 0;
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // A reply with is_logout logs out through the screen in front, which stops this service.
        boolean isSuccess = ParsingController.getInstance(this).isSucessWithoutMessage(response);
        // Only the offline upload's reply changes state. The flag is cleared on success or
        // failure, so the next online fix retries, and the stored rows are deleted only on
        // success.
        if (serviceCode == Const.SERVICE_CODE.EMP_OFFLINE_LOCATION) {
            isSendingOffline = false;
            if (isSuccess) {
                new DBAdapter(this).deleteLocations();
            }
        }
    }
}
