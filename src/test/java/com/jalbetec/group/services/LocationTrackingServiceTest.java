/*
 * Checks the location tracking that starts at login. For an employee with right 10 the home screen
 * starts LocationTrackingService; otherwise it stops it. The service sends each GPS fix to the
 * server at most once per location_interval. Fixes taken while offline are stored in DBAdapter and
 * sent once a fix comes in online. Fixes are fed through Robolectric's LocationManager shadow, and
 * the sent records are read back from WebServiceStandIn.
 */
package com.jalbetec.group.services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.server.WebServiceStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTrackingServiceTest extends AppTest {

    private Application app;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted before every test, so that the service's location requests are
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static JSONArray locations() {
        try {
            return WebServiceStandIn.stored("locations");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in and runs the service that the home screen started. */
    private void loginAndTrack() {
        login(USER, PASSWORD);
        // Robolectric only records started services, so the intent is taken from that queue and
        // the service is built and started by hand with it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationTrackingService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(LocationTrackingService.class, started).create().startCommand(0, 1);
    }

    /** A GPS fix the given minutes after the first. */
    private void fix(double lat, long after) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(72.8);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // Only the elapsed-realtime stamp moves ahead, so a check on it sees the given minutes
        // pass; fix(19.3, 10) is stamped 600,000,000,000 ns past now.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + TimeUnit.MINUTES.toNanos(after));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the simulated fix to listeners registered on it before
        // fix returns.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fixIsSentEveryLocationInterval() throws Exception {
        loginAndTrack();
        fix(19.1, 0);
        waitFor(() -> locations().length() == 1);
        JSONObject sent = locations().getJSONObject(0);
        assertEquals(19.1, sent.getDouble("emp_lat"), 0);
        assertEquals("E001", sent.getString("emp_code"));
        // The accuracy of 5f is sent as the string 5.0.
        assertEquals("5.0", sent.getString("location_accuracy"));
        assertTrue(sent.has("device_battery") && sent.has("device_signal"));

        // location_interval is 10 minutes: a fix after 5 is not sent, one after 10 is
        fix(19.2, 5);
        fix(19.3, 10);
        waitFor(() -> locations().length() == 2);
        // After pending work settles, the count must still be 2, which shows the 5-minute fix was
        // never sent.
        settle();
        assertEquals(19.3, locations().getJSONObject(1).getDouble("emp_lat"), 0);
        assertEquals(2, locations().length());
    }

    @Test
    public void employeeWithoutRight10IsNotTracked() {
        login("priya", "priya@123");
        // For this account no service is started; the tracking service is stopped instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(LocationTrackingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fixesKeptOfflineGoUpOnceOnline() throws Exception {
        loginAndTrack();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sees itself offline, so the fix goes to the local
        // database instead of the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fix(19.1, 0);
        assertEquals(1, new DBAdapter(app).getLocations().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, a fix 10 minutes later is sent, and the stored one goes up with it, which
        // empties the table.
        fix(19.2, 10);
        waitFor(() -> locations().length() == 2 && new DBAdapter(app).getLocations().isEmpty());
        // The two records may arrive in either order, so the offline one is found as the record
        // without location_accuracy, which stored fixes do not carry.
        JSONObject offline = locations().getJSONObject(0).has("location_accuracy")
                ? locations().getJSONObject(1) : locations().getJSONObject(0);
        assertEquals(19.1, offline.getDouble("emp_lat"), 0);
        assertNull(offline.opt("location_accuracy"));
    }
}
