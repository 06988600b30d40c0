package app.ui;

import android.os.Handler;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;


public final class AdState {
	/** True on a Test Lab device, where no ad is created or shown. */
	public volatile boolean testLab;
	public volatile MaxAdView bannerView;
	/**
	 * Counts consecutive rewarded-ad load failures; it is reset to 0 on load and drives the retry
	 * delay.
	 */
	public int retryAttempt;
	public MaxInterstitialAd interstitialAd;
	public MaxRewardedAd rewardedAd;
	public int loadCount;
	public volatile boolean loading;

	/** Loads again after an exponential backoff, capped at 64 seconds, for this many failures in a row. */
	public static void retryLoad(final int failures, final Runnable load) {
		// Delays run 2 s after the first failure, 8 s after the third, and 64 s from the sixth on.
		final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failures)));
		// The no-argument Handler posts to the calling thread's Looper, so this callback must
		// arrive on a thread that has one.
		new Handler().postDelayed(load, delayMillis);
	}
}
