/*
 * Handle for one SoundPool stream started by AndroidSound. Volume, priority and stop act on its
 * stream id through the player's shared pool; an id of 0, returned when playing was skipped or
 * failed, names no playing stream.
 */
package com.ellelin.mobile.android.sound;

import com.ellelin.mobile.sound.PlayingSound;

class AndroidPlayingSound implements PlayingSound {

    private final int streamId;
    private final AndroidSound sound;
    private AndroidSoundPlayer androidSoundPlayer;

    public AndroidPlayingSound(AndroidSoundPlayer androidSoundPlayer, int streamId, AndroidSound sound) {
        this.androidSoundPlayer = androidSoundPlayer;
        this.streamId = streamId;
        this.sound = sound;
    }

    @Override
    public void setVolume(float left, float right) {
        androidSoundPlayer.soundPool.setVolume(streamId, left, right);
    }

    @Override
    public void setPriority(int priority) {
        androidSoundPlayer.soundPool.setPriority(streamId, priority);
    }

    @Override
    public void stop() {
        androidSoundPlayer.soundPool.stop(streamId);
    }

    public int getStreamId() {
        return streamId;
    }
}
