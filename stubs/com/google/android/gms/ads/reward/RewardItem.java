// Stand-in for the Google Mobile Ads SDK's RewardItem (see README.md): the plug-in reads none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
