package com.jalbetec.group.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate between message receiver.
 */

public final class CommonUtilities {

    public static final String REGID = "regid";
    public static final String DISPLAY_REGISTER_GCM = "com.unominda.REGISTER_GCM";

    public static final String TAG = "SampleApp GCM";

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Intent's action used to broadcast message receiver's events.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.unominda.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * <p/>
     * This method defines a message receiver protocol.
     * If other message receiver needs to be used, message receiver can be
     * updated only in this method.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read the text from EXTRA_MESSAGE.
        // Changing either constant changes what they receive.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Sent as a broadcast, so every receiver registered for this action gets the message, and
        // none does if none is registered.
        context.sendBroadcast(intent);
    }

    public static final String RESULT = "result";
}
