/*
 * Holds one shared instance, created on the first getInstance call. Its only state is the
 * interstitial ad, which is made and loaded on the first displayInterstitial call and kept for
 * later calls. The other methods are stateless helpers the screens call: a banner view for the
 * screen's container, the connection check and its alert, the permission check and keyboard
 * control.
 */
package com.veldanix.goodnight;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ad and utility helper: interstitial and banner ads, the connection check and its
 * alert, the permission check and the soft keyboard.
 */
public class InterAd {
    private static InterAd instance;
    private InterstitialAd interstitialAd;

    public interface MyCallback {
        void callbackCall();
    }

    public static InterAd getInstance() {
        if (instance == null) {
            instance = new InterAd();
        }
        return instance;
    }

    /**
     * Shows the interstitial when one is loaded, then runs the callback in any case: the caller's
     * navigation lives there.
     */
    public void displayInterstitial(Context context, MyCallback callback) {
        // Built with the application context so the ad object can outlive the activity that first
        // asked for it. Loading is asynchronous, so on this first call isLoaded is still false and
        // no ad is shown.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(context.getString(R.string.id_Interstitial));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Runs right after show returns, not when the ad is closed, so the caller's next screen
        // opens at the same time.
        callback.callbackCall();
    }

    public View showBanner(Context context) {
        AdView adView = new AdView(context);
        // Each call makes a new AdView, which the caller adds to its own container.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null and the device counts
        // as offline.
        return info != null && info.isConnected();
    }

    public void alert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Returns false at the first permission not granted; with no permissions passed it returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When no view has focus there is no window token to use, and nothing is hidden.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
