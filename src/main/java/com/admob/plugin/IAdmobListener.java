package com.admob.plugin;

/**
 * Interface to get submit responses from handlers and redirect it to Unity3d.
 */
public interface IAdmobListener {
    /**
     * @param eventName Accepts one of responses.
     * @param type      Select type of ad for handling its query.
     * @param adID      Admob on which action is performed
     */
    public void onAdmobEvent(String eventName, String type, String adID);
}
