/*
 * Owns one SoundPool of up to 32 simultaneous streams on the music audio stream. It loads samples
 * from assets and starts streams at full volume and normal rate. onSuspend and onResume pause and
 * resume every stream through the pool's auto calls.
 */
package com.ellelin.mobile.android.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ellelin.mobile.sound.Sound;

public class AndroidSoundPlayer {

    SoundPool soundPool;
    private static final int STREAMS = 32;
    private AssetManager assets;
    private boolean paused;

    public AndroidSoundPlayer(AssetManager assets) {
        // The third argument, source quality, has no effect in SoundPool and is passed as 0.
        soundPool = new SoundPool(STREAMS, AudioManager.STREAM_MUSIC, 0);
        this.assets = assets;
    }

    public Sound loadSound(String fileName) {
        try {
            AssetFileDescriptor afd = assets.openFd(fileName);
            // load returns the sample id at once while decoding continues in the background, so
            // playing the sample right away may fail.
            AndroidSound sound = new AndroidSound(this, soundPool.load(afd, 0));
            afd.close();
            return sound;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void unloadSound(int soundId) {
        soundPool.unload(soundId);
    }

    int playSound(int soundId, int priority, int loop) {
        // 0 is SoundPool's failure value; it is also what callers get when playback is paused or
        // play throws.
        int streamId = 0;
        try {
            if (!this.paused) {
                // Volume 1.0 on both channels and rate 1.0, normal speed.
                streamId = soundPool.play(soundId, 1.0f, 1.0f, priority, loop, 1.0f);
            }
        } catch (Exception e) {
        }
        return streamId;
    }

    private void setVolume(int streamId, float leftVolume, float rightVolume) {
        soundPool.setVolume(streamId, leftVolume, rightVolume);
    }

    private void setPriority(int streamId, int priority) {
        soundPool.setPriority(streamId, priority);
    }

    private void stopSound(int streamId) {
        try {
            soundPool.stop(streamId);
        } catch (Exception e) {
        }
    }

    public void onPause() {

    }

    public void onUnpause() {

    }

    public void onSuspend() {
        // autoPause pauses every active stream, and autoResume resumes only the streams it paused.
        soundPool.autoPause();
    }

    public void onResume() {
        soundPool.autoResume();
    }
}
