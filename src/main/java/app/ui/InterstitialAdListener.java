package app.ui;

import brabelio.fairysnake.MyKernel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Rendering resumes when the interstitial is hidden or fails, and a hidden one loads the next.
 * A failed load is retried with the rewarded ad's backoff, counted in loadCount.
 */
public final class InterstitialAdListener implements MaxAdListener {
    public final AdState state;
    public final MyKernel kernel;

    public InterstitialAdListener(AdState state, MyKernel kernel) {
        this.state = state;
        this.kernel = kernel;
    }

    @Override
    public void onAdLoaded(MaxAd ad) { state.loadCount = 0; }

    @Override
    public void onAdDisplayed(MaxAd ad) { }

    @Override
    public void onAdClicked(MaxAd ad) { }

    @Override
    public void onAdHidden(MaxAd ad) {
        MyKernel.setRenderPaused(false);
        state.interstitialAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        MyKernel.setRenderPaused(false);
        state.loadCount++;
        AdState.retryLoad(state.loadCount, () -> state.interstitialAd.loadAd());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MyKernel.setRenderPaused(false);
        state.interstitialAd.loadAd();
    }
}
