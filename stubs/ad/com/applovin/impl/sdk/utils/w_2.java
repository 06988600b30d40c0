/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.impl.sdk.utils;

/** An SDK-internal task that the game's MainRunnable runs for its other actions; here it only counts its runs. */
public final class w_2 {
    public static int runs;

    public static void k() {
        runs++;
    }
}
