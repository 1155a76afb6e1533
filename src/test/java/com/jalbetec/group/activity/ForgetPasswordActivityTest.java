/*
 * Drives the password-reset screen reached from the splash screen through the login screen. An
 * empty user name must set the expected error on the field. After the known user is typed and the
 * button tapped, the test waits until Utils.isDialogShowing() is false, then compares the latest
 * alert dialog's message with the reply text.
 */
package com.jalbetec.group.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordActivityTest extends AppTest {

    @Test
    public void knownUserGetsTheServersReplyInADialog() {
        SplashActivity splash = start(SplashActivity.class, null);
        click(splash, R.id.btnLogin);
        LoginActivity login = next(splash, LoginActivity.class);
        // Dismisses the dialog that is showing when the login screen opens, before the
        // forget-password link under it is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        click(login, R.id.tvForgetPassword);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        click(forget, R.id.btnForgetPassword);
        assertEquals(forget.getString(R.string.msg_please_enter_user_name),
                String.valueOf(((EditText) forget.findViewById(R.id.etForgetPassUserName)).getError()));

        type(forget, R.id.etForgetPassUserName, USER);
        click(forget, R.id.btnForgetPassword);
        waitFor(() -> !Utils.isDialogShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password has been sent to your registered e-mail rahul.sharma@example.com",
                shadowOf(dialog).getMessage().toString());
    }
}
