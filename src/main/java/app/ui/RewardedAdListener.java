package app.ui;

import android.os.Handler;

import brabelio.fairysnake.MyKernel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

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
	 * Reloads straight away so the next rewarded ad is ready.
	 */
	public final void onAdHidden(final MaxAd unused) {
		MyKernel.awardCredit(kernel, 300);
		MyKernel.setRenderPaused(false);
		state.rewardedAd.loadAd();
	}

	public final void onAdLoadFailed(final String unused, final MaxError unused2) {
		// Retry with exponential backoff, capped at 64 seconds
		state.retryAttempt ++;
		// Delays run 2 s after the first failure, 8 s after the third, and 64 s from the sixth on.
		final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, state.retryAttempt)));
		// The no-argument Handler posts to the calling thread's Looper, so this callback must
		// arrive on a thread that has one.
		new Handler().postDelayed(()-> state.rewardedAd.loadAd(), delayMillis);
	}

	public final void onAdDisplayFailed(final MaxAd unused, final MaxError unused2) {
		MyKernel.awardCredit(kernel, 0);
		MyKernel.setRenderPaused(false);
		state.rewardedAd.loadAd();
	}

	/**
	 * A successful load resets the backoff, so the next failure series starts again at 2 s.
	 */
	public final void onAdLoaded(final MaxAd unused) { state.retryAttempt = 0; }
}
