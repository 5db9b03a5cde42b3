// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): an ad view
// that fetches no ad. A load succeeds when the device is connected and shows a plain placeholder
// naming the placement and the demographics it was given; a tap on the view is a click.
package com.appnexus.opensdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AdView extends FrameLayout {

    public enum GENDER { UNKNOWN, MALE, FEMALE }

    private final TextView placeholder;
    private String placementID;
    private boolean shouldServePSAs;
    private boolean opensNativeBrowser;
    private String age;
    private GENDER gender = GENDER.UNKNOWN;
    AdListener adListener;
    boolean isLoaded;

    AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBBDEFB);
        placeholder = new TextView(context);
        placeholder.setBackgroundColor(0xFFFFF59D);
        placeholder.setTextColor(Color.BLACK);
        addView(placeholder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked();
            }
        });
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        // Stored only; in the AppNexus SDK it makes clicks open in the device browser.
        this.opensNativeBrowser = opensNativeBrowser;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(GENDER gender) {
        this.gender = gender;
    }

    /**
     * The result reaches the listener later, on the main looper.
     */
    public void loadAd() {
        // No ad is requested here, unlike the AppNexus SDK: the connection state alone decides
        // between a load and a failure.
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    loaded();
                } else {
                    failed(ResultCode.NETWORK_ERROR);
                }
            }
        });
    }

    void loaded() {
        isLoaded = true;
        placeholder.setText("Ad " + placementID + " (age " + age + ", " + gender + ")");
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    void failed(ResultCode resultCode) {
        if (adListener != null) {
            adListener.onAdRequestFailed(this, resultCode);
        }
    }

    void clicked() {
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }
}
