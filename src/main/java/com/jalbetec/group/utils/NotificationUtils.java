/*
 * Builds and posts tray notifications for push messages. showNotificationMessage wraps the given
 * intent in a PendingIntent, then either posts a text notification at once or downloads the image
 * on a new thread and posts a picture notification, falling back to text if the download fails.
 * Both kinds go through getBuilder, which creates the channel and sets the title, text, tap
 * action, time and sound. Text and picture notifications use two different ids, so one of each can
 * sit in the tray, and a new one of the same kind replaces the last. isAppIsInBackground and
 * playNotificationSound are separate helpers that don't touch the tray.
 */
package com.jalbetec.group.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;

import java.text.ParseException;
import java.util.List;

/**
 * Push messages in the notification tray: a tap opens the intent handed in. A message with an
 * image shows it big, once it is downloaded.
 */
public class NotificationUtils {

    /**
     * Used for resources, system services and Glide, including from the download thread.
     */
    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * The image is downloaded off the calling thread; when it can't be had, the plain message is
     * shown instead.
     */
    public void showNotificationMessage(final String title, final String message, final String timeStamp,
                                        Intent intent, final String imageUrl) {
        // A null or empty message posts nothing, even when an image URL is given.
        if (TextUtils.isEmpty(message))
            return;

        // Every call uses request code 0, so FLAG_CANCEL_CURRENT cancels an earlier matching
        // pending intent and the tap carries this message's extras. FLAG_IMMUTABLE is only added
        // from API 23, the level where it exists.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        if (TextUtils.isEmpty(imageUrl)) {
            showSmallNotification(title, message, timeStamp, pendingIntent);
            return;
        }
        // Glide's submit().get() blocks until the download ends, so it can't run on the calling
        // thread; the notification is then posted from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(mContext).asBitmap().load(imageUrl).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null)
                    showSmallNotification(title, message, timeStamp, pendingIntent);
                else
                    showBigNotification(bitmap, title, message, timeStamp, pendingIntent);
            }
        }).start();
    }

    private NotificationCompat.Builder getBuilder(String title, String message, String timeStamp,
                                                  PendingIntent pendingIntent) {
        String channelId = mContext.getString(R.string.default_notification_channel_id);
        // Channels only exist from API 26. Creating a channel whose id already exists doesn't add
        // a second one, so doing it on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    mContext.getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT);
            getNotificationManager().createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.noti_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void showSmallNotification(String title, String message, String timeStamp,
                                       PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getBuilder(title, message, timeStamp, pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // A fixed id, so each new text notification replaces the previous one rather than
        // stacking.
        getNotificationManager().notify(Const.NOTIFICATION_ID, builder.build());
    }

    private void showBigNotification(Bitmap bitmap, String title, String message, String timeStamp,
                                     PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getBuilder(title, message, timeStamp, pendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title)
                        .setSummaryText(message).bigPicture(bitmap));
        // Kept apart from NOTIFICATION_ID, so a picture notification doesn't replace a text one,
        // and the reverse.
        getNotificationManager().notify(Const.NOTIFICATION_ID_BIG_IMAGE, builder.build());
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Plays the default notification sound, for a message that arrives while the app is open.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, alarmSound);
            if (ringtone != null)
                ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless a foreground process of this app is running.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A null process list counts as being in the background.
        if (runningProcesses == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only foreground processes with a package list are checked. A process belongs to this
            // app when any entry of its package list equals this package name.
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || processInfo.pkgList == null)
                continue;
            for (String activeProcess : processInfo.pkgList) {
                if (activeProcess.equals(context.getPackageName()))
                    return false;
            }
        }
        return true;
    }

    /**
     * The message's time stamp ("yyyy-MM-dd HH:mm:ss"), or now when it has none.
     */
    private static long getTimeMilliSec(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                // get24DateFormat builds a new SimpleDateFormat on each call, so parsing on the
                // download thread shares no formatter state. A string that doesn't parse is logged
                // and falls through to the current time.
                return Utils.get24DateFormat().parse(timeStamp).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }
}
