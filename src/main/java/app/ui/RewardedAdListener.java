/*
 * Handles rewarded-ad events using the shared AdState. When the ad closes or fails to display, it
 * passes an amount to awardCredit, resumes rendering and starts loading the next ad. Failed loads
 * are retried through AdState.retryLoad with a growing delay, and a successful load resets the
 * failure count.
 */
package app.ui;

import brabelio.fairysnake.MyKernel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class RewardedAdListener implements MaxRewardedAdListener {
	public final AdState state;
	public final MyKernel kernel;

    public RewardedAdListener(AdState state, MyKernel kernel) {
		this.state = state;
		this.kernel = kernel;
	}

	public final void onRewardedVideoStarted(final MaxAd unused) { }

	public final void onRewardedVideoCompleted(final MaxAd unused) { }

	public final void onUserRewarded(final MaxAd unused, final MaxReward unused2) { }

	public final void onAdClicked(final MaxAd unused) { }

	public final void onAdDisplayed(final MaxAd unused) { }

	/**
	 * Passes 300 whenever the ad is hidden, whether or not onUserRewarded was called.
	 */
	public final void onAdHidden(final MaxAd unused) {
		MyKernel.awardCredit(kernel, 300);
		MyKernel.setRenderPaused(false);
		state.rewardedAd.loadAd();
	}

	public final void onAdLoadFailed(final String unused, final MaxError unused2) {
		// Retry with exponential backoff, capped at 64 seconds
		state.retryAttempt ++;
		// Example: the third failure in a row waits 2^3 = 8 seconds. From the sixth failure on,
		// the delay stays at 64 seconds.
		AdState.retryLoad(state.retryAttempt, ()-> state.rewardedAd.loadAd());
	}

	public final void onAdDisplayFailed(final MaxAd unused, final MaxError unused2) {
		// A display failure passes 0 instead of 300, then recovers the same way a hidden ad does.
		MyKernel.awardCredit(kernel, 0);
		MyKernel.setRenderPaused(false);
		state.rewardedAd.loadAd();
	}

	public final void onAdLoaded(final MaxAd unused) { state.retryAttempt = 0; }
}
