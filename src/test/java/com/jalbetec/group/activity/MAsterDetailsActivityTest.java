/*
 * Checks the customer contact screen opened from a running visit. The test first sends a multipart
 * add-customer request with a photo and waits for its callback. It then resumes a visit to that
 * customer and reads each field of MAsterDetailsActivity, including the segment codes shown as
 * names, until the photo's drawable is set.
 */
package com.jalbetec.group.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.requests.MultiPartRequester;
import com.jalbetec.group.utils.Const;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.jalbetec.group.activity.AddCustomerActivityTest.photo;
import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static org.junit.Assert.assertEquals;

public class MAsterDetailsActivityTest extends AppTest {

    @Test
    public void contactDetailShowsTheCustomerWithPhoto() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        // a customer added earlier with a photo, as AddCustomerActivity sends it
        HashMap<String, String> params = new HashMap<>();
        // Keys and values alternate and are read in pairs by the loop below. The array length must
        // stay even, or reading i + 1 for the last key throws ArrayIndexOutOfBoundsException.
        String[] fields = {"url", Const.SERVICE_URL.ADD_CUSTOMER, "emp_code", "E001", "cust_type_id", "1", "area_id", "2",
                "cust_fname", "Ravi", "cust_lname", "Pawar", "cust_shop_name", "Pawar Garage", "cust_mobile", "9820100011",
                "cust_address", "9, Ranade Road", "cust_pincode", "400028", "cust_segment_code", "2W,3W",
                "cust_photo", photo(home).getAbsolutePath()};
        for (int i = 0; i < fields.length; i += 2)
            params.put(fields[i], fields[i + 1]);
        AtomicBoolean added = new AtomicBoolean();
        // The callback only records that a reply came, whatever the response or code.
        new MultiPartRequester(home, params, 25, (response, code) -> added.set(true));
        waitFor(added::get);

        // The new customer is expected under code C0005.
        CustomerVisitActivity visit = runningVisit(home, "C0005");
        click(visit, R.id.tvContactDetail);
        MAsterDetailsActivity master = next(visit, MAsterDetailsActivity.class);
        TextView code = master.findViewById(R.id.tvCustCode);
        // The details load asynchronously; a non-empty code shows that they have arrived.
        waitFor(() -> code.length() > 0);
        assertEquals("C0005", code.getText().toString());
        assertEquals("Pawar Garage", ((TextView) master.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals(master.getString(R.string.text_mechanic), ((TextView) master.findViewById(R.id.tvCustType)).getText().toString());
        assertEquals("Dadar", ((TextView) master.findViewById(R.id.tvArea)).getText().toString());
        // The segment codes 2W,3W are shown as full names joined by a comma and a space.
        assertEquals("Two Wheeler, Three Wheeler", ((TextView) master.findViewById(R.id.tvSegment)).getText().toString());
        ImageView picture = master.findViewById(R.id.ivProfilePic);
        waitFor(() -> picture.getDrawable() != null);
    }
}
