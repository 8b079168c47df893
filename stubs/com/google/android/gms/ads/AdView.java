// Stand-in for the Google Mobile Ads SDK's AdView (see README.md): a classic banner, shown as a blue block.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, 0xFF1565C0);
    }
}
