// Stand-in for the Facebook Audience Network banner: never loads an ad.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
