// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): an
// interstitial ad view; show() puts the loaded ad in a full-screen dialog, and closing that dialog
// tells the listener.
package com.appnexus.opensdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAdView extends AdView {

    private int closeButtonDelay;

    public InterstitialAdView(Context context) {
        super(context);
    }

    public void setCloseButtonDelay(int closeButtonDelay) {
        // Stored only; the AppNexus SDK delays showing the interstitial's close button by this
        // much.
        this.closeButtonDelay = closeButtonDelay;
    }

    /**
     * Does nothing until an ad is loaded; a shown ad is used up.
     */
    public void show() {
        if (!isLoaded) {
            return;
        }
        isLoaded = false;
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adListener != null) {
                    adListener.onAdCollapsed(InterstitialAdView.this);
                }
            }
        });
        dialog.show();
    }
}
