// Stand-in for Facebook Audience Network's AdSettings: test device registration, which does nothing here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
