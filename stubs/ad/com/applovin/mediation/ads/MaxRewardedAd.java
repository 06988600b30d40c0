/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd implements MaxAd {
    private final String adUnitId;
    private final AdLoader loader;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        loader = new AdLoader(context, this);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId, context);
    }

    @Override
    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
        loader.listener = listener;
    }

    public void loadAd() { loader.load(); }

    public boolean isReady() { return loader.ready; }

    /** A rewarded ad that is watched to its end rewards the user once. */
    public void showAd() { loader.show(() -> listener.onUserRewarded(this, () -> 1)); }

    public void destroy() { loader.destroy(); }
}
