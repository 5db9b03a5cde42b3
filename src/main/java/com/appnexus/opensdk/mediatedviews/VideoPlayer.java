/*
 * Video player contract. It covers play, pause, stop, seeking and position in milliseconds,
 * duration, the video path, and turning controls on or off. Listeners registered through
 * add/removePlayerCallback hear play, pause, completion, resume and error.
 */
package com.appnexus.opensdk.mediatedviews;

public interface VideoPlayer {

	public void removePlayerCallback(PlayerCallback callback);

	public void addPlayerCallback(PlayerCallback callback);

	public void play();

	public void seekTo(int milliseconds);

	public int getDuration();

	public void pause();

	public int getCurrentPosition();

	public void disablePlaybackControls();

	public void enablePlaybackControls();

	public void stopPlayback();

	void setVideoPath(String videoUrl);

	public interface PlayerCallback {

		void onPlay();

		void onPause();

		void onCompleted();

		void onResume();

        void onError();

	}
}
