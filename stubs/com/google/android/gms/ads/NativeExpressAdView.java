// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView (see README.md): a native banner, shown as a green block.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context, 0xFF2E7D32);
    }
}
