/*
 * Tests the customer list: a customer type must be chosen before a territory, the type and
 * territory together filter the list, the toolbar search narrows it further, and the chosen type
 * is kept when the screen opens again. customers() and name() are public static helpers that open
 * the screen and read the name of a listed customer.
 */
package com.jalbetec.group.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class CustomerFragmentTest extends AppTest {

    /** Opens the customer screen from the drawer and waits for its customer types. */
    public static CustomerFragment customers(MainHomeActivity home) {
        drawer(home, "fragment_customer");
        waitFor(() -> home.isFragmentShowing("fragment_customer") && !Utils.isDialogShowing());
        // The fragment is found by the same tag the drawer opened it with.
        return (CustomerFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_customer");
    }

    public static String name(View fragment, int position) {
        ListView list = fragment.findViewById(R.id.listViewRetailer);
        // The name is read from the adapter's Customer item, not from a row view.
        return ((Customer) list.getAdapter().getItem(position)).getCustName();
    }

    @Test
    public void findsCustomersByTypeAndTerritoryAndSearch() {
        MainHomeActivity home = login(USER, PASSWORD);
        View view = customers(home).getView();
        view.findViewById(R.id.tvSelectTerritory).performClick();
        // Choosing a territory before a customer type only shows a toast.
        assertEquals(home.getString(R.string.msg_please_select_customer), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.tvSelectCustomer).performClick();
        choose(R.id.lvSelectCustomer, "Retailer");
        waitFor(() -> !Utils.isDialogShowing());
        view.findViewById(R.id.tvSelectTerritory).performClick();
        choose(R.id.lvSelectRoot, "Andheri");
        waitFor(() -> !Utils.isDialogShowing());
        ListView list = view.findViewById(R.id.listViewRetailer);
        // Retailer in Andheri matches one customer in this data.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Andheri Auto Spares", name(view, 0));

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "dadar" matches nothing in the Andheri list, and clearing the query brings back the one
        // customer.
        search.setQuery("dadar", false);
        waitFor(() -> list.getAdapter().getCount() == 0);
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // the chosen type comes back when the screen opens again
        drawer(home, "fragment_home");
        View again = customers(home).getView();
        // The type survives going home and back, so only the territory is picked again.
        assertEquals("Retailer", ((TextView) again.findViewById(R.id.tvSelectCustomer)).getText().toString());
        again.findViewById(R.id.tvSelectTerritory).performClick();
        choose(R.id.lvSelectRoot, "Dadar");
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Dadar Motor Parts", name(again, 0));
    }
}
