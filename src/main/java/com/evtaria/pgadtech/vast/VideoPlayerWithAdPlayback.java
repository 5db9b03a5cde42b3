/*
 * Wraps VideoView so callers see playback as three states, STOPPED, PLAYING and PAUSED. start,
 * pause, completion and errors move between the states, and each change is announced to every
 * registered callback.
 */
package com.evtaria.pgadtech.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoView that tells its callbacks when it plays, pauses, resumes, completes or fails.
 */
public class VideoPlayerWithAdPlayback extends VideoView implements VideoPlayer {

    private enum State { STOPPED, PLAYING, PAUSED }

    private final List<PlayerCallback> callbacks = new ArrayList<PlayerCallback>();
    /**
     * Starts STOPPED, so the first start reports onPlay. Completion and errors return here, so a
     * replay also reports onPlay.
     */
    private State state = State.STOPPED;

    public VideoPlayerWithAdPlayback(Context context, ViewGroup container) {
        super(context);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                state = State.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onCompleted();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                state = State.STOPPED;
                for (PlayerCallback callback : callbacks) {
                    callback.onError();
                }
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // and does not go on to call the completion listener.
                return true;
            }
        });
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void start() {
        super.start();
        // The state before this call picks the event. STOPPED gives onPlay, PAUSED gives onResume,
        // and a start while already PLAYING reports nothing.
        State previous = state;
        state = State.PLAYING;
        for (PlayerCallback callback : callbacks) {
            if (previous == State.STOPPED) {
                callback.onPlay();
            } else if (previous == State.PAUSED) {
                callback.onResume();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing while not playing still pauses VideoView but reports nothing, so onPause never
        // fires twice in a row.
        if (state == State.PLAYING) {
            state = State.PAUSED;
            for (PlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void enablePlaybackControls() {
        setMediaController(new MediaController(getContext()));
    }

    @Override
    public void disablePlaybackControls() {
        setMediaController(null);
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }
}
