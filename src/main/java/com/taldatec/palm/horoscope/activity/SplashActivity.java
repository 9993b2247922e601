/*
 * Plays a bundled raw video muted on a SurfaceView as the opening screen, then opens the main
 * screen and finishes when playback completes. If the main activity is already running, it goes
 * straight there without creating the player. onPause saves the playback position and onResume
 * seeks back and resumes, and onDestroy releases the player.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.taldatec.palm.horoscope.HoroscopeApp;
import com.taldatec.palm.horoscope.R;

import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.listener.BroadcastActivity;

import java.io.IOException;

public class SplashActivity extends BroadcastActivity implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public SurfaceView videoSurface;
    /**
     * -1 means playback was never paused, so onResume does not seek or start the player.
     */
    public int playbackPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return leaves mediaPlayer null, which onDestroy checks before touching it.
        if (HoroscopeApp.isMainActivityRunning) {
            MainActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        Analytics.getInstance().logEvent("start_page_show");
        videoSurface = findViewById(R.id.video_view);
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        // Plays on the alarm stream with both channel volumes at 0, so the video is silent.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mediaPlayer.setVolume(0,0);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            Resources resources = getResources();
            AssetFileDescriptor fileDescriptor = resources.openRawResourceFd(R.raw.video);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed right away.
            fileDescriptor.close();
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Preparation is synchronous; an IOException is only printed and leaves the player
            // without a source.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Hands the surface to the player once it exists so video frames have a place to render.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (playbackPosition >= 0 && mediaPlayer != null) {
            // Restores the saved position and restarts playback, so completion still opens the
            // main screen.
            mediaPlayer.seekTo(playbackPosition);
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Guards against calling start on a player that is already playing.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
