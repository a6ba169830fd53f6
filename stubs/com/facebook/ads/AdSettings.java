// Stand-in for the Audience Network SDK's AdSettings, an ad service not served here: only the
// member the activity calls. It serves no ads.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
