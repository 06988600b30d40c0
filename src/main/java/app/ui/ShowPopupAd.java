/*
 * Runnable that offers a reward through an ad and then reports the result. It tries a rewarded ad
 * first. If none is shown and iCount is positive, it tries an interstitial ad, and when no ad is
 * shown it calls MyKernel.addRewardedCash(0). The final message names cash or gems, mentions an
 * interstitial if one played, and adds the extra reward text when verboseMessages is true at the
 * end.
 */
package app.ui;

import android.util.Log;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class ShowPopupAd implements Runnable {
    public final MyKernel kernel;
    public final boolean isUsingCash;
    public final int iCount;

    public ShowPopupAd(MyKernel activity, boolean usingCash, int iRewardCount) {
        kernel = activity;
        isUsingCash = usingCash;
        iCount = iRewardCount;
    }

    @Override
    public void run() {
        GameFlags.enableFullScreenMode(kernel);
        // Clears the touch id that the last press stored in keyState.
        MyScreen.keyState = 0;
        boolean bAdShown;
        int kMsg;
        if (isUsingCash) {
            kMsg = R.string.use_reward_cash_msg;
        } else {
            kMsg = R.string.use_reward_gem_msg;
        }
        String message = MyScreen.altResources.getString(kMsg);
        // verboseMessages is cleared first, and this method sets it again only when a rewarded ad
        // is shown.
        MyKernel.verboseMessages = false;
        Log.i("game_log", "showPopupAd: preparing iCount = " + iCount);
        bAdShown = showRewardedAd();
        if (bAdShown) {
            MyKernel.verboseMessages = true;
        } else {
            if (iCount > 0) {
                bAdShown = showInterstitialAd();
                if (bAdShown) {
                    message = message + " " + MyScreen.altResources.getString(R.string.interstitial_material);
                } else {
                    MyKernel.addRewardedCash(0);
                }
            } else {
                MyKernel.addRewardedCash(0);
            }
        }
        if (MyKernel.verboseMessages) {
            message = message + " " + MyScreen.altResources.getString(R.string.gain_one_fix_material2);
        }
        kernel.showMessage(1, message);
        Log.v("game_log", "showPopupAd: finishing iCount = " + iCount);
    }

    // Shows the rewarded ad when ready, otherwise starts loading it
    private boolean showRewardedAd() {
        AdState adManager = MyKernel.mAdMobile;
        // Nothing is shown while the activity is finishing or while testLab is set. A missing ad
        // object also returns false without loading.
        if (!kernel.isFinishing() && !adManager.testLab) {
            MaxRewardedAd rewardedAd = adManager.rewardedAd;
            if (rewardedAd != null) {
                if (rewardedAd.isReady()) {
                    // Rendering is paused before the ad shows, and SettingsTouchListener resumes
                    // it on the next press.
                    MyKernel.setRenderPaused(true);
                    adManager.rewardedAd.showAd();
                    return true;
                }
                // An ad that is not ready starts loading and the method returns false, so the
                // popup falls back, and a later call may find the ad ready.
                adManager.rewardedAd.loadAd();
            }
        }
        return false;
    }

    // Shows the interstitial ad when ready, otherwise starts loading it
    private boolean showInterstitialAd() {
        AdState adManager = MyKernel.mAdMobile;
        if (!kernel.isFinishing() && !adManager.testLab) {
            MaxInterstitialAd interstitialAd = adManager.interstitialAd;
            if (interstitialAd != null) {
                if (interstitialAd.isReady()) {
                    MyKernel.setRenderPaused(true);
                    adManager.interstitialAd.showAd();
                    return true;
                }
                adManager.interstitialAd.loadAd();
            }
        }
        return false;
    }
}
