package com.admob.plugin;

import android.app.Activity;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.google.android.gms.ads.AdRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Base of all handlers: holds the ad-unit id, the listener and the targeting
 * settings that every ad request is built from.
 */
abstract class AdmobHandler {

    /**
     * Admob ad-unit id of this handler.
     */
    public String admobID;
    /**
     * Receives every ad event of this handler.
     */
    protected IAdmobListener listener;
    private String[] keywords;
    private int gender;
    private boolean isTesting;
    private boolean isForChildren;

    public void setAdmobID(String admobID) {
        this.admobID = admobID;
    }

    public void setListener(IAdmobListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTesting(boolean isTesting) {
        this.isTesting = isTesting;
    }

    public void setForChildren(boolean isForChildren) {
        this.isForChildren = isForChildren;
    }

    /**
     * Runs the runnable on the activity's UI thread, at once when called there, and returns when it
     * has run, so that the caller reads what it wrote.
     */
    static void runOnUiThreadAndWait(Activity activity, Runnable runnable) {
        FutureTask<Void> check = new FutureTask<Void>(runnable, null);
        activity.runOnUiThread(check);
        try {
            check.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * @return The activity that ads are shown on.
     */
    public Activity getContext() {
        return AdmobUnityPlugin.getCurrentActivity();
    }

    /**
     * Builds the ad request of every load from the targeting settings.
     *
     * @return New ad request.
     */
    public AdRequest getRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (keywords != null) {
            for (String keyword : keywords) {
                builder.addKeyword(keyword);
            }
        }
        builder.setGender(gender);
        builder.tagForChildDirectedTreatment(isForChildren);
        if (isTesting) {
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                // AdMob names a test device by the MD5 of its ANDROID_ID in upper-case hex.
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
                    builder.addTestDevice(String.format("%032X", new BigInteger(1, digest)));
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        return builder.build();
    }

    /**
     * @param activity Activity whose screen is measured.
     * @return Screen size in dp.
     */
    public Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density));
    }

    /**
     * Maps a position code, a 3 x 3 grid read row by row from the top left
     * (0 top-left ... 8 bottom-right), to a gravity.
     *
     * @param positionCode Position code from 0 to 8.
     * @return Gravity for the popup window, or NO_GRAVITY for an unknown code.
     */
    public int getLayoutGravityForPositionCode(int positionCode) {
        if (positionCode < 0 || positionCode > 8) {
            return Gravity.NO_GRAVITY;
        }
        int[] vertical = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
        int[] horizontal = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        return vertical[positionCode / 3] | horizontal[positionCode % 3];
    }
}
