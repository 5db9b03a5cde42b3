/*
 * Contract for a video player that plays, pauses, seeks and stops a video given by path, reports
 * its position and duration, and notifies registered PlayerCallback listeners of completion, play,
 * pause, resume and error.
 */
package com.evtaria.pgadtech.vast;

public interface VideoPlayer {

    public static interface PlayerCallback {        
        void onCompleted ( ) ;
        
        void onPlay( ) ;
        
        void onPause ( ) ;
        
        void onResume ( ) ;
        
        void onError ( ) ;
    }
    
    void play ( ) ;

    void seekTo ( int msec ) ;
    
    void pause ( ) ;
    
    void stopPlayback ( ) ;
    
    void enablePlaybackControls ( ) ;

    void disablePlaybackControls ( ) ;
    
    void addPlayerCallback ( VideoPlayer.PlayerCallback callback ) ;

    void removePlayerCallback ( VideoPlayer.PlayerCallback callback ) ;

    void setVideoPath ( String path ) ;
    
    int getCurrentPosition ( ) ;
    
    int getDuration( ) ;
    
}
