/*
 * Checks the detail screen reached from a distributor row. The second entry of the row's list
 * dialog opens DistributorDetailActivity, which loads the distributor and shows its contact and
 * address. Its edit action starts nothing when no details have been loaded.
 */
package com.jalbetec.group.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.jalbetec.group.activity.CustomerVisitActivityTest.tapCustomer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DistributorDetailActivityTest extends AppTest {

    @Test
    public void distributorRowOpensItsDetails() {
        MainHomeActivity home = login(USER, PASSWORD);
        tapCustomer(home, "Distributor", "Dadar", "Dadar Trading Co.");
        // Entry 1 opens the details, while entry 0 starts a visit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        DistributorDetailActivity details = next(home, DistributorDetailActivity.class);
        TextView person = details.findViewById(R.id.tvcperson);
        // The load fills the contact person, so non-empty text marks the load as done.
        waitFor(() -> person.length() > 0);
        assertEquals("Nitin Shah", person.getText().toString());
        assertEquals("Dadar Trading Co.", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Dadar", ((TextView) details.findViewById(R.id.tvARea)).getText().toString());
        assertEquals("Maharashtra", ((TextView) details.findViewById(R.id.tvState)).getText().toString());
        assertEquals("45, Gokhale Road", ((TextView) details.findViewById(R.id.tvaddress1)).getText().toString());
    }

    @Test
    public void editOpensNothingWhileNoDetailsAreLoaded() {
        MainHomeActivity home = login(USER, PASSWORD);
        tapCustomer(home, "Distributor", "Dadar", "Dadar Trading Co.");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The network is removed before the detail screen is built, so it loads no details and the
        // edit action has nothing to open.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        DistributorDetailActivity details = next(home, DistributorDetailActivity.class);
        shadowOf(details).clickMenuItem(R.id.editAction);
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
