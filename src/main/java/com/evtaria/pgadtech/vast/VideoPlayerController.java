/*
 * Drives one VAST video ad. A background thread downloads and parses the ad document; then the
 * main thread sets the player's path, reports onLoad and starts playback. Player callbacks keep
 * the playing flag current, and both the toggle and savePosition read that flag. Completion, a
 * player error, or any failure to fetch or parse shows the close button.
 */
package com.evtaria.pgadtech.vast;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches the VAST document from adUrl, plays the first MediaFile of its linear creative, and
 * shows VastInterstitial's close button when the video ends or fails.
 */
public class VideoPlayerController {

    private final VideoPlayer player;
    private final VastEventListener listener;
    private final Handler handler;
    /**
     * Set only by player callbacks, so it reflects what the player last reported, not what was
     * last requested.
     */
    private boolean playing;
    private boolean playingWhenSaved;
    private int savedPosition;

    public VideoPlayerController(Context context, VideoPlayer player, View playButton, View playPauseToggle,
            VastEventListener listener, final String adUrl) {
        this.player = player;
        this.listener = listener;
        // Bound to the main looper, so results from the loader thread reach the player and views
        // on the UI thread.
        handler = new Handler(context.getMainLooper());
        player.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                playing = true;
            }

            @Override
            public void onResume() {
                playing = true;
            }

            @Override
            public void onPause() {
                playing = false;
            }

            @Override
            public void onCompleted() {
                playing = false;
                showClose();
            }

            @Override
            public void onError() {
                playing = false;
                showClose();
            }
        });
        // A touch listener, so that a click listener on the same view still hears the tap.
        playPauseToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    togglePlayPause();
                }
                return false;
            }
        });
        // Parsing from a URL opens a network connection, which Android does not allow on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String mediaFile = fetchMediaFile(adUrl);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            play(mediaFile);
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showClose();
                        }
                    });
                }
            }
        }).start();
    }

    private static String fetchMediaFile(String adUrl) throws Exception {
        // Takes the first MediaFile anywhere in the document and trims surrounding whitespace.
        // item(0) is null when there is none, so getTextContent throws.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(adUrl)
                .getElementsByTagName("MediaFile").item(0).getTextContent().trim();
    }

    private void play(String mediaFile) {
        // The listener hears onLoad after the path is set but before playback starts.
        player.setVideoPath(mediaFile);
        if (listener != null) {
            listener.onLoad();
        }
        player.play();
    }

    private void togglePlayPause() {
        if (playing) {
            player.pause();
        } else {
            player.play();
        }
    }

    protected void showClose() {
        // Reads a static field of VastInterstitial, so that view must exist before any completion,
        // error or load failure reaches here.
        VastInterstitial.close.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the flag before pausing, because the pause callback clears playing.
     */
    public void savePosition() {
        savedPosition = player.getCurrentPosition();
        playingWhenSaved = playing;
        player.pause();
    }

    public void restorePosition() {
        // Resumes only if the video was playing at save time, so a video the user paused stays
        // paused.
        player.seekTo(savedPosition);
        if (playingWhenSaved) {
            player.play();
        }
    }
}
