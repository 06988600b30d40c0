/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public final class MaxAdView extends FrameLayout implements MaxAd {
    private final String adUnitId;
    private final AdLoader loader;
    public final Map<String, String> extraParameters = new HashMap<>();

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        loader = new AdLoader(context, this);
    }

    @Override
    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdViewAdListener listener) { loader.listener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void loadAd() { loader.load(); }

    public void destroy() { loader.destroy(); }
}
