/*
 * Reacts to banner ad events by pausing and resuming the game's rendering through MyKernel: a
 * click pauses it, and a load or a failed load resumes it. Every other event is ignored.
 */
package app.ui;

import brabelio.fairysnake.MyKernel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdListener implements MaxAdViewAdListener {
    public final AdState owner;

    public BannerAdListener(AdState adManager) {
        this.owner = adManager;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        MyKernel.setRenderPaused(true);
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
    }


    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(String string, MaxError maxError) {
        MyKernel.setRenderPaused(false);
        // Each failed load starts another load of the same banner view stored in AdState.
        this.owner.bannerView.loadAd();
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        MyKernel.setRenderPaused(false);
    }
}
