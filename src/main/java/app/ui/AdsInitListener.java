/*
 * Builds the app's ads once the ad SDK reports it is initialized, storing each ad object in the
 * shared AdState so the ad listeners can reach it later. When the firebase.test.lab system setting
 * reads "true", AdState.testLab is set and no ads are created. Otherwise a banner is added to the
 * given container, and interstitial and rewarded ads are created, each given a listener and
 * loaded.
 */
package app.ui;

import android.graphics.Color;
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

public final class AdsInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AdState owner;
    public final MyKernel kernel;
    /**
     * A containerId of 0 skips the banner.
     */
    public final int containerId;
    /**
     * The only constructor sets both flags to true, so interstitial and rewarded ads are built
     * whenever testLab is false.
     */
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
        String testLabSetting = Settings.System.getString(kernel.getContentResolver(), "firebase.test.lab");
        // Calling equals on the constant allows a null setting, which counts as not test lab.
        owner.testLab = "true".equals(testLabSetting);
        if (!owner.testLab) {
            if (containerId != 0) {
                ViewGroup container = (LinearLayout) kernel.findViewById(containerId);
                owner.bannerView = new MaxAdView(kernel.getString(R.string.banner_ad_unit), kernel);
                // bannerView is assigned before its listener is attached and loading starts, since
                // that listener reloads through owner.bannerView.
                owner.bannerView.setListener(new BannerAdListener(owner));
                // Height is the device's adaptive banner height converted from dp to pixels; width
                // matches the parent.
                int height = AppLovinSdkUtils.dpToPx(kernel, MaxAdFormat.BANNER.getAdaptiveSize(kernel).getHeight());
                owner.bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                owner.bannerView.setExtraParameter("adaptive_banner", "true");
                owner.bannerView.setBackgroundColor(Color.BLACK);
                owner.bannerView.loadAd();
                container.addView(owner.bannerView);
            }
            if (interstitialEnabled) {
                owner.interstitialAd = new MaxInterstitialAd(kernel.getString(R.string.interstitial_ad_unit), kernel);
                owner.interstitialAd.setListener(new InterstitialAdListener(owner, kernel));
                owner.interstitialAd.loadAd();
            }
            if (rewardedEnabled) {
                owner.rewardedAd = MaxRewardedAd.getInstance(kernel.getString(R.string.rewarded_ad_unit), kernel);
                owner.rewardedAd.setListener(new RewardedAdListener(owner, kernel));
                owner.rewardedAd.loadAd();
            }
        }
    }
}
