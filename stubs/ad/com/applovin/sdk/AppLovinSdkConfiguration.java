/* Stand-in for the AppLovin MAX ad SDK, which is not part of this project: only the members the game calls. */
package com.applovin.sdk;

/** What the SDK reports when it has started. */
public final class AppLovinSdkConfiguration {
}
