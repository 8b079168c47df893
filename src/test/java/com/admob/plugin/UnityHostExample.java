/*
 * Plays through the calls a Unity game makes, from setContext and targeting through banners,
 * native banners, an interstitial and a rewarded video. It prints each event as the C# side would
 * receive it and prints the state of each banner popup, instead of asserting. Every call is
 * followed by frame(), so the loads and callbacks it posted run before the results are printed.
 * The plugin singleton is not reset here.
 */
package com.admob.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The start: plays the Unity game's part, which Unity can't play here. Not a test; run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private AdmobUnityPlugin plugin;

    /** Runs the main looper, as the frames between two of the game's calls would. */
    private static void frame() {
        // Without this, posted loads and their events would never run and nothing would be
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints each banner's popup: whether it shows, and where. */
    private void printPopups(String handlerField) throws Exception {
        // The handler field is private, so it is opened by reflection.
        Field field = AdmobUnityPlugin.class.getDeclaredField(handlerField);
        field.setAccessible(true);
        for (Map.Entry<String, PopupWindow> popup : ((BannerHandler) field.get(plugin)).popupWindowList.entrySet()) {
            // A hidden popup's placement is not printed, only the word hidden.
            if (!popup.getValue().isShowing()) {
                System.out.println("  popup " + popup.getKey() + ": hidden");
                continue;
            }
            // The width and height are printed in pixels, after the dp sizes have been converted
            // to the screen's density.
            WindowManager.LayoutParams place =
                    (WindowManager.LayoutParams) popup.getValue().getContentView().getRootView().getLayoutParams();
            System.out.println("  popup " + popup.getKey() + ": showing, gravity 0x" + Integer.toHexString(place.gravity)
                    + " at x=" + place.x + " y=" + place.y + ", " + place.width + " x " + place.height + " px");
        }
    }

    @Test
    public void playUnitysPart() throws Exception {
        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is set before setContext, so getCurrentActivity returns Unity's activity and the
        // popups go on it.
        UnityPlayer.currentActivity = unityActivity;
        plugin = AdmobUnityPlugin.getInstance();

        System.out.println("> setContext, initAdmob and targeting");
        plugin.setContext(unityActivity, new IAdmobListener() {
            @Override
            public void onAdmobEvent(String eventName, String type, String adID) {
                System.out.println("  C# receives: onAdmobEvent(\"" + eventName + "\", \"" + type + "\", \"" + adID + "\")");
            }
        });
        plugin.initAdmob("banner-ad-unit", "interstitial-ad-unit");
        plugin.setKeywords(new String[]{"game", "puzzle"});
        plugin.setGender(0);
        // Testing is on, so every request registers this device as a test device.
        plugin.setTesting(true);
        plugin.setForChildren(false);

        System.out.println("> showBannerRelative(320, 50, 7, 0, \"bottomBanner\") and showBannerAbsolute(0, 0, 20, 40, \"freeBanner\")");
        plugin.showBannerRelative(320, 50, 7, 0, "bottomBanner");
        // Width and height 0 let the plugin choose the banner size, as the size test shows for
        // relative shows.
        plugin.showBannerAbsolute(0, 0, 20, 40, "freeBanner");
        frame();
        printPopups("classicBannerHandler");
        System.out.println("> showNativeBannerRelative(320, 150, 1, 10, \"native-ad-unit\", \"topNative\")");
        plugin.showNativeBannerRelative(320, 150, 1, 10, "native-ad-unit", "topNative");
        frame();
        printPopups("nativeBannerHandler");

        System.out.println("> removeBanner(\"bottomBanner\") and removeNativeBanner(\"topNative\")");
        plugin.removeBanner("bottomBanner");
        // The removals only hide the popups, so printPopups still lists them as hidden.
        plugin.removeNativeBanner("topNative");
        frame();
        printPopups("classicBannerHandler");
        printPopups("nativeBannerHandler");
        System.out.println("> removeAllBanner()");
        plugin.removeAllBanner();
        frame();
        printPopups("classicBannerHandler");

        System.out.println("> loadInterstitial()");
        plugin.loadInterstitial();
        frame();
        System.out.println("  isInterstitialReady() = " + plugin.isInterstitialReady());
        System.out.println("> showInterstitial()");
        // After the show, isInterstitialReady prints false until another load.
        plugin.showInterstitial();
        frame();
        System.out.println("  isInterstitialReady() = " + plugin.isInterstitialReady());

        System.out.println("> loadRewardedVideo(\"video-ad-unit\")");
        plugin.loadRewardedVideo("video-ad-unit");
        frame();
        System.out.println("  isRewardedVideoReady() = " + plugin.isRewardedVideoReady());
        System.out.println("> showRewardedVideo()");
        // After the show, isRewardedVideoReady prints false, because the video was used up.
        plugin.showRewardedVideo();
        frame();
        System.out.println("  isRewardedVideoReady() = " + plugin.isRewardedVideoReady());
    }
}
