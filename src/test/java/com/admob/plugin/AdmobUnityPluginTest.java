/*
 * Drives AdmobUnityPlugin through its public calls under Robolectric, the way the Unity game
 * would. Every event is recorded as "name/type/instance" in arrival order. Handlers, popups and
 * views are read from private fields by reflection and checked. Ad loads answer only when the main
 * looper is idled, so most tests call idle() between a call and its checks. In this setup an empty
 * ad-unit id makes a load fail, which the failure tests depend on.
 */
package com.admob.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Each feature goes through AdmobUnityPlugin as the Unity game calls it, on the
 * main looper, with the ads SDK's stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobUnityPluginTest {

    /**
     * Each test compares against exact ordered lists, so one extra or missing callback fails it.
     */
    private final List<String> events = new ArrayList<String>();
    private final IAdmobListener recorder = new IAdmobListener() {
        @Override
        public void onAdmobEvent(String eventName, String type, String adID) {
            events.add(eventName + "/" + type + "/" + adID);
        }
    };
    private Activity activity;
    private AdmobUnityPlugin plugin;

    @Before
    public void setUp() throws Exception {
        // The static instance field is reset so that getInstance builds a fresh plugin for each
        // test; otherwise handlers, popups and targeting would carry over from an earlier test.
        Field instance = AdmobUnityPlugin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getCurrentActivity prefers this field, so the plugin places popups on this activity.
        UnityPlayer.currentActivity = activity;
        plugin = AdmobUnityPlugin.getInstance();
        plugin.setContext(activity, recorder);
        // Tests that need a failing load call initAdmob again with an empty id.
        plugin.initAdmob("banner-unit", "interstitial-unit");
    }

    @After
    public void tearDown() {
        // The field is static, so leaving it set would hand this activity to the next test.
        UnityPlayer.currentActivity = null;
    }

    private void idle() {
        // Runs every task posted to the main looper, which includes ad loads and the callbacks
        // they send.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast to T is unchecked, so a wrong type argument fails with a ClassCastException at the
     * caller's assignment rather than here.
     */
    private <T> T handler(String field) throws Exception {
        Field handlerField = AdmobUnityPlugin.class.getDeclaredField(field);
        handlerField.setAccessible(true);
        @SuppressWarnings("unchecked")
        T handler = (T) handlerField.get(plugin);
        return handler;
    }

    private PopupWindow popup(String handlerField, String name) throws Exception {
        // Popups are keyed by the banner name given to the show call.
        return this.<BannerHandler>handler(handlerField).popupWindowList.get(name);
    }

    private static WindowManager.LayoutParams placement(PopupWindow popup) {
        // The window's layout params hold the gravity and offsets the popup was placed with.
        return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
    }

    @Test
    public void currentActivityIsUnitysAndFallsBackToTheGivenOne() {
        Activity given = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.setContext(given, recorder);
        // Unity's activity wins over the one given while it is set.
        assertSame(activity, AdmobUnityPlugin.getCurrentActivity());

        UnityPlayer.currentActivity = null;
        // setContext is called again after clearing Unity's activity, so the fallback is the
        // activity given most recently.
        plugin.setContext(given, recorder);
        assertSame(given, AdmobUnityPlugin.getCurrentActivity());
    }

    @Test
    public void initAdmobGivesTheBannerAndInterstitialTheirUnits() {
        // The empty interstitial unit makes only the interstitial fail, which shows that initAdmob
        // replaces both units.
        plugin.initAdmob("banner-unit", "");
        plugin.showBannerRelative(320, 50, 7, 0, "bottom");
        plugin.loadInterstitial();
        idle();
        assertTrue(events.contains("onAdLoaded/banner/bottom"));
        assertTrue(events.contains("onAdFailedToLoad/interstitial/defaultInterstitial"));
    }

    @Test
    public void targetingReachesTheRequestOfEveryAdType() throws Exception {
        // A fixed ANDROID_ID makes the MD5 id that getRequest adds match the one isTestDevice
        // computes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        plugin.setKeywords(new String[]{"puzzle", "cards"});
        plugin.setGender(2);
        plugin.setForChildren(true);
        // Targeting is set once on the plugin and must reach all four handlers.
        for (String field : Arrays.asList("classicBannerHandler", "nativeBannerHandler", "interstitialHandler", "videoHandler")) {
            AdmobHandler handler = handler(field);
            // Testing is off by default, so the first request has no test device for this phone.
            assertFalse(field, handler.getRequest().isTestDevice(activity));
            plugin.setTesting(true);
            AdRequest request = handler.getRequest();
            // Testing is turned off again, so the next handler's first assertion still sees it
            // off.
            plugin.setTesting(false);
            assertEquals(field, new HashSet<String>(Arrays.asList("puzzle", "cards")), request.getKeywords());
            assertEquals(field, 2, request.getGender());
            assertTrue(field, request.isTestDevice(activity));
        }
    }

    @Test
    public void classicBannerShowsAtRelativeAndAbsolutePlaces() throws Exception {
        // Code 7 is row 7 / 3 = 2 and column 7 % 3 = 1, which gives BOTTOM | CENTER_HORIZONTAL;
        // the offset 12 ends up in y.
        plugin.showBannerRelative(320, 50, 7, 12, "bottom");
        // An absolute show places at TOP | LEFT and passes 15 and 25 through unchanged as x and y.
        plugin.showBannerAbsolute(320, 50, 15, 25, "free");
        idle();
        PopupWindow bottom = popup("classicBannerHandler", "bottom");
        assertTrue(bottom.isShowing());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placement(bottom).gravity);
        assertEquals(12, placement(bottom).y);
        PopupWindow free = popup("classicBannerHandler", "free");
        assertTrue(free.isShowing());
        assertEquals(Gravity.TOP | Gravity.LEFT, placement(free).gravity);
        assertEquals(15, placement(free).x);
        assertEquals(25, placement(free).y);
        // Both loads answered during idle(), in the order the banners were shown.
        assertEquals(Arrays.asList("onAdLoaded/banner/bottom", "onAdLoaded/banner/free"), events);
    }

    @Test
    public void bannerSizeIsChosenReusedOrReplaced() throws Exception {
        BannerHandler banners = handler("classicBannerHandler");
        // -1 by -2 selects SMART_BANNER, whose popup takes the full width.
        plugin.showBannerRelative(-1, -2, 1, 0, "smart");
        assertEquals(AdSize.SMART_BANNER, banners.bannerSizeList.get("smart"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup("classicBannerHandler", "smart").getWidth());
        // With width and height 0 the screen width picks the size: the default screen gives
        // BANNER, 600dp gives FULL_BANNER and 800dp gives LEADERBOARD.
        plugin.showBannerRelative(0, 0, 1, 0, "auto");
        assertEquals(AdSize.BANNER, banners.bannerSizeList.get("auto"));
        RuntimeEnvironment.setQualifiers("w600dp-h800dp");
        plugin.showBannerRelative(0, 0, 1, 0, "auto600");
        assertEquals(AdSize.FULL_BANNER, banners.bannerSizeList.get("auto600"));
        RuntimeEnvironment.setQualifiers("w800dp-h1200dp");
        plugin.showBannerRelative(0, 0, 1, 0, "auto800");
        assertEquals(AdSize.LEADERBOARD, banners.bannerSizeList.get("auto800"));

        Object first = banners.bannerList.get("auto");
        plugin.showBannerRelative(320, 50, 1, 0, "auto");
        // The same size for the same name keeps the existing view.
        assertSame(first, banners.bannerList.get("auto"));
        plugin.showBannerRelative(468, 60, 1, 0, "auto");
        // A new size for the same name replaces both the view and its stored size.
        assertNotSame(first, banners.bannerList.get("auto"));
        assertEquals(new AdSize(468, 60), banners.bannerSizeList.get("auto"));
        idle();
        // Changing the qualifiers ran the looper. The replaced banner is destroyed: the load of its
        // reuse answers nothing, and the new banner's load answers.
        assertEquals(Arrays.asList("onAdLoaded/banner/smart", "onAdLoaded/banner/auto", "onAdLoaded/banner/auto600",
                "onAdLoaded/banner/auto800", "onAdLoaded/banner/auto"), events);
    }

    @Test
    public void positionCodesReadTheGridRowByRow() throws Exception {
        AdmobHandler handler = handler("classicBannerHandler");
        int[] expected = {
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT};
        for (int code = 0; code < expected.length; code++) {
            assertEquals("code " + code, expected[code], handler.getLayoutGravityForPositionCode(code));
        }
        // Codes outside 0 to 8 give NO_GRAVITY; 9 is the first of these.
        assertEquals(Gravity.NO_GRAVITY, handler.getLayoutGravityForPositionCode(9));
    }

    @Test
    public void failedBannerLoadIsRetriedOnceEachShow() {
        // The empty banner unit makes every banner load fail.
        plugin.initAdmob("", "interstitial-unit");
        plugin.showBannerRelative(320, 50, 7, 0, "broken");
        idle();
        // Two failures for one show are the first load and the single repositionBanner retry.
        assertEquals(Arrays.asList("onAdFailedToLoad/banner/broken", "onAdFailedToLoad/banner/broken"), events);
        plugin.showBannerRelative(320, 50, 7, 0, "broken");
        idle();
        // The second show adds exactly two more events, so the retry is allowed again once per
        // show and does not loop.
        assertEquals(4, events.size());
    }

    @Test
    public void removeBannerHidesOnlyThatBanner() throws Exception {
        plugin.showBannerRelative(320, 50, 7, 0, "bottom");
        plugin.showBannerRelative(320, 50, 1, 0, "top");
        plugin.removeBanner("bottom");
        // Only the named popup is hidden; the other stays on screen.
        assertFalse(popup("classicBannerHandler", "bottom").isShowing());
        assertTrue(popup("classicBannerHandler", "top").isShowing());
        // An absolute show brings the same named popup back.
        plugin.showBannerAbsolute(320, 50, 0, 0, "bottom");
        assertTrue(popup("classicBannerHandler", "bottom").isShowing());
        // A relative show after a hide resumes the paused banner, which shows its ad again.
        plugin.removeBanner("top");
        plugin.showBannerRelative(320, 50, 1, 0, "top");
        idle();
        // The cast assumes the banner view's background is a ColorDrawable; a zero colour would
        // mean nothing is drawn.
        ColorDrawable top = (ColorDrawable) this.<BannerHandler>handler("classicBannerHandler").bannerList.get("top").getBackground();
        assertNotEquals(0, top.getColor());
    }

    @Test
    public void nativeBannerShowsThroughAdmobNativeAd() throws Exception {
        // Native banners take their unit id on each call; code 4 is the grid centre.
        plugin.showNativeBannerRelative(320, 150, 4, 0, "native-unit", "center");
        // The empty unit makes this native banner fail twice, its load and its retry, while
        // "center" loads.
        plugin.showNativeBannerAbsolute(320, 150, 5, 6, "", "corner");
        idle();
        // The native handler stores AdmobNativeAd views in the same bannerList as classic banners.
        assertTrue(this.<BannerHandler>handler("nativeBannerHandler").bannerList.get("center") instanceof AdmobNativeAd);
        assertEquals(Gravity.CENTER, placement(popup("nativeBannerHandler", "center")).gravity);
        assertTrue(popup("nativeBannerHandler", "corner").isShowing());
        assertEquals(Arrays.asList("onAdLoaded/nativeBanner/center",
                "onAdFailedToLoad/nativeBanner/corner", "onAdFailedToLoad/nativeBanner/corner"), events);
    }

    @Test
    public void removeNativeBannerHidesIt() throws Exception {
        plugin.showNativeBannerRelative(320, 150, 4, 0, "native-unit", "center");
        plugin.removeNativeBanner("center");
        assertFalse(popup("nativeBannerHandler", "center").isShowing());
    }

    @Test
    public void removeAllBannerHidesClassicAndNativeBanners() throws Exception {
        plugin.showBannerRelative(320, 50, 7, 0, "bottom");
        plugin.showNativeBannerRelative(320, 150, 4, 0, "native-unit", "center");
        // One call hides the popups of both the classic and the native handler.
        plugin.removeAllBanner();
        assertFalse(popup("classicBannerHandler", "bottom").isShowing());
        assertFalse(popup("nativeBannerHandler", "center").isShowing());
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgain() {
        plugin.loadInterstitial();
        // Not ready before idle(), because the load only answers on the looper.
        assertFalse(plugin.isInterstitialReady());
        idle();
        assertTrue(plugin.isInterstitialReady());
        plugin.showInterstitial();
        idle();
        // Showing uses up the loaded ad, so another load is needed before the next show.
        assertFalse(plugin.isInterstitialReady());
        plugin.loadInterstitial();
        idle();
        assertTrue(plugin.isInterstitialReady());
        assertEquals(Arrays.asList("onAdLoaded/interstitial/defaultInterstitial", "onAdOpened/interstitial/defaultInterstitial",
                "onAdClosed/interstitial/defaultInterstitial", "onAdLoaded/interstitial/defaultInterstitial"), events);
    }

    /** Asks from another thread, as Unity's game thread does, while the main looper keeps running. */
    private boolean askFromGameThread(Callable<Boolean> question) throws Exception {
        // The question runs on a new thread while this thread keeps idling the main looper, so a
        // call that waits for the UI thread can finish instead of blocking.
        FutureTask<Boolean> answer = new FutureTask<Boolean>(question);
        new Thread(answer).start();
        // The loop waits up to 500 rounds of 10 ms; after that, get throws a TimeoutException if
        // no answer has come within one more second.
        for (int i = 0; i < 500 && !answer.isDone(); i++) {
            idle();
            Thread.sleep(10);
        }
        return answer.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void rewardedVideoLoadsShowsAndLoadsAgain() throws Exception {
        plugin.loadRewardedVideo("video-unit");
        idle();
        // Asked off the main thread, as Unity's game thread would ask.
        assertTrue(askFromGameThread(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugin.isRewardedVideoReady();
            }
        }));
        plugin.showRewardedVideo();
        idle();
        assertFalse(plugin.isRewardedVideoReady());
        plugin.loadRewardedVideo("video-unit");
        idle();
        assertTrue(plugin.isRewardedVideoReady());
        // The type and instance suffix is removed, because every event here ends in
        // "/rewardedVideo/defaultVideo".
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdOpened", "onRewardedVideoStarted",
                "onRewarded", "onRewardedVideoAdClosed", "onRewardedVideoAdLoaded").toString(),
                events.toString().replace("/rewardedVideo/defaultVideo", ""));
    }

    @Test
    public void rewardedVideoLoadsAgainAfterAFailedLoad() {
        // The empty unit fails the load; the failure must clear the loading flag, or the next load
        // could not start.
        plugin.loadRewardedVideo("");
        idle();
        plugin.loadRewardedVideo("video-unit");
        idle();
        assertTrue(plugin.isRewardedVideoReady());
        assertEquals(Arrays.asList("onRewardedVideoAdFailedToLoad/rewardedVideo/defaultVideo",
                "onRewardedVideoAdLoaded/rewardedVideo/defaultVideo"), events);
    }

    @Test
    public void eventsGoNowhereWithoutAListener() {
        // With no listener the proxies drop every event, but loads still run.
        plugin.setContext(activity, null);
        plugin.initAdmob("", "");
        plugin.showBannerRelative(320, 50, 7, 0, "quiet");
        plugin.loadInterstitial();
        idle();
        assertTrue(events.isEmpty());
        // The interstitial's empty unit failed, so it is not ready.
        assertFalse(plugin.isInterstitialReady());
    }
}
