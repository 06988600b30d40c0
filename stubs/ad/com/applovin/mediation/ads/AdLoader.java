/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Loads and shows one ad: a load succeeds while the device has a network, and fails after a
 * second without one. Every report reaches the listener on the main thread.
 */
final class AdLoader {
    static final int NO_NETWORK = -1009;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MaxAd ad;
    MaxAdListener listener;
    boolean ready, destroyed;

    AdLoader(Context context, MaxAd ad) {
        this.context = context;
        this.ad = ad;
    }

    void load() {
        if (destroyed) return;
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            main.post(() -> {
                ready = true;
                if (listener != null) listener.onAdLoaded(ad);
            });
        } else {
            MaxError error = error(NO_NETWORK, "no network");
            main.postDelayed(() -> {
                if (listener != null) listener.onAdLoadFailed(ad.getAdUnitId(), error);
            }, 1000);
        }
    }

    /** Shows a ready ad: displayed, then what the ad adds before it closes, then hidden. */
    void show(Runnable whileShown) {
        final boolean wasReady = ready;
        ready = false;
        main.post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, error(-1, "not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            whileShown.run();
            listener.onAdHidden(ad);
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() { return code; }

            @Override
            public String getMessage() { return message; }
        };
    }

    void destroy() {
        listener = null;
        ready = false;
        destroyed = true;
    }
}
