package com.jalbetec.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.activity.LoginActivity;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Base of the job tests: the web-service stand-in runs in this JVM with its seed data, and the app
 * reaches it through the jalbetec.host.url setting that Surefire gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String USER = "rahul", PASSWORD = "rahul@123";

    @Before
    public void startStandIn() throws Exception {
        WebServiceStandIn.reset();
        // the app's singletons keep the Application of the test before
        for (Class<?> type : new Class<?>[]{PreferenceHelper.class, ParsingController.class})
            for (Field field : type.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
        // FileProvider keeps each authority's roots, which lie in the folders of the test before
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds: replies come back from a request thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper long enough for requests that a screen sends by itself to come back. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        return start(type, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the drawer's entry with that tag, as a finger would. */
    public static void drawer(MainHomeActivity home, String tag) {
        RecyclerView list = home.findViewById(R.id.listViewDrawer);
        int position = home.getItemPositionInDrawer(tag);
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        touch(list, list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps that row of the list, as a finger would. */
    public static void touch(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Clicks that button of the alert dialog on top. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types the text into that field of the alert dialog on top and clicks its OK. */
    public static void dialogInput(int id, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(id)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row showing that text in the latest dialog's list. */
    public static void choose(int listId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(listId)).clickFirstItemContainingText(text);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks a row of the list dialog on top and waits for the request that the pick sends. */
    public static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> !Utils.isDialogShowing());
    }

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

    /** Logs in on the login screen as a user would, and opens the home screen that login starts. */
    public static MainHomeActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        if (ShadowDialog.getLatestDialog() != null)
            ShadowDialog.getLatestDialog().dismiss();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        MainHomeActivity home = next(login, MainHomeActivity.class);
        settle();
        return home;
    }
}
