package app.ui;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;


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
}
