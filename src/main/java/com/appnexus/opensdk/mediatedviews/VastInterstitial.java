/*
 * Full-screen activity that plays the video whose URL arrives as the "adUrl" extra. onCreate()
 * stacks a vertical layout holding the player view under a top-right close button. It sends taps
 * on the layout to the static PGVastInterstitial.mIC as clicks and hands the player to a
 * VideoPlayerController built in initUi(). onPause() and onResume() save and restore the playback
 * position. Any setup failure is logged and the activity finishes.
 */
package com.appnexus.opensdk.mediatedviews;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class VastInterstitial extends Activity {
	
	private VideoPlayerController mVideoPlayerController;
	private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
	private LinearLayout linLayout;
	/**
	 * These fields are static, so each new instance replaces the views seen through them.
	 */
	public static ImageButton close;
	public static View playPauseToggle;



	/** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		  try{
	        Intent intent = getIntent();
	        // If the extras are missing, the getString call below throws, and the catch turns that
	        // into finish().
	        Bundle extras = intent.getExtras();
	        final FrameLayout frame = new FrameLayout(this);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			frame.setLayoutParams(param);

			linLayout = new LinearLayout(this);
			linLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			mainLayoutParam.gravity = Gravity.CENTER;

	        linLayout.setLayoutParams(mainLayoutParam);

			// This must run after linLayout exists, because the player view is built with it. It
			// must also run before the addView below, where mVideoPlayerWithAdPlayback would
			// otherwise still be null.
			initUi(extras.getString("adUrl"));


			FrameLayout.LayoutParams closeButtonParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.TOP | Gravity.RIGHT);
			linLayout.addView(mVideoPlayerWithAdPlayback);

			linLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
				try{
					// A null mIC, left when no request has set it, is swallowed by the empty
					// catch, as is any other failure.
					PGVastInterstitial.mIC.onAdClicked();

				}
				catch (Exception e){

				}
				}
			});

			frame.addView(linLayout);

			// The button is added last so it lies above the layout.
			frame.addView(createCloseButton(),closeButtonParam);
			// Hides the button that createCloseButton() has just made visible.
			close.setVisibility(ImageButton.INVISIBLE);
	        setContentView(frame);
		  }
		  catch (Exception e){
			  Log.d("Error", e.getMessage());
			  finish();
		  }
	    }

	public ImageButton createCloseButton() {

		close = new ImageButton(this);
		close.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
		// Color 0 is fully transparent, leaving only the icon.
		close.setBackgroundColor(0);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		close.setVisibility(ImageButton.VISIBLE);

		return close;

	}

	protected void initUi(String videoUrl) {

		mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(this,linLayout);


		Button playButton = new Button(this);
		// The whole layout serves as the toggle view. playButton is never added to a layout.
		playPauseToggle = linLayout;

		mVideoPlayerController = new VideoPlayerController(this, mVideoPlayerWithAdPlayback, playButton, playPauseToggle,null, videoUrl);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The controller stays null when onCreate() failed before initUi() finished.
		if (mVideoPlayerController != null)
			mVideoPlayerController.savePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mVideoPlayerController != null)
			mVideoPlayerController.restorePosition();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
