/*
 * Covers the contact screen reached by tapping the customer address on the ordering screen. It
 * tests the map marker, updating the customer's location to the current GPS position, and the
 * cases with no position or a failed address lookup. marker reads the screen's private
 * markerLocation field by reflection; it is null until the map places the marker. A successful
 * update runs from the button, through the confirmation dialog and the address lookup, to the
 * marker, the address text, the customers table and the locally kept customer.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static com.jalbetec.group.activity.AddCustomerActivityTest.fix;
import static com.jalbetec.group.activity.CustomerOrderingActivityTest.ordering;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CustomerContactDetailActivityTest extends AppTest {

    /** The screen's customer marker on the map. */
    static Marker marker(CustomerContactDetailActivity contact) {
        try {
            // A missing or renamed field becomes an AssertionError, so the test fails at this
            // point instead of continuing with no marker.
            Field field = CustomerContactDetailActivity.class.getDeclaredField("markerLocation");
            field.setAccessible(true);
            return (Marker) field.get(contact);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void currentPlaceBecomesTheCustomersLocation() throws Exception {
        CustomerOrderingActivity ordering = ordering("C0001");
        // The position is set before the contact screen opens, so it is already in place when the
        // update reads it.
        fix(ordering, 19.018, 72.848);
        click(ordering, R.id.tvCustomerAddress);
        CustomerContactDetailActivity contact = next(ordering, CustomerContactDetailActivity.class);
        waitFor(() -> !Utils.isDialogShowing() && marker(contact) != null);
        // Before any update, the marker sits at the customer's stored latitude, not at the current
        // position.
        assertEquals(19.1197, marker(contact).getPosition().latitude, 1e-9);

        click(contact, R.id.btnUpdateLocation);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(contact.getString(R.string.msg_update_location_app), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latitude is compared exactly with 19.018, the value passed to fix, so the marker is
        // expected to take the position unchanged.
        waitFor(() -> marker(contact).getPosition().latitude == 19.018);

        // The address lookup's result for this position must appear in the marker snippet, the
        // address text and the stored row alike.
        String dadar = "Ranade Road, Dadar West, Mumbai, Maharashtra 400028, India";
        Marker marker = marker(contact);
        assertEquals(dadar, marker.getSnippet());
        assertEquals(dadar, ((TextView) contact.findViewById(R.id.tvCustomerAddress)).getText().toString());
        JSONObject stored = WebServiceStandIn.stored("customers").getJSONObject(0);
        assertEquals("19.018", stored.getString("cust_lat"));
        assertEquals(dadar, stored.getString("cust_loc_addr"));
        // DBAdapter.getCustomer reads the customer kept on the device, which must also carry the
        // new longitude.
        Customer kept = new DBAdapter(contact).getCustomer();
        assertEquals("C0001", kept.getCustCode());
        assertEquals(72.848, kept.getCust_lng(), 1e-9);
    }

    @Test
    public void withoutAFixTheMarkerShowsAndUpdateWaits() throws Exception {
        CustomerOrderingActivity ordering = ordering("C0001");
        click(ordering, R.id.tvCustomerAddress);
        CustomerContactDetailActivity contact = next(ordering, CustomerContactDetailActivity.class);
        waitFor(() -> !Utils.isDialogShowing() && marker(contact) != null);
        click(contact, R.id.btnUpdateLocation);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Current location not found.", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isDialogShowing());
    }

    @Test
    public void failedAddressLookupSaysSoAndLeavingStopsUpdates() throws Exception {
        CustomerOrderingActivity ordering = ordering("C0001");
        fix(ordering, 19.018, 72.848);
        ShadowLocationManager gps = shadowOf((LocationManager) ordering.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE));
        // The listener count is taken before the contact screen opens and serves as the baseline
        // checked after destroy.
        int listening = gps.getLocationUpdateListeners().size();
        click(ordering, R.id.tvCustomerAddress);
        CustomerContactDetailActivity contact = next(ordering, CustomerContactDetailActivity.class);
        waitFor(() -> marker(contact) != null);

        // The lookup URL comes from a system property. Pointing it at a missing path makes the
        // lookup fail, and the finally block restores it so later tests see the usual URL.
        String geocode = System.getProperty("jalbetec.geocode.url");
        System.setProperty("jalbetec.geocode.url", geocode + "/missing");
        try {
            click(contact, R.id.btnUpdateLocation);
            answer(AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> !Utils.isDialogShowing());
        } finally {
            System.setProperty("jalbetec.geocode.url", geocode);
        }
        assertEquals("Address not found.", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the marker at its earlier position.
        assertEquals(19.1197, marker(contact).getPosition().latitude, 1e-9);

        // performDestroy is invoked by reflection to run the destroy callbacks; the count
        // returning to the baseline shows the screen removed its location listeners.
        ReflectionHelpers.callInstanceMethod(Activity.class, contact, "performDestroy");
        assertEquals(listening, gps.getLocationUpdateListeners().size());
    }
}
