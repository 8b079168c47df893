package com.admob.plugin;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.HashMap;

/**
 * Manages banners, holds lists for cached instances.
 */
abstract class BannerHandler extends AdmobHandler {

    /**
     * Define list for holds popup windows
     */
    protected HashMap<String, PopupWindow> popupWindowList = new HashMap<String, PopupWindow>();

    /**
     * List of banner objects
     */
    protected HashMap<String, View> bannerList = new HashMap<String, View>();

    /**
     * List of banner sizes
     */
    protected HashMap<String, AdSize> bannerSizeList = new HashMap<String, AdSize>();

    /**
     * List for holds reposition flags of banner ad. Need to manage whether
     * action is perform or not?
     */
    protected HashMap<String, Boolean> repositionList = new HashMap<String, Boolean>();

    /**
     * Abstract methods need to be defined on child classes
     */
    protected abstract View initAdView(String instanceName, String admobID, AdSize size);

    protected abstract void destroyView(View view);

    protected abstract void requestBannerAD(View view);

    /**
     * Removes all added banners from popup list and banner list.
     */
    public void removeAllBanner() {
        // hideBanner does not change the maps, so iterating over the keys here is unaffected. All
        // banners stay registered.
        for (String keyID : bannerList.keySet()) {
            hideBanner(keyID);
        }
    }

    /**
     * Creates new banner with manipulated property. If banner is already
     * available then it will destroy previous banner, creates new banner and
     * replaces old one.
     *
     * @param width  Set banner width.
     * @param height Set banner height.
     * @param admobID
     *          Set ID of AdMob ad-unit to reference while serving ad requests
     * @param instanceName Set identification name to manage this instance
     * @return instance name of banner
     */
    @SuppressLint("NewApi")
	public String createBanner(int width, int height, String admobID, String instanceName) {
        // Width and height go straight into AdSize. FULL_WIDTH/AUTO_HEIGHT (-1/-2) are replaced by
        // SMART_BANNER.
        AdSize newSize = new AdSize(width, height);
        // Set banner type, if width is FULL_WIDTH and height is AUTO_HEIGHT
        if (width == AdSize.FULL_WIDTH && height == AdSize.AUTO_HEIGHT) {
            newSize = AdSize.SMART_BANNER;
        }
        // If width is 0 and height is 0 then check screen and assign banner
        // type as per screen size.
        if (width == 0 && height == 0) {
            // Example: a screen x of 600 is below 728 but at least 468, so the size becomes
            // FULL_BANNER.
            Point screenPoint = getScreenSize(getContext());
            if (screenPoint.x >= 728)
                newSize = AdSize.LEADERBOARD; // 728*90
            else if (screenPoint.x >= 468)
                newSize = AdSize.FULL_BANNER; // 468*60
            else
                newSize = AdSize.BANNER; // 320*50
        }
        // If banner is already exists then destroy it and delete references.
        if (bannerList.containsKey(instanceName)) {
            // Only the size is compared. A call with the same size but a different admobID returns
            // the existing banner unchanged.
            AdSize oldSize = this.bannerSizeList.get(instanceName);
            if (oldSize.getWidth() != newSize.getWidth()
                    || oldSize.getHeight() != newSize.getHeight()) {
                // The old banner is hidden and destroyed, and all four map entries are dropped,
                // before the replacement is put under the same name.
                hideBanner(instanceName);
                View old = bannerList.remove(instanceName);
                destroyView(old);
                bannerSizeList.remove(instanceName);
                repositionList.remove(instanceName);
                popupWindowList.remove(instanceName);
            } else {
                return instanceName;
            }
        }
        // Create a new instance of adView and assign size and admob key
        View adContentView = initAdView(instanceName, admobID, newSize);
        // Add dynamic ad objects to the list to get cross reference at future
        // time
        bannerList.put(instanceName, adContentView);
        bannerSizeList.put(instanceName, newSize);
        repositionList.put(instanceName, true);
        // Create a popupwindow to show and hide banner at bottom and top.
        int popUpWindowWidth = (newSize.equals(AdSize.SMART_BANNER)) ? ViewGroup.LayoutParams.MATCH_PARENT
                : newSize.getWidthInPixels(getContext());
        int popUpWindowHeight = newSize.getHeightInPixels(getContext());
        final PopupWindow popupWindow = new PopupWindow(adContentView,
                popUpWindowWidth, popUpWindowHeight);
        int visibility = getContext().getWindow().getDecorView().getSystemUiVisibility();
        popupWindow.getContentView().setSystemUiVisibility(visibility);
        // bannerList and popupWindowList are always filled together, so later lookups treat a
        // popup as present for every registered banner.
        popupWindowList.put(instanceName, popupWindow);
        return instanceName;
    }

    /**
     * Show banner to specific position.
     *
     * @param position Position argument accepts only valid values. Show banner at
     *                 this position from our above methods.
     * @param offsetY  When banner is place below then it will stay above nav bar
     *                 or bottom menu on screen.
     * @param instanceName Display existing banner as per instance passed
     */
    public String showBannerRelative(String instanceName, int position, int offsetY,
                                     boolean isReposition) {
        // Retrieve saved instance of popup window and chances reposition is valid
        // or not.
        View bannerView = bannerList.get(instanceName);
        // An unknown instance name is ignored, and the name is still returned.
        if (bannerView == null)
            return instanceName;
        PopupWindow popupWindow = popupWindowList.get(instanceName);
        repositionList.put(instanceName, isReposition);
        // Dismissing first means a visible popup is moved to the new position rather than shown
        // twice.
        popupWindow.dismiss();
        if (!popupWindow.isShowing()) {
            int layoutGravity = getLayoutGravityForPositionCode(position);
            popupWindow.showAtLocation(
                    getContext().getWindow().getDecorView().getRootView(),
                    layoutGravity, 0, offsetY);
        }
        // A banner paused by hideBanner is resumed once its popup is shown again.
        resumeBanner(bannerView);
        // A new ad request is made on every show.
        requestBannerAD(bannerView);
        return instanceName;
    }

    /**
     * Show banner to specific position offset.
     *
     * @param x Set x horizontal position of ad
     * @param y Setup y vertical position of ad
     * @param instanceName Display existing banner as per instance passed
     */
    @SuppressLint("NewApi")
	public String showBannerABS(String instanceName, int x, int y, boolean isReposition) {
        // Retrieve saved instance of popup window and chances reposition is valid
        // or not.
        View bannerView = bannerList.get(instanceName);
        if (bannerView == null)
            return instanceName;
        // hideBanner pauses the view; resumeBanner below undoes that after the popup is shown
        // again.
        hideBanner(instanceName);
        PopupWindow popupWindow = popupWindowList.get(instanceName);
        repositionList.put(instanceName, isReposition);
        popupWindow.dismiss();
        if (!popupWindow.isShowing()) {
            // Position code 0 is used as the anchor for the x and y offsets.
            int layoutGravity = getLayoutGravityForPositionCode(0);
            popupWindow.showAtLocation(
                    getContext().getWindow().getDecorView().getRootView(),
                    layoutGravity, x, y);
        }
        resumeBanner(bannerView);
        requestBannerAD(bannerView);
        return instanceName;
    }

    /**
     * Allow position of banner by reference.
     *
     * @param instanceName Instance name of banner for reference. So that's why we need
     *                     to apply position on its related banner.
     */
    public void repositionBanner(String instanceName) {
        if (!bannerList.containsKey(instanceName))
            return;
        View bannerView = bannerList.get(instanceName);
        // The flag works once: the first reposition reloads the ad and clears it, and later calls
        // do nothing until a show call sets it again.
        if (repositionList.containsKey(instanceName)
                && repositionList.get(instanceName)) {
            repositionList.remove(instanceName);
            requestBannerAD(bannerView);
        }
    }

    /**
     * Hide banner as per key reference.
     *
     * @param instanceName Hide specific banner by instance name
     */
    public void hideBanner(String instanceName) {
        // Unknown names are ignored. The view and popup are kept for reuse.
        if (bannerList.containsKey(instanceName)) {
            View bannerView = bannerList.get(instanceName);
            PopupWindow popupWindow = popupWindowList.get(instanceName);
            popupWindow.dismiss();
            if (bannerView instanceof AdView) {
                AdView adView = (AdView) bannerView;
                adView.pause();
            }
            if (bannerView instanceof NativeExpressAdView) {
                NativeExpressAdView adView = (NativeExpressAdView) bannerView;
                adView.pause();
            }
        }
    }

    /**
     * Resume a banner view that hideBanner paused.
     */
    private void resumeBanner(View bannerView) {
        if (bannerView instanceof AdView) {
            AdView adView = (AdView) bannerView;
            adView.resume();
        }
        if (bannerView instanceof NativeExpressAdView) {
            NativeExpressAdView adView = (NativeExpressAdView) bannerView;
            adView.resume();
        }
    }

    // Property for easy reference

    class BannerPosition {
        public int position;
        public int x;
        public int y;
        public String param;

        public BannerPosition(int _position, int _x, int _y, String _param) {
            position = _position;
            x = _x;
            y = _y;
            param = _param;
        }
    }
}
