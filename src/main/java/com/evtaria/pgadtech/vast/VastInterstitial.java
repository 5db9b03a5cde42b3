/*
 * Activity that shows the ad from its adUrl extra in a full-screen layout with a close button on
 * top. onCreate builds a frame holding a vertical layout, lets initUi create the playback view and
 * controller from the URL, then adds the close button at the top right, hidden at first. It
 * registers itself in PGVastInterstitial.currentVastAd and publishes the close button, frame and
 * toggle view through static fields, which each new instance overwrites. The playback position is
 * saved on pause and restored on resume through the controller.
 */
package com.evtaria.pgadtech.vast;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class VastInterstitial extends Activity {

    private VideoPlayerController                mVideoPlayerController;
    private VideoPlayerWithAdPlayback   mVideoPlayerWithAdPlayback;
    private LinearLayout linLayout;
    public static ImageButton close;
    public static FrameLayout fl;
    public static View playPauseToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set before anything can fail, so the field points at this activity even when setup
            // throws and it finishes.
            PGVastInterstitial.currentVastAd = this;
            Intent intent = getIntent();
            Bundle bun = intent.getExtras();

            fl = new FrameLayout(this);
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fl.setLayoutParams(fllp);

            linLayout = new LinearLayout(this);
            linLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linLayoutParam.gravity = Gravity.CENTER;
            // Margins are in pixels, leaving a 2-pixel border inside the frame.
            linLayoutParam.setMargins(2, 2, 2, 2);
            linLayout.setLayoutParams(linLayoutParam);

            // Must run after linLayout exists, because the playback view and the toggle view are
            // both built on it; with no extras bun is null, so this throws and the catch finishes
            // the activity.
            initUi(bun.getString("adUrl"));

            FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            // Top and right margins of 50 pixels keep the button away from the screen corner.
            blp.setMargins(0, 50, 50, 0);

            // The playback layout is added before the close button, so the frame draws the button
            // above it.
            linLayout.addView(mVideoPlayerWithAdPlayback);
            fl.addView(linLayout);
            fl.addView(createCloseButton(), blp);
            // INVISIBLE, unlike GONE, keeps the button's space in the layout while it is hidden.
            close.setVisibility(View.INVISIBLE);
            setContentView(fl);

        } catch (Exception e) {
            // Any setup failure closes the activity instead of leaving a half-built screen.
            Log.d("Error", e.getMessage());
            finish();
        }
    }
    public ImageButton createCloseButton()
    {
        // Each call replaces the static close with a new button.
        close = new ImageButton(this);
        // The image comes from an embedded Base64 string turned into a drawable by Assets.
        Drawable drawable = Assets.getDrawableFromBase64(getResources(),"iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJ bWFnZVJlYWR5ccllPAAAA2hpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdp bj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6 eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0 NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJo dHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlw dGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEu MC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVz b3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1N Ok9yaWdpbmFsRG9jdW1lbnRJRD0ieG1wLmRpZDpGRUU5MjA4OTBDMjA2ODExODA4M0YyQ0E4QjA4 M0I1MCIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDo2MzBFQTlFQTYxMjAxMUUzQjhCRkRDNTJC NjI0NTY5OCIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDo2MzBFQTlFOTYxMjAxMUUzQjhCRkRD NTJCNjI0NTY5OCIgeG1wOkNyZWF0b3JUb29sPSJBZG9iZSBQaG90b3Nob3AgQ1M2IChNYWNpbnRv c2gpIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6QTlBRDI1 MTgxMDIwNjgxMTgwODNGMkNBOEIwODNCNTAiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6RkVF OTIwODkwQzIwNjgxMTgwODNGMkNBOEIwODNCNTAiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRm OlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6uekVTAAADwElEQVR42uyZXUgV QRTHvX5lGZVCWkpUWlhU+HD9qAcRNIoyQaV6sYfoQYKw8qUgK4LqWmJU9JhW0AfkQ4UFERFCL2Jh BqVkIopkaqIWpVh+bP+h/4Xltrt3Zu/erLgDP+S6Z878d3b2zDmzLk3Twv615gqJDokOiTZsySAL ZIMNYAmIBZNgFHSCFtAMWsHMbIl2gW2gDGwHUfz/CBgE4yASxIMkEMHr7eAmuAU+2BpZiLZBPmjS frUf4C7YA9aAuSCCdmJSokEi2Ao8oJP9PoNjtFcaX1VsDKjhoBPgDFiu6EPcRBF4QT+tIDNYouPB Ew70EKy2+ZT04g+B75yAYqdFLwYvKfgEH3uYQ2SBbvoudUq0WBJP6fSAg2L1rADvwBTY7IToCxR8 MkiCvaSBIdAPkgMRnUvBj4Is2Esxx7ttV7QIW81gjI/PzE6ErF2SorLBRj82Nyg8147oAnY+bWET Be7QrsqPmAw+/mGKt1rfE4xUyqIbwDhIMrm+gI9R36osBPfr7AZBjsXYdbRbryI6ifGz3sLxbs24 eXzsMn0Ee1sjiDTxnUObShXRJRJxM5ozayXcDT4aXG9jtDDzPYc3+lxF9Dk6T5N4ucyE1+o2DX1r BykSfu+BL2CRrGixnkcVkhmPJtfa/UQiPWfZZ52s6BYOEK4QY8UgMxaC34CVCv72s99vL2y4ScYq EvgxxWS9Elw3uTYECkG3gr+v/Bvje8FMtMak3qUwiBvkmFxbCPYqpvreomJGtggQb20vNw+ZRyni cJ/EmvYoLI8j7JMlu6avMeNKkHDuNonDwybCqyRFXwWTRkWGWYdyDpAnMcNGgt+CVeBUADP+CnQZ bUBWYjSWU2Y2m8Ank40jRSIc1uhqSV/E7E5zO5feXMTddbAIjbIQPSK5cRhtQBctQupB2hSoJkxH 2bHQT6o5ILlx6Ge82k960MFAME9VdCLL/BY/UUQE/8cgVWKdiiVxyY/NPt5Yhd3K5TgdlP+hymUp X+wupr62RM8Hr5mUZwRZsKjwH3CSigItbN0suXoUkh07VFPwZafOPXbS4XujrMsBztP/fb6Ijp0w lep2uhIH13A9/YqlERuMs7wtuh2wNoCjMXEAVMZaUWNEkc1zbJ2aLtNV4NPMU/IoxKpfOLf2Cp4m aYwSyk8tkPPpfHAY7ODvftAE2sAA82FxJp0AUnngnk7bHnAF1IEvs/ElIJ3CxcH6WhBnYDMFekEj aADPWGT8Fd9c4vgpI44VhxD7jTPfF+hni9CHopDo/1X0TwEGAMn4kfWfS4oUAAAAAElFTkSuQmCC");
        close.setImageDrawable(drawable);
        close.setPadding(0,0,0,0);
        // A transparent background and zero padding leave only the image visible, with no default
        // button frame.
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick (View view) {
                        finish();
                    }
                }

        );
        return close;
    }
    protected void initUi(String adurl) {
        // The playback view is given linLayout, and onCreate adds it to that same layout
        // afterwards.
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(this , linLayout) ;
        // This button is handed to the controller but is never placed in any layout here.
        View playButton = new Button(this);
        // The whole vertical layout serves as the play/pause toggle view, so the controller
        // receives the container itself as that view.
        playPauseToggle = linLayout;
        mVideoPlayerController = new VideoPlayerController(
                this ,
                mVideoPlayerWithAdPlayback ,
                playButton ,
                playPauseToggle ,
                null ,
                adurl);
    }

    @Override
    public void onPause ( ) {
        super.onPause() ;
        // The controller is null if onCreate failed before initUi ran, hence the check here and in
        // onResume.
        if ( mVideoPlayerController != null ) {
            mVideoPlayerController.savePosition() ;
        }
    }

    @Override
    public void onResume ( ) {
        super.onResume() ;
        if ( mVideoPlayerController != null ) {
            mVideoPlayerController.restorePosition() ;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig ) {
        super.onConfigurationChanged(newConfig) ;
    }
}
