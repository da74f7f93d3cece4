/*
 * A sample loaded into the shared SoundPool and identified by its sample id. play and repeat each
 * start a new stream at priority 0 and wrap its stream id in a handle.
 */
package com.ellelin.mobile.android.sound;

import com.ellelin.mobile.sound.PlayingSound;
import com.ellelin.mobile.sound.Sound;

public class AndroidSound implements Sound {

    int id;
    private AndroidSoundPlayer androidSoundPlayer;

    AndroidSound(AndroidSoundPlayer androidSoundPlayer, int id) {
        this.androidSoundPlayer = androidSoundPlayer;
        this.id = id;
    }

    @Override
    public PlayingSound play() {
        return new AndroidPlayingSound(androidSoundPlayer, androidSoundPlayer.playSound(id, 0, 0), this);
    }

    @Override
    public void destroy() {
        androidSoundPlayer.unloadSound(id);
    }

    @Override
    public PlayingSound repeat(int count) {
        // count is SoundPool's loop argument: 0 plays once, n plays n extra times (so 2 plays
        // three times), and -1 loops until stopped.
        return new AndroidPlayingSound(androidSoundPlayer, androidSoundPlayer.playSound(id, 0, count), this);
    }
}
