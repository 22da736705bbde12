/*
 * Stand-in for the RevMob ad SDK, which no package registry serves. It fetches no ads and opens
 * no connection: a session is always handed back at once, and its banners are plain views.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;

public class RevMob {

    /**
     * Starts a session. The listener is never called: the callers assign the returned session
     * only after this returns, and their not-started callback would start another session.
     */
    public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
        return new RevMob();
    }

    public RevMobBanner createBanner(Activity activity) {
        return new RevMobBanner(activity);
    }
}
