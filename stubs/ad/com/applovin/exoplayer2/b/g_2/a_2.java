/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.exoplayer2.b.g_2;

/** An SDK-internal controller that the game hands a flag: whether to upload now. */
public final class a_2 {
    public boolean uploadNow;

    public static void j(a_2 controller, boolean uploadNow) {
        controller.uploadNow = uploadNow;
    }
}
