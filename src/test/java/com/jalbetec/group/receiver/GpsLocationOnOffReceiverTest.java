/*
 * Checks that turning GPS off is reported to the server. After login, the GPS provider is disabled
 * in Robolectric's LocationManager shadow and PROVIDERS_CHANGED_ACTION is broadcast; the test then
 * waits until the gps_status records of WebServiceStandIn hold an entry for the logged-in employee
 * with is_gps_on 0.
 */
package com.jalbetec.group.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.server.WebServiceStandIn;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GpsLocationOnOffReceiverTest extends AppTest {

    /**
     * Wraps the checked exception of stored, so the helper can be called inside the waitFor
     * lambda.
     */
    private static JSONArray gpsStatus() {
        try {
            return WebServiceStandIn.stored("gps_status");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void gpsSwitchedOffIsReported() {
        login(USER, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The report is not sent within sendBroadcast, so the test waits for the first record.
        waitFor(() -> gpsStatus().length() > 0);
        assertEquals("E001", gpsStatus().optJSONObject(0).optString("emp_code"));
        assertEquals("0", gpsStatus().optJSONObject(0).optString("is_gps_on"));
    }
}
