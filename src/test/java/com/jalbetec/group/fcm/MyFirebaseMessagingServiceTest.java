/*
 * Tests the push messaging service in two parts: a new token travelling with login and logout, and
 * incoming messages handled by whether the app is in the foreground. A new service is built before
 * each test on the application context. A foreground notification is expected as a local
 * "pushNotification" broadcast. A background data message is expected as a tray notification that
 * opens SplashActivity.
 */
package com.jalbetec.group.fcm;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.jalbetec.group.AppTest;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.activity.SplashActivity;
import com.jalbetec.group.server.WebServiceStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    private Application app;
    private MyFirebaseMessagingService service;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate, so onNewToken and onMessageReceived can then be
        // called directly.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static JSONObject session() throws Exception {
        // The first stored session row, which the login wrote.
        return WebServiceStandIn.stored("sessions").getJSONObject(0);
    }

    @Test
    public void newTokenGoesUpWithLoginAndLogout() throws Exception {
        // The token arrives before login. It must be kept and sent with the login as emp_regid,
        // and the logout then sends it empty.
        service.onNewToken("token-1");
        MainHomeActivity home = login(USER, PASSWORD);
        assertEquals("token-1", session().getString("emp_regid"));

        home.showLogoutDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(home::isFinishing);
        assertEquals("", session().getString("emp_regid"));
    }

    @Test
    public void notificationInForegroundIsBroadcastAndDataInBackgroundGoesToTray() throws Exception {
        ArrayList<String> received = new ArrayList<>();
        // The receiver collects the "message" extra of each pushNotification broadcast, so the
        // list's size counts the broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        // Listing the app's own process with foreground importance makes the service treat the app
        // as visible.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("gcm.n.e", "1")
                .addData("gcm.n.body", "Meeting at 5").build());
        // Idling the main looper delivers the local broadcast made for the notification body
        // "Meeting at 5".
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("Meeting at 5"), received);

        // Cached importance makes the app count as in the background for the next messages.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        JSONObject data = new JSONObject().put("title", "New scheme").put("message", "10% off")
                .put("is_background", true).put("image", "").put("timestamp", "2024-03-05 14:30:00");
        // a message without payload is dropped
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("data", data.toString()).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // An empty payload object is enough for the message to be shown.
        data.put("payload", new JSONObject());
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("data", data.toString()).build());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("10% off", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // received is still one, so the background message went only to the tray and was not
        // broadcast.
        assertEquals(1, received.size());
    }
}
