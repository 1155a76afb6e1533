/*
 * On a location provider change, reads whether GPS is now on. For a logged-in user with network,
 * it posts that flag with the employee code and device id through HttpAsyncRequester, and the
 * reply comes back to onTaskCompleted on the main thread.
 */
package com.jalbetec.group.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.requests.OnTaskCompleteListener;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

/**
 * Registered by MyApp for PROVIDERS_CHANGED: for a logged-in employee, reports whether GPS is on
 * to the server.
 */
public class GpsLocationOnOffReceiver extends BroadcastReceiver implements OnTaskCompleteListener {

    /**
     * Kept for onTaskCompleted, which runs after onReceive has returned. It holds the application
     * context, so it does not keep the broadcast's context alive.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Nothing is queued when the user is logged out or offline. A change made then is never
        // reported, and the GPS state already read is dropped.
        if (!PreferenceHelper.getInstance(context).isLogin() || !Utils.isNetworkAvailable(context))
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put(Const.PARAMS.URL, Const.SERVICE_URL.EMP_GPS_STATUS);
        params.put(Const.PARAMS.EMP_CODE, PreferenceHelper.getInstance(context).getEmpCode());
        params.put(Const.PARAMS.EMP_DEVICE_IMEI, PreferenceHelper.getInstance(context).getImei());
        params.put(Const.PARAMS.IS_GPS_ON, isGpsOn ? "1" : "0");
        new HttpAsyncRequester(context, params, Const.SERVICE_CODE.EMP_GPS_STATUS, this);
    }

    /**
     * Nothing to show; a reply saying the session has ended logs the employee out.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        ParsingController.getInstance(context).isSucessWithoutMessage(response);
    }
}
