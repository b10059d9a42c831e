// Stand-in for the Facebook Audience Network native ad container: only held in a field.
package com.facebook.ads;

public class NativeAdLayout {
}
