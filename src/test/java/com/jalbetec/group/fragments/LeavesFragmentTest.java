package com.jalbetec.group.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.LeaveDetailActivity;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

public class LeavesFragmentTest extends AppTest {

    /** Opens the date picker of that field and sets the day, as a user would. */
    public static void pickDate(Activity activity, int id, LocalDate day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of those views in a row, one space apart. */
    public static String texts(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids)
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        return texts.toString();
    }

    /** Clicks that button, waits for the reply it asked for and answers the toast that it showed. */
    public static String toast(Activity activity, int id) {
        ShadowToast.reset();
        click(activity, id);
        waitFor(() -> !Utils.isDialogShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Goes through the date-range checks in their order (no from-date, no to-date, a to-date before
     * the from-date), then sends from..to and answers the toast of that click.
     */
    public static String range(Activity activity, int fromId, int toId, int sendId, LocalDate from, LocalDate to) {
        assertEquals(activity.getString(R.string.text_please_select_from_date), toast(activity, sendId));
        pickDate(activity, fromId, from);
        assertEquals(activity.getString(R.string.text_please_select_to_date), toast(activity, sendId));
        pickDate(activity, toId, from.minusDays(1));
        assertEquals(activity.getString(R.string.text_please_select_proper_date), toast(activity, sendId));
        pickDate(activity, toId, to);
        return toast(activity, sendId);
    }

    /** Ten rows and the load-more footer, then after "load more" all of them and no footer. */
    public static void loadMore(Activity activity, ListView list, int loadMoreId, int total) {
        assertEquals(10 + 1, list.getAdapter().getCount());
        click(activity, loadMoreId);
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(total, list.getAdapter().getCount());
    }

    /** The screen goes behind another one and comes back to the front. */
    public static void pauseAndResume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                from(boolean.class, false), from(String.class, "back"));
    }

    static ListView leaves(MainHomeActivity home) {
        drawer(home, "fragment_leaves");
        waitFor(() -> home.isFragmentShowing("fragment_leaves") && !Utils.isDialogShowing());
        return home.findViewById(R.id.listViewLeaves);
    }

    public static String leave(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list), R.id.tvLeavesDate, R.id.tvLeaveStatus,
                R.id.tvLeaveDuration, R.id.tvLeaveType);
    }

    @Test
    public void listsTheLeavesAndOpensOne() {
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 1));

        shadowOf(list).performItemClick(0);
        LeaveDetailActivity detail = next(home, LeaveDetailActivity.class);
        assertEquals("02-04-2025 Sick Leave Half Day Pending Doctor's appointment", texts(detail.getWindow()
                .getDecorView(), R.id.tvRequestDate, R.id.tvType, R.id.tvSession, R.id.tvStatus, R.id.tvReason));
    }

    @Test
    public void loadsTenMoreAndSearchesAProperRange() throws Exception {
        JSONArray stored = WebServiceStandIn.stored("leaves");
        for (int day = 10; day < 20; day++)
            stored.put(new JSONObject(stored.get(0).toString()).put("leave_date", "2025-05-" + day));
        WebServiceStandIn.put("leaves", stored);
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        loadMore(home, list, R.id.btnLoadMore, 12);
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 11));

        range(home, R.id.tvDateFrom, R.id.tvDateTo, R.id.btnImgLeaveSearch, LocalDate.of(2025, 4, 1),
                LocalDate.of(2025, 4, 30));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
    }
}
