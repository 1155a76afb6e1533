/*
 * Drives the add-customer screen under Robolectric as a user would, by clicking views, choosing
 * list rows and typing into fields, then checks toasts, field errors and the rows
 * WebServiceStandIn stores. Two static helpers supply a GPS position and a PNG picture file, and
 * other test classes reuse fix. Each test logs in and reaches the screen either through the
 * customer list's Add button or through the drawer entry. Each step that loads data is followed by
 * a wait for the progress dialog to close, because the next click needs the loaded lists.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.jalbetec.group.fragments.CustomerFragmentTest.customers;
import static com.jalbetec.group.fragments.CustomerFragmentTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddCustomerActivityTest extends AppTest {

    /** The device's location service, holding a GPS fix at that place. */
    static ShadowLocationManager fix(Context context, double lat, double lng) {
        // Enables the GPS provider and sets its last known location, so code that reads the last
        // known location sees this position. The returned shadow lets a caller change the provider
        // afterwards, as checksRunInOrderAndGpsOffAsks does when it switches GPS off but keeps the
        // stored location.
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return gps;
    }

    /** A picture file, as the gallery or the camera leaves one. */
    static File photo(Context context) throws Exception {
        // The bitmap is compressed into a 40x30 PNG at quality 100 in the cache dir, so the file
        // holds a decodable image that the screen can read back through a file Uri.
        File photo = new File(context.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void addedCustomerShowsInTheListOfItsTypeAndArea() throws Exception {
        // The list is set to Retailer before Add is pressed, and the new customer is also added as
        // a Retailer, so the final check reads the list of the type it was added under.
        MainHomeActivity home = login(USER, PASSWORD);
        View view = customers(home).getView();
        view.findViewById(R.id.tvSelectCustomer).performClick();
        choose(R.id.lvSelectCustomer, "Retailer");
        waitFor(() -> !Utils.isDialogShowing());
        view.findViewById(R.id.btnAdd).performClick();
        AddCustomerActivity add = next(home, AddCustomerActivity.class);
        waitFor(() -> !Utils.isDialogShowing());

        click(add, R.id.tvSelectCustomer);
        choose(R.id.lvSelectCustomer, "Retailer");
        waitFor(() -> !Utils.isDialogShowing());
        click(add, R.id.tvSelectTerritory);
        choose(R.id.lvSelectRoot, "Andheri");
        click(add, R.id.tvSegment);
        // The segment dialog is built after the click, so the test waits until its list view
        // exists before it reads any rows.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog) != null);
        ListView segments = ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
        // Both rows are tapped before OK; the stored segments are checked later against codes, not
        // against these labels.
        for (String segment : new String[]{"Two Wheeler", "Four Wheeler"})
            shadowOf(segments).findItemContainingText(segment).findViewById(R.id.tvCustomDialogRow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        type(add, R.id.etCustFirstName, "Kiran");
        type(add, R.id.etCustLastName, "Rao");
        type(add, R.id.etCustShopName, "Rao Auto Care");
        type(add, R.id.etCustMobile, "9820100009");
        type(add, R.id.etCustAddress, "3, SV Road, Andheri West");
        type(add, R.id.etCustPincode, "400058");
        // The position must be in place before ivPickLocation is clicked. The location address
        // field then fills asynchronously, which is why the test waits on its prefix.
        fix(add, 19.12, 72.85);
        click(add, R.id.ivPickLocation);
        EditText place = add.findViewById(R.id.etCustLocAddress);
        waitFor(() -> place.getText().toString().startsWith("SV Road, Andheri West"));

        File photo = photo(add);
        click(add, R.id.btnChoosePic);
        // Item 0 of the chooser starts the pick activity, and receiveResult hands back the photo's
        // file Uri with RESULT_OK, as a gallery would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // a camera opened and cancelled keeps the gallery photo
        IssueListActivityTest.cameraCancelled(add);

        click(add, R.id.btnAddCustomer);
        waitFor(add::isFinishing);
        assertEquals("Customer added successfully", ShadowToast.getTextOfLatestToast());
        // Index 4 is the fifth row: the customers table starts with four rows (the next test
        // asserts length() - 4 == 0), so the new customer is appended after them.
        JSONObject stored = WebServiceStandIn.stored("customers").getJSONObject(4);
        assertEquals("Rao Auto Care", stored.getString("cust_shop_name"));
        assertEquals("[\"2W\",\"4W\"]", stored.getJSONArray("segments").toString());
        assertEquals("19.12", stored.getString("cust_lat"));
        // The photo is expected to be stored as an uploaded path, not as the local cache file.
        assertTrue(stored.getString("cust_photo").contains("/uploads/"));

        // Back on the list fragment, choosing Andheri reloads the list, and the new customer is
        // expected at row 1.
        view.findViewById(R.id.tvSelectTerritory).performClick();
        choose(R.id.lvSelectRoot, "Andheri");
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Rao Auto Care", name(view, 1));
    }

    @Test
    public void checksRunInOrderAndGpsOffAsks() throws Exception {
        // A second account reaches the screen from the drawer instead of the customer list.
        MainHomeActivity home = login("priya", "priya@123");
        drawer(home, "fragment_add_customer");
        AddCustomerActivity add = next(home, AddCustomerActivity.class);
        waitFor(() -> !Utils.isDialogShowing());

        // Each Add with an incomplete form reports only the first missing item, so the checks must
        // be met in this order: type, territory, the text fields below, then the location.
        click(add, R.id.btnAddCustomer);
        assertEquals("Please select customer type.", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tvSelectCustomer);
        choose(R.id.lvSelectCustomer, "Mechanic");
        waitFor(() -> !Utils.isDialogShowing());
        click(add, R.id.btnAddCustomer);
        assertEquals("Please Select Territorye.", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tvSelectTerritory);
        choose(R.id.lvSelectRoot, "Kothrud");

        // Each row holds a field id name, the string resource name of the error expected on that
        // field, and the value typed to pass it. The mobile field appears twice: "98221" clears
        // the empty check and then fails the validity check.
        String[][] steps = {{"etCustFirstName", "enter_first_name", "Asha"}, {"etCustLastName", "enter_last_name", "Kale"},
                {"etCustShopName", "enter_shop_name", "Kale Motors"}, {"etCustMobile", "enter_mobile", "98221"},
                {"etCustMobile", "enter_valid_mobile", "9822100007"}, {"etCustAddress", "enter_address", "Paud Road"},
                {"etCustPincode", "enter_pincode", "411038"}};
        for (String[] step : steps) {
            click(add, R.id.btnAddCustomer);
            // Ids and strings are resolved by name at run time, so a renamed resource makes
            // getIdentifier return 0 and the test fails.
            int id = add.getResources().getIdentifier(step[0], "id", add.getPackageName());
            assertEquals(add.getString(add.getResources().getIdentifier(step[1], "string", add.getPackageName())),
                    String.valueOf(((EditText) add.findViewById(id)).getError()));
            type(add, id, step[2]);
        }
        click(add, R.id.btnAddCustomer);
        // With every field filled, the missing location is the last check, and it is reported as a
        // toast rather than as a field error.
        assertEquals(add.getString(R.string.select_location), ShadowToast.getTextOfLatestToast());

        // A position is stored but the provider is disabled, so the pick shows the no-GPS dialog
        // instead of reading the location.
        fix(add, 18.5, 73.8).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(add, R.id.ivPickLocation);
        assertEquals(add.getString(R.string.dialog_no_gps_messgae),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The customers table still holds only its four starting rows, so nothing was sent.
        assertEquals(0, WebServiceStandIn.stored("customers").length() - 4);
    }

    @Test
    public void newTypeDropsTheTerritoryAndPickWithoutFixEnds() throws Exception {
        MainHomeActivity home = login("priya", "priya@123");
        drawer(home, "fragment_add_customer");
        AddCustomerActivity add = next(home, AddCustomerActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        click(add, R.id.tvSelectCustomer);
        choose(R.id.lvSelectCustomer, "Mechanic");
        waitFor(() -> !Utils.isDialogShowing());
        click(add, R.id.tvSelectTerritory);
        choose(R.id.lvSelectRoot, "Kothrud");
        // Choosing another type after a territory clears the territory, so Add asks for one again.
        click(add, R.id.tvSelectCustomer);
        choose(R.id.lvSelectCustomer, "Retailer");
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Please Select Territorye.", toast(add, R.id.btnAddCustomer));

        // GPS on, but the device holds no fix yet
        shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on but no last known location, the pick ends without leaving a progress dialog
        // open.
        click(add, R.id.ivPickLocation);
        settle();
        assertFalse(Utils.isDialogShowing());
    }
}
