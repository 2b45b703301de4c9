// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), a device service.
// Fixes come from the position a run sets with setTestLocation (errorCode 0, "lat,lng" as address);
// with none set, an error fix (errorCode 12). startLocation delivers a fix at once and then every
// option interval (once only with isOnceLocation), on the main looper; stopLocation ends it. Background
// mode shows its notification as the SDK's foreground service does, and removes it when asked.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Locale;

public class AMapLocationClient {
    private static double[] testLocation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started, background;
    private int notificationId;

    /** Sets the position every client reports from now on. */
    public static void setTestLocation(double latitude, double longitude) {
        testLocation = new double[]{latitude, longitude};
    }

    /** Back to no position: clients report error fixes. */
    public static void clearTestLocation() { testLocation = null; }

    public AMapLocationClient(Context context) { this.context = context.getApplicationContext(); }

    public void setLocationListener(AMapLocationListener l) { listener = l; }
    public AMapLocationClientOption getLocationOption() { return option; }
    public void setLocationOption(AMapLocationClientOption o) { option = o; }
    public boolean isStarted() { return started; }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
        background = true;
        this.notificationId = notificationId;
        if (notification != null) context.getSystemService(NotificationManager.class).notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (background && removeNotification) context.getSystemService(NotificationManager.class).cancel(notificationId);
        background = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!started) return;
            AMapLocation fix = new AMapLocation("amap");
            double[] at = testLocation;
            if (at != null) {
                fix.setLatitude(at[0]);
                fix.setLongitude(at[1]);
                fix.setAddress(String.format(Locale.US, "%.6f,%.6f", at[0], at[1]));
            } else {
                fix.setErrorCode(12);
                fix.setErrorInfo("定位失败，无定位结果");
            }
            fix.setTime(System.currentTimeMillis());
            if (listener != null) listener.onLocationChanged(fix);
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
        }
    };
}
