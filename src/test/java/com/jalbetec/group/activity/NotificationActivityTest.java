/*
 * Drives the notification list opened from the home menu. With twelve notifications, the first
 * page holds ten, and Load More fetches the last two and hides itself. An employee with none sees
 * only the empty view. A Load More tap made offline is followed by one made online, which loads
 * the page. open() logs in, taps the menu item and waits for the first page.
 */
package com.jalbetec.group.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTest {

    @Test
    public void listPagesByTenAndARowOpensItsDetails() {
        NotificationActivity list = open(USER, PASSWORD);
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnLoadMore).getVisibility());
        click(list, R.id.btnLoadMore);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals(12, rows.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.btnLoadMore).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyView).getVisibility());

        // Position 11 is the last of twelve rows; its details show the date as dd-MM-yyyy.
        shadowOf(rows).performItemClick(11);
        NotificationDetailsActivity details = next(list, NotificationDetailsActivity.class);
        assertEquals("Quarter closing", text(details, R.id.tvTitle));
        assertEquals("06-03-2025", text(details, R.id.tvDate));
        assertEquals("Quarter closing: see the details with your area manager.",
                text(details, R.id.tvMessage));
    }

    @Test
    public void employeeWithoutNotificationsSeesTheEmptyView() {
        NotificationActivity list = open("priya", "priya@123");
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmptyView).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btnLoadMore).getVisibility());
    }

    @Test
    public void loadMoreTappedOfflineLoadsTheNextPageOnceOnline() {
        NotificationActivity list = open(USER, PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored. With null as the active network,
        // the app sees no connection for the first tap.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(list, R.id.btnLoadMore);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(list, R.id.btnLoadMore);
        waitFor(() -> !Utils.isDialogShowing());
        // Exactly 12 rows: the second page arrived once, not once per tap.
        assertEquals(12, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Logs in, opens the list from the home menu's notification item, and returns it once the
     * first page's dialog has closed.
     */
    private static NotificationActivity open(String user, String password) {
        MainHomeActivity home = login(user, password);
        shadowOf(home).clickMenuItem(R.id.action_notification);
        NotificationActivity list = next(home, NotificationActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        return list;
    }
}
