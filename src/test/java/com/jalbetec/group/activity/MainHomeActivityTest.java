/*
 * Checks both ways a session ends on the home screen: confirming Logout in the drawer, and a reply
 * flagging logout after the same employee logs in from another device. assertLoggedOut requires
 * that home finish, the login preference be cleared, the stored user be removed and the splash
 * screen be the next activity started.
 */
package com.jalbetec.group.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainHomeActivityTest extends AppTest {

    private static void assertLoggedOut(MainHomeActivity home) {
        waitFor(home::isFinishing);
        assertFalse(PreferenceHelper.getInstance(home).isLogin());
        assertNull(new DBAdapter(home).getUser());
        next(home, SplashActivity.class);
    }

    @Test
    public void logoutFromTheDrawerClearsTheSession() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        drawer(home, "tag_logout");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.msg_logout), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOut(home);
        // Logout also marks the server session inactive and closes attendance: the last attendance
        // record gains an end time.
        assertFalse(WebServiceStandIn.stored("sessions").getJSONObject(0).getBoolean("active"));
        JSONArray attendance = WebServiceStandIn.stored("attendance");
        JSONObject today = attendance.getJSONObject(attendance.length() - 1);
        assertEquals("E001", today.getString("emp_code"));
        assertFalse(today.getString("attend_end_time").isEmpty());
    }

    @Test
    public void replyWithIsLogoutLogsOut() {
        // Fixes this device's ANDROID_ID, so it differs from the device id sent by the second
        // login below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "this-device");
        MainHomeActivity home = login(USER, PASSWORD);
        // the same employee logs in on another device
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.LOGIN);
        params.put("emp_username", USER);
        params.put("emp_password", PASSWORD);
        params.put("emp_device_imei", "another-device");
        String[] reply = new String[1];
        // Logs in again with a different emp_device_imei. The one-element array is a holder the
        // lambda can write the response into.
        new HttpAsyncRequester(home, params, 1, (response, code) -> reply[0] = response);
        waitFor(() -> reply[0] != null);

        // The request that tapping tvWeekly makes from this device gets the reply that logs it
        // out, with the toast checked below.
        home.findViewById(R.id.tvWeekly).performClick();
        assertLoggedOut(home);
        assertEquals("You are logged in on another device", ShadowToast.getTextOfLatestToast());
    }
}
