// Stand-in for Google Mobile Ads (not served here): a banner view that shows no ad, only an empty
// space of its size once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void loadAd(AdRequest request) {
        if (adSize == null) return;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (Math.max(adSize.getWidth(), 0) * density));
        setMinimumHeight((int) (adSize.getHeight() * density));
    }
}
