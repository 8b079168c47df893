package com.admob.plugin;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * This is main plugin class, which manages all features. Also gives an access
 * to them.
 */
public class AdmobUnityPlugin {
    /**
     * These four handlers are created once in the constructor and are not reassigned in this
     * class.
     */
    private ClassicBannerHandler classicBannerHandler;
    private NativeBannerHandler nativeBannerHandler;
    private InterstitialHandler interstitialHandler;
    private VideoHandler videoHandler;
    private Activity contextActivity;

    /**
     * To get this context variable.
     *
     * @return Return context object.
     */
    public static Activity getCurrentActivity() {
        // Reads UnityPlayer.currentActivity by reflection on every call. If the lookup throws, for
        // example outside a Unity build, the message is printed and the last stored activity is
        // returned, which may be null. So is the last stored activity when Unity has none yet.
        try {
            final Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            final Field currentActivityField = unityPlayer.getField("currentActivity");
            // A lookup that finds an activity overwrites any activity passed to setContext.
            final Activity unityActivity = (Activity) currentActivityField.get(null);
            if (unityActivity != null) {
                getInstance().contextActivity = unityActivity;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return getInstance().contextActivity;
    }

    /**
     * Lazily created singleton. The constructor is public, but getCurrentActivity always stores
     * into this shared instance.
     */
    private static AdmobUnityPlugin instance;

    /**
     * Get static instance of this class.
     *
     * @return Returns an instance
     */
    public static AdmobUnityPlugin getInstance() {
        // Created on the first call; no lock is taken.
        if (instance == null) {
            instance = new AdmobUnityPlugin();
        }
        return instance;
    }

    /**
     * Constructor for creating instance of plugin and its managers/handlers.
     */
    public AdmobUnityPlugin() {
        classicBannerHandler = new ClassicBannerHandler();
        nativeBannerHandler = new NativeBannerHandler();
        interstitialHandler = new InterstitialHandler();
        videoHandler = new VideoHandler();
    }

    /**
     * Define admob codes for various admob ad-units.
     *
     * @param bannerID Sets Admob ad-unit Id for banner.
     * @param instID   Sets Admob ad-unit Id for interstitial.
     */
    public void initAdmob(String bannerID, String instID) {
        // Only the interstitial and classic banner ids are stored here. Native banners take their
        // id on each show call, and rewarded video takes it on each load.
        interstitialHandler.setAdmobID(instID);
        classicBannerHandler.setAdmobID(bannerID);
    }

    /**
     * It removes all active banners from screen. Mainly works with both Native
     * and classic banners.
     */
    public void removeAllBanner() {
        // This pattern is shared by every UI method below. With no activity the call does nothing;
        // otherwise the work is posted to the UI thread, and this method can return before it
        // runs.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    classicBannerHandler.removeAllBanner();
                    nativeBannerHandler.removeAllBanner();
                }
            });
        }
    }

    /**
     * Sets the context and the listener of all handlers for trigger events.
     *
     * @param ctx      Context object
     * @param listener Listener interface
     */
    public void setContext(Activity ctx, IAdmobListener listener) {
        // The activity stored here is replaced on the next getCurrentActivity call whenever the
        // UnityPlayer lookup succeeds.
        this.contextActivity = ctx;
        classicBannerHandler.setListener(listener);
        nativeBannerHandler.setListener(listener);
        interstitialHandler.setListener(listener);
        videoHandler.setListener(listener);
    }

    /**
     * This is collection of keywords which is helpful for admob to target ads
     * as per your type of game or similar games.
     *
     * @param keywords Sets keywords help to admob for optimize ads at game.
     */
    public void setKeywords(String[] keywords) {
        // Targeting settings fan out to all four handlers so every ad type uses the same values.
        classicBannerHandler.setKeywords(keywords);
        nativeBannerHandler.setKeywords(keywords);
        interstitialHandler.setKeywords(keywords);
        videoHandler.setKeywords(keywords);
    }

    /**
     * Set gender optional setting that sets the gender for targeting.
     *
     * @param gender Gender code.
     */
    public void setGender(int gender) {
        classicBannerHandler.setGender(gender);
        nativeBannerHandler.setGender(gender);
        interstitialHandler.setGender(gender);
        videoHandler.setGender(gender);
    }

    /**
     * Admob test mode.
     *
     * @param isTesting Enable test mode
     */
    public void setTesting(boolean isTesting) {
        classicBannerHandler.setTesting(isTesting);
        nativeBannerHandler.setTesting(isTesting);
        interstitialHandler.setTesting(isTesting);
        videoHandler.setTesting(isTesting);
    }

    /**
     * If true, AdMob will indicate to ad networks that the app should be
     * treated as child-directed for purposes like the Children's Online
     * Privacy Protection Act (COPPA).
     *
     * @param isForChildren Input true/false for child-directed treatment or not.
     */
    public void setForChildren(boolean isForChildren) {
        classicBannerHandler.setForChildren(isForChildren);
        nativeBannerHandler.setForChildren(isForChildren);
        interstitialHandler.setForChildren(isForChildren);
        videoHandler.setForChildren(isForChildren);
    }

    /************************************************************************************
     * Classic Banner Area
     ************************************************************************************/

    /**
     * Allows to create and show banner at absolute position. Banner will be
     * displayed on top and above all other objects.
     *
     * @param width  Set width of banner to display on-screen.
     * @param height Set height of banner to display on-screen.
     * @param x      Place ad banner by x horizontal position
     * @param y      Place ad banner by y verticle position
     * @param instanceName Set identification name to manage this instance
     */
    public void showBannerAbsolute(final int width, final int height, final int x, final int y, final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the classic id from initAdmob. If a banner with this name and the same
                    // size already exists, createBanner keeps it and only the show step below
                    // runs.
                    classicBannerHandler.createBanner(width, height, classicBannerHandler.admobID, instanceName);
                    // Passing true marks the banner so that the next repositionBanner call reloads
                    // it once.
                    classicBannerHandler.showBannerABS(instanceName, x, y, true);
                }
            });
        }
    }

    /**
     * Allows to create and show banner at relative position. Banner will be
     * displayed on top and above all other objects.
     *
     * @param width  Set width of banner to display on-screen.
     * @param height Set height of banner to display on-screen.
     * @param position Position code for placing the banner.
     * @param offY   If banner is near the top or bottom then use offset
     *               position.
     * @param instanceName Set identification name to manage this instance
     */
    public void showBannerRelative(final int width, final int height, final int position, final int offY, final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    classicBannerHandler.createBanner(width, height, classicBannerHandler.admobID, instanceName);
                    classicBannerHandler.showBannerRelative(instanceName, position, offY, true);
                }
            });
        }
    }

    /**
     * Pause/Hide the banner.
     *
     * @param instanceName Set identification name to manage this instance
     */
    public void removeBanner(final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only dismisses and pauses the banner. The view stays registered under its
                    // name and can be shown again without being recreated.
                    classicBannerHandler.hideBanner(instanceName);
                }
            });
        }
    }

    /************************************************************************************
     * Interstitial Area
     ************************************************************************************/

    /**
     * Loads interstitial object.
     */
    public void loadInterstitial() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialHandler.loadInterstitial();
                }
            });
        }
    }

    /**
     * Checks whether interstitial is loaded or not.
     *
     * @return Return true if actually loaded
     */
    public boolean isInterstitialReady() {
        // Runs on the caller's thread. The handler posts its check to the UI thread and waits for
        // its result.
        return interstitialHandler.isInterstitialReady();
    }

    /**
     * Shows the interstitial
     */
    public void showInterstitial() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialHandler.showInterstitial();
                }
            });
        }
    }

    /************************************************************************************
     * Video Area
     ************************************************************************************/

    /**
     * Loads video ad-unit and cache for future use.
     */
    public void loadRewardedVideo(final String videoID) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoHandler != null) {
                        videoHandler.loadRewardedVideo(videoID);
                    }
                }
            });
        }
    }

    /**
     * Shows the video if it is loaded.
     */
    public void showRewardedVideo() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoHandler != null) {
                        videoHandler.showRewardedVideo();
                    }
                }
            });
        }
    }

    /**
     * The last answer of isRewardedVideoReady. It starts false.
     */
    boolean isRewardedVideoSuccess = false;

    /**
     * Checks whether the rewarded video is loaded. The handler runs the check on
     * the UI thread, and the caller waits for its result.
     *
     * @return Current ready state.
     */
    public boolean isRewardedVideoReady() {
        if (getCurrentActivity() != null) {
            if (videoHandler != null) {
                isRewardedVideoSuccess = videoHandler.isRewardedVideoReady();
            }
        }
        // Without an activity there is no check, and this is the state from a previous call.
        return isRewardedVideoSuccess;
    }

    /************************************************************************************
     * Native Advanced Banner Area
     ************************************************************************************/

    /**
     * Allows to create and show banner at absolute position. Banner will be
     * displayed on top and above all other objects.
     *
     * @param width  Set width of banner to display on-screen.
     * @param height Set height of banner to display on-screen.
     * @param x      Place ad banner by x horizontal position
     * @param y      Place ad banner by y verticle position
     * @param admobID      Set native ad-unit id when request ad
     * @param instanceName Set identification name to manage this instance
     */
    public void showNativeBannerAbsolute(final int width, final int height, final int x, final int y,
                                         final String admobID, final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The id is only used when a new view is created. An existing instance with
                    // the same name and size keeps the id it was created with.
                    nativeBannerHandler.createBanner(width, height, admobID, instanceName);
                    nativeBannerHandler.showBannerABS(instanceName, x, y, true);
                }
            });
        }
    }

    /**
     * Allows to create and show banner at relative position. Banner will be
     * displayed on top and above all other objects.
     *
     * @param width  Set width of banner to display on-screen.
     * @param height Set height of banner to display on-screen.
     * @param position Position code for placing the banner.
     * @param offY   If banner is near the top or bottom then use offset
     *               position.
     * @param admobID      Set native ad-unit id when request ad
     * @param instanceName Set identification name to manage this instance
     */
    public void showNativeBannerRelative(final int width, final int height, final int position, final int offY,
                                         final String admobID, final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeBannerHandler.createBanner(width, height, admobID, instanceName);
                    nativeBannerHandler.showBannerRelative(instanceName, position, offY, true);
                }
            });
        }
    }

    /**
     * Pause/Hide the banner.
     *
     * @param instanceName Set identification name to manage this instance
     */
    public void removeNativeBanner(final String instanceName) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeBannerHandler.hideBanner(instanceName);
                }
            });
        }
    }
}
