/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
