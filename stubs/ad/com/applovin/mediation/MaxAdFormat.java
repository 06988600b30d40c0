/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    /** The banner size in dp for this screen: the full width, 50 high, 90 from 728 dp wide. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.round(metrics.widthPixels / metrics.density);
        return new AppLovinSdkUtils.Size(width, width >= 728 ? 90 : 50);
    }
}
