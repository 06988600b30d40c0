/*
 * Runs the kernel's ad flow: the banner, the rewarded ad that credits the engine, the interstitial
 * used when no rewarded ad is ready, load retries with growing delays, and the test-lab mode that
 * creates no ads. Each test launches the kernel, stops the game loop and marks the game running.
 * Reads through EngineProbe show what the engine was given. Connectivity is cut through
 * Robolectric's network shadow to force load failures.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.os.Looper;

import app.ui.AdState;
import app.ui.GameFlags;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * gameRunning is static and set by start(), so it is cleared to keep it from leaking into
     * later tests.
     */
    @After
    public void end() {
        GameFlags.gameRunning = false;
    }

    private MyKernel start() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();
        Host.idle();
        GameFlags.gameRunning = true;
        return kernel;
    }

    @Test
    public void rewardedAdCreditsTheEngineAndSaysSo() throws Exception {
        MyKernel kernel = start();
        assertEquals("the banner is in its container", 1, ((LinearLayout) kernel.findViewById(R.id.ad_container)).getChildCount());
        AdState ads = MyKernel.mAdMobile;
        assertTrue(ads.rewardedAd.isReady());
        int cash = EngineProbe.read("cash");
        kernel.showPopupAd(1, true);
        Host.idle();
        int credit = EngineProbe.read("cash") - cash;
        // The credit is not fixed but must be a positive multiple of 30, such as 30 or 60.
        assertTrue(credit >= 30 && credit % 30 == 0);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains(kernel.getString(R.string.you_have_been_rewarded)));
        assertTrue("the next one is loaded", ads.rewardedAd.isReady());
    }

    @Test
    public void withoutARewardedAdTheInterstitialShowsElseNothingIsCredited() throws Exception {
        MyKernel kernel = start();
        AdState ads = MyKernel.mAdMobile;
        // With the rewarded ad destroyed, showPopupAd(1, false) shows the interstitial instead.
        ads.rewardedAd.destroy();
        int cash = EngineProbe.read("cash");
        kernel.showPopupAd(1, false);
        Host.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(kernel.getString(R.string.interstitial_material)));
        // A paused value of 0 shows that rendering resumed once the interstitial was hidden.
        assertEquals(0, EngineProbe.read("paused"));
        assertTrue("a hidden interstitial loads the next", ads.interstitialAd.isReady());
        // showPopupAd(0, false) credits nothing and only shows a message.
        kernel.showPopupAd(0, false);
        Host.idle();
        assertEquals(cash, EngineProbe.read("cash"));
        assertEquals(kernel.getString(R.string.use_reward_gem_msg), ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void aFailedLoadRetriesWithBackoff() throws Exception {
        MyKernel kernel = start();
        AdState ads = MyKernel.mAdMobile;
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, the next rewarded load fails and one retry is counted.
        shadowOf(network).setActiveNetworkInfo(null);
        kernel.showPopupAd(1, true);
        Host.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ads.retryAttempt);
        shadowOf(network).setActiveNetworkInfo(connected);
        // Worked window: the retry has not loaded 2.9 s in but has by 3.1 s, which brackets the
        // first backoff delay; a success resets the attempt count to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(ads.rewardedAd.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ads.rewardedAd.isReady());
        assertEquals(0, ads.retryAttempt);
    }

    @Test
    public void aFailedInterstitialLoadRetriesWithBackoffAndTheLoadedOneShows() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // The network is cut before launch, so the first interstitial load fails at start-up. The
        // delays then double: the messages give 2 s before the second try and 4 s after the second
        // failure before the third, which succeeds once the network is back.
        shadowOf(network).setActiveNetworkInfo(null);
        MyKernel kernel = start();
        AdState ads = MyKernel.mAdMobile;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ads.loadCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("retried after 2 s, failed again", 2, ads.loadCount);
        shadowOf(network).setActiveNetworkInfo(connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(ads.interstitialAd.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("loaded 4 s after the second failure", ads.interstitialAd.isReady());
        assertEquals(0, ads.loadCount);
        ads.rewardedAd.destroy();
        kernel.showPopupAd(1, false);
        Host.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith(kernel.getString(R.string.interstitial_material)));
    }

    @Test
    public void onTestLabNoAdIsCreated() throws Exception {
        // Setting firebase.test.lab to true before launch puts the kernel in test-lab mode; the
        // setting is put back once the kernel has read it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "firebase.test.lab", "true");
        MyKernel kernel = start();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "firebase.test.lab", "false");
        assertTrue(MyKernel.mAdMobile.testLab);
        assertNull(MyKernel.mAdMobile.rewardedAd);
        assertEquals(0, ((LinearLayout) kernel.findViewById(R.id.ad_container)).getChildCount());
        int cash = EngineProbe.read("cash");
        kernel.showPopupAd(1, true);
        Host.idle();
        assertEquals(cash, EngineProbe.read("cash"));
    }
}
