// Stands in for com.facebook.ads.AdError (Facebook Audience Network SDK); the stand-in never reports one.
package com.facebook.ads;

public class AdError {
    private AdError() {
    }
}
