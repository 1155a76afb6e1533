/*
 * Tests of the samples screen opened from the drawer. A sample dated today for employee E001
 * appears in its list and opens SampleDetailActivity, while a failed reply fed to
 * SampleFragment.onTaskCompleted empties the list.
 */
package com.jalbetec.group.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.activity.SampleDetailActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SampleFragmentTest extends AppTest {

    /** Opens "Samples" from the drawer and waits for the employee's list. */
    public static View samples(MainHomeActivity home) {
        drawer(home, "fragment_sample");
        waitFor(() -> !Utils.isDialogShowing());
        // Returns the fragment's root view, because the screen's views are looked up inside it.
        return home.getSupportFragmentManager().findFragmentByTag("fragment_sample").getView();
    }

    @Test
    public void listsTodaysSamplesAndOpensOne() throws Exception {
        // The sample is dated today, and the assertions below expect the list to show it.
        WebServiceStandIn.put("samples", new JSONArray().put(new JSONObject().put("emp_code", "E001")
                .put("sample_date", LocalDate.now().toString()).put("item_code", "TL-001")));
        MainHomeActivity home = login(USER, PASSWORD);
        View view = samples(home);
        ListView list = view.findViewById(R.id.listViewPriceList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, view.findViewById(R.id.tvNoRecord).getVisibility());
        // With a row shown, the no-record label and the select-product button are hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btnSelectProduct).getVisibility());

        list.performItemClick(null, 0, 0);
        SampleDetailActivity detail = next(home, SampleDetailActivity.class);
        // The detail fills its name, category and price from item TL-001.
        assertEquals("Tail Lamp LED", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Tail Lamp", ((TextView) detail.findViewById(R.id.tvCategory)).getText().toString());
        assertEquals("175.50", ((TextView) detail.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void aFailedReloadEmptiesTheList() throws Exception {
        WebServiceStandIn.put("samples", new JSONArray().put(new JSONObject().put("emp_code", "E001")
                .put("sample_date", LocalDate.now().toString()).put("item_code", "TL-001")));
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = samples(home).findViewById(R.id.listViewPriceList);
        // Lets 100 ms of main-looper time pass before the failure is fed in.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ((SampleFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_sample"))
                .onTaskCompleted(LeavesFragmentTest.FAILURE, 48);
        // After the failure, touching where the first row was finds no row and starts no activity.
        touch(list, list.getChildAt(0));
        assertEquals(0, list.getChildCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
