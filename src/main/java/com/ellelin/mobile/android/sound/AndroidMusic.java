/*
 * A music track handle that owns its asset descriptor and its own stereo volume, and forwards
 * play, loop and stop to the shared AndroidMusicPlayer, which plays one track at a time.
 */
package com.ellelin.mobile.android.sound;

import android.content.res.AssetFileDescriptor;

import com.ellelin.mobile.sound.Music;

class AndroidMusic implements Music {
    final AndroidMusicPlayer musicPlayer;
    AssetFileDescriptor fd;
    /**
     * Both volumes start at 1 and are kept even while the track is not playing, so playMusic can
     * apply them when it starts.
     */
    float volumeLeft;
    float volumeRight;

    AndroidMusic(AndroidMusicPlayer musicPlayer, AssetFileDescriptor fd) {
        this.musicPlayer = musicPlayer;
        this.fd = fd;
        volumeLeft = 1f;
        volumeRight = 1f;
    }

    @Override
    public void play() {
        musicPlayer.playMusic(this, false);
    }

    @Override
    public void playLooped() {
        musicPlayer.playMusic(this, true);
    }

    @Override
    public void stop() {
        musicPlayer.stopMusic(this);
    }

    @Override
    public void setVolume(float left, float right) {
        this.volumeLeft = left;
        this.volumeRight = right;
        // Only the track the player currently holds may change the player's volume; for any other
        // track the stored values wait for its next play.
        if (musicPlayer.isCurrent(this)) {
            musicPlayer.setVolume(left, right);
        }
    }

    @Override
    public void destroy() {
        try {
            // Errors from closing are swallowed.
            fd.close();
        } catch (Exception e) {
        }
    }
}
