/*
 * Tests password changes reached from the profile screen's menu, covering the success path and
 * each validation message. open logs in, opens the profile from the drawer header and returns the
 * change-password activity. fill types all three fields. check fills the fields, clears old
 * errors, submits, and expects a single field error with no progress dialog, which shows the form
 * never reached the server.
 */
package com.jalbetec.group.activity;

import android.widget.EditText;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends AppTest {

    @Test
    public void rightCurrentPasswordChangesItForTheNextLogin() throws Exception {
        ChangePasswordActivity screen = open();
        fill(screen, PASSWORD, "rahul@456", "rahul@456");
        click(screen, R.id.btnChangePassword);
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The new password is stored in the first employees row, and the login that follows uses
        // it.
        assertEquals("rahul@456", WebServiceStandIn.stored("employees").getJSONObject(0).getString("emp_password"));
        login(USER, "rahul@456");
    }

    @Test
    public void eachWrongEntryShowsItsMessageAndTheServerRefusalStays() throws Exception {
        ChangePasswordActivity screen = open();
        check(screen, "", "a", "a", R.id.etCurrentPassword, R.string.msg_please_enter_current_password);
        // A wrong current password is caught on the device before any request, as the no-dialog
        // assertion in check confirms.
        check(screen, "wrong", "a", "a", R.id.etCurrentPassword, R.string.msg_enter_wrong_password);
        check(screen, PASSWORD, "", "a", R.id.etNewPassword, R.string.msg_please_enter_new_password);
        check(screen, PASSWORD, "a", "", R.id.etRetypeNewPassword, R.string.msg_retype_password);
        check(screen, PASSWORD, "a", "b", R.id.etRetypeNewPassword, R.string.msg_new_passowrd_not_matching);

        // changed meanwhile on the server: its message shows and the screen stays
        JSONArray employees = WebServiceStandIn.stored("employees");
        employees.getJSONObject(0).put("emp_password", "elsewhere");
        WebServiceStandIn.put("employees", employees);
        fill(screen, PASSWORD, "a", "a");
        click(screen, R.id.btnChangePassword);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("Current password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private static ChangePasswordActivity open() {
        ProfileActivity profile = ProfileActivityTest.fromDrawerHeader(login(USER, PASSWORD));
        waitFor(() -> !Utils.isDialogShowing());
        shadowOf(profile).clickMenuItem(R.id.action_change_password);
        return next(profile, ChangePasswordActivity.class);
    }

    private static void fill(ChangePasswordActivity screen, String current, String next, String retyped) {
        type(screen, R.id.etCurrentPassword, current);
        type(screen, R.id.etNewPassword, next);
        type(screen, R.id.etRetypeNewPassword, retyped);
    }

    private static void check(ChangePasswordActivity screen, String current, String next, String retyped,
                              int field, int message) {
        fill(screen, current, next, retyped);
        // Errors left from the previous case are cleared first, so the assertion reads only the
        // error this submit sets.
        for (int id : new int[]{R.id.etCurrentPassword, R.id.etNewPassword, R.id.etRetypeNewPassword})
            ((EditText) screen.findViewById(id)).setError(null);
        click(screen, R.id.btnChangePassword);
        assertEquals(screen.getString(message), ((EditText) screen.findViewById(field)).getError().toString());
        // A progress dialog here would mean the form was sent to the server despite the error.
        assertFalse("sent", Utils.isDialogShowing());
    }
}
