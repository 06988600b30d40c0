/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd implements MaxAd {
    private final String adUnitId;
    private final AdLoader loader;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        loader = new AdLoader(context, this);
    }

    @Override
    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdListener listener) { loader.listener = listener; }

    public void loadAd() { loader.load(); }

    public boolean isReady() { return loader.ready; }

    public void showAd() { loader.show(() -> { }); }

    public void destroy() { loader.destroy(); }
}
