// Stand-in for the Google Mobile Ads SDK's AdRequest (see README.md): it keeps what its builder got.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Takes the keywords, gender, test-device ids and child-directed flag from its Builder, copying
 * both sets so later builder calls leave a built request unchanged; the SDK's AdRequest also
 * carries members such as location and network extras, which this stub lacks.
 */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;
    private final int gender;
    private final Set<String> testDevices;
    private final boolean childDirected;

    private AdRequest(Builder builder) {
        keywords = new HashSet<String>(builder.keywords);
        gender = builder.gender;
        testDevices = new HashSet<String>(builder.testDevices);
        childDirected = builder.childDirected;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public int getGender() {
        return gender;
    }

    /** True when this device's id (the MD5 of ANDROID_ID, or of "emulator" without one) is a test device. */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((androidId == null ? "emulator" : androidId).getBytes("UTF-8"));
            return testDevices.contains(String.format("%032X", new BigInteger(1, digest)));
        } catch (Exception e) {
            return false;
        }
    }

    public static final class Builder {
        private final Set<String> keywords = new HashSet<String>();
        private int gender;
        private final Set<String> testDevices = new HashSet<String>();
        private boolean childDirected;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
