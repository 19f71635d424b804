// Stand-in for the ad SDK's AdError: no ad service can be reached here, so every load ends in NO_FILL.
package com.facebook.ads;

public class AdError {

    /**
     * Has no error code or message here, unlike the SDK's NO_FILL.
     */
    public static final AdError NO_FILL = new AdError();
}
