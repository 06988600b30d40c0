package app.ui;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.R;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Runs when the AppLovin SDK finishes initialising and creates the banner, interstitial and
 * rewarded ads against the kernel activity.
 */
public final class AdsInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AdState owner;
    public final MyKernel kernel;
    public final int containerId;
    public final boolean interstitialEnabled;
    public final boolean rewardedEnabled;

    public AdsInitListener(AdState adManager, MyKernel myKernel, int containerId) {
        this.owner = adManager;
        this.kernel = myKernel;
        this.containerId = containerId;
        this.interstitialEnabled = true;
        this.rewardedEnabled = true;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AdState adManager = this.owner;
        MyKernel myKernel = this.kernel;
        int containerId = this.containerId;
        boolean showInterstitial = this.interstitialEnabled;
        boolean showRewarded = this.rewardedEnabled;
        String testLabSetting = Settings.System.getString(myKernel.getContentResolver(), "firebase.test.lab");
        // On a Firebase Test Lab device this setting reads "true" and no ad of any kind is
        // created.
        adManager.testLab = "true".equals(testLabSetting);
        if (!adManager.testLab) {
            // A containerId of 0 means no banner. A non-zero id must name a LinearLayout, or the
            // cast fails.
            if (containerId != 0) {
                ViewGroup container = (LinearLayout) myKernel.findViewById(containerId);
                adManager.bannerView = new MaxAdView(myKernel.getString(R.string.banner_ad_unit), myKernel);
                adManager.bannerView.setListener(new BannerAdListener(adManager));
                // The height is the adaptive banner height for this device, converted from dp to
                // pixels; the width fills the parent.
                int height = AppLovinSdkUtils.dpToPx(myKernel, MaxAdFormat.BANNER.getAdaptiveSize(myKernel).getHeight());
                adManager.bannerView.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
                adManager.bannerView.setExtraParameter("adaptive_banner", "true");
                adManager.bannerView.setBackgroundColor(-16777216);
                adManager.bannerView.loadAd();
                // The load starts before the view is attached to its container.
                container.addView(adManager.bannerView);
            }
            if (showInterstitial) {
                adManager.interstitialAd = new MaxInterstitialAd(myKernel.getString(R.string.interstitial_ad_unit), myKernel);
                adManager.interstitialAd.setListener(new InterstitialAdListener(adManager, myKernel));
                adManager.interstitialAd.loadAd();
            }
            if (showRewarded) {
                adManager.rewardedAd = MaxRewardedAd.getInstance(myKernel.getString(R.string.rewarded_ad_unit), myKernel);
                adManager.rewardedAd.setListener(new RewardedAdListener(adManager, myKernel));
                adManager.rewardedAd.loadAd();
            }
        }
    }
}
