/*
 * Tests of the leaves list opened from the drawer: listing and opening a leave, paging ten more,
 * searching a date range, and how the list copes with a failed page load or with being resumed
 * offline. WebServiceStandIn holds the leaves the server returns, and tenMoreLeaves edits them
 * before login so the list loads twelve. MyHistoryFragmentTest and SampleFragmentTest reuse the
 * Enter-at-the-end helper and the FAILURE reply.
 */
package com.jalbetec.group.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.LeaveDetailActivity;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.models.Leave;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LeavesFragmentTest extends AppTest {

    /**
     * Waits for both the fragment tag and the closed dialog, so the list holds the first loaded
     * page when it is returned.
     */
    static ListView leaves(MainHomeActivity home) {
        drawer(home, "fragment_leaves");
        waitFor(() -> home.isFragmentShowing("fragment_leaves") && !Utils.isDialogShowing());
        return home.findViewById(R.id.listViewLeaves);
    }

    public static String leave(ListView list, int position) {
        // Builds the row afresh with no recycled view and joins its date, status, duration and
        // type texts, as in 02-04-2025 Pending Half Day Sick Leave.
        return texts(list.getAdapter().getView(position, null, list), R.id.tvLeavesDate, R.id.tvLeaveStatus,
                R.id.tvLeaveDuration, R.id.tvLeaveType);
    }

    /** The reply that the requester hands on when the server can't be reached. */
    static final String FAILURE = "{\"success\":false,\"message\":\"Server not responding\"}";

    /**
     * Moves the selection down to the list's end with the arrow key, taps load more and, while it
     * loads, presses Enter: the intent that this opened, if any.
     */
    static Intent enterAtTheEndWhileLoadingMore(ListView list, View loadMore) {
        list.requestFocus();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Presses down at most 100 times and stops once the list no longer handles the key, which
        // for a ListView happens at its last selectable item; idling after each key lets the move
        // settle.
        for (int i = 0; i < 100 && list.dispatchKeyEvent(down); i++)
            shadowOf(getMainLooper()).idle();
        loadMore.performClick();
        // Enter goes out before the next page arrives; the tests expect it to open the last data
        // row rather than the footer.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Gives null when nothing was started.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** Ten more leaves like the first, dated 2025-05-10 to 2025-05-19. */
    private static void tenMoreLeaves() throws Exception {
        JSONArray stored = WebServiceStandIn.stored("leaves");
        for (int day = 10; day < 20; day++)
            stored.put(new JSONObject(stored.get(0).toString()).put("leave_date", "2025-05-" + day));
        WebServiceStandIn.put("leaves", stored);
    }

    @Test
    public void listsTheLeavesAndOpensOne() {
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the April leave comes before the March one.
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 1));

        shadowOf(list).performItemClick(0);
        LeaveDetailActivity detail = next(home, LeaveDetailActivity.class);
        assertEquals("02-04-2025 Sick Leave Half Day Pending Doctor's appointment", texts(detail.getWindow()
                .getDecorView(), R.id.tvRequestDate, R.id.tvType, R.id.tvSession, R.id.tvStatus, R.id.tvReason));
    }

    @Test
    public void loadsTenMoreAndSearchesAProperRange() throws Exception {
        tenMoreLeaves();
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        // Ten of the twelve leaves fill the first page; load more brings the list to 12, with the
        // oldest, 14-03-2025, last.
        loadMore(home, list, R.id.btnLoadMore, 12);
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 11));

        range(home, R.id.tvDateFrom, R.id.tvDateTo, R.id.btnImgLeaveSearch, LocalDate.of(2025, 4, 1),
                LocalDate.of(2025, 4, 30));
        // Only the 02-04-2025 leave lies in April 2025.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
    }

    @Test
    public void theFooterIsNoRowAndAFailedLoadMoreCanBeTriedAgain() throws Exception {
        tenMoreLeaves();
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        Intent opened = enterAtTheEndWhileLoadingMore(list, home.findViewById(R.id.btnLoadMore));
        // Newest first, the copies from 19 May down to 10 May fill the first ten rows, so
        // 2025-05-10 is the last data row.
        assertEquals("2025-05-10", ((Leave) opened.getSerializableExtra("leave_detail")).getLeaveDate());

        ((LeavesFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_leaves"))
                .onTaskCompleted(FAILURE, 15);
        // After the failure the load more button is back and the progress bar hidden, so the user
        // can try again; the list afterwards still reaches 12 rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLoadMore).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pBar).getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void resumingOfflineShowsTheEmptiedList() {
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        pauseAndResume(home);
        touch(list, list.getChildAt(0));
        // Resumed offline, the list is emptied: the touch finds no row and starts no activity.
        assertEquals(0, list.getChildCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
