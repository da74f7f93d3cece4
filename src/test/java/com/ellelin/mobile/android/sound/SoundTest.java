/*
 * Tests sound effects played through SoundPool and music played through MediaPlayer, including how
 * both follow the activity's pause, stop and restart. The `Pool` shadow appends each load, play,
 * stop and automatic pause or resume to a static log, which `setUp` clears after the game starts.
 * `setUp` also collects every new MediaPlayer shadow in `players`, in creation order. `await`
 * waits until a given player exists and is in a given state.
 */
package com.ellelin.mobile.android.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.media.SoundPool;
import android.os.Looper;

import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;
import com.ellelin.mobile.android.NativeApp;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.Pool.class)
public class SoundTest {
    /** Robolectric's SoundPool, also noting loads (as sample ids), plays, stops and auto pause/resume. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Static so the test can read what every shadowed pool recorded.
         */
        static final List<String> log = new ArrayList<>();

        @Implementation protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            log.add("load " + length);
            // The log size serves as the sample id, so two loads give ids 1 and 2. The logged
            // length is the size of the loaded data.
            return log.size();
        }
        @Implementation protected int _play(int id, float l, float r, int priority, int loop, float rate) {
            log.add("play " + id + " " + loop);
            // Adding 10 keeps stream ids apart from sample ids in the log, so "stop 11" names a
            // stream.
            return super._play(id, l, r, priority, loop, rate) + 10;
        }
        @Implementation protected void stop(int stream) { log.add("stop " + stream); }
        @Implementation protected void autoPause() { log.add("autoPause"); }
        @Implementation protected void autoResume() { log.add("autoResume"); }
    }

    ActivityController<MainActivity> c;
    MainActivity a;
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        c = StartGame.start();
        a = c.get();
        Pool.log.clear();
        // Registered after the game started, so only players created from here on are collected.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
    }

    void await(int player, State state) {
        Settle.until(a, () -> players.size() > player && players.get(player).getState() == state);
    }

    void playFor1500ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void effects() {
        NativeApp.loadSound("a.ogg");
        // Loading the same file again loads it a second time; the log shows two loads, and this
        // sound plays sample 2.
        AndroidSound s = (AndroidSound) NativeApp.loadSound("a.ogg");
        s.play();
        // `repeat(2)` plays with loop count 2, and `stop` stops that stream.
        s.repeat(2).stop();
        // Pausing the activity pauses every pool stream and restarting resumes them; stopping in
        // between adds nothing to the log.
        c.pause().stop().restart();
        assertEquals(List.of("load 4", "load 4", "play 2 0", "play 2 2", "stop 11", "autoPause", "autoResume"),
                Pool.log);
    }

    @Test
    public void music() {
        AndroidMusic m = (AndroidMusic) NativeApp.loadMusic("a.ogg");
        // Gives that file's data source a duration of 1000 ms so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.fd.getFileDescriptor(), m.fd.getStartOffset(),
                m.fd.getLength()), new MediaInfo(1000, 0));
        m.playLooped();
        m.setVolume(0.5f, 0.25f);
        await(0, STARTED);
        // After 1500 ms, past the 1000 ms length, the looped player is still playing.
        playFor1500ms();
        assertEquals(STARTED, players.get(0).getState());
        c.pause();
        await(0, PAUSED);
        c.resume();
        await(0, STARTED);
        // Suspend releases the player; the next start makes a new one and plays again.
        c.pause().stop();
        assertEquals(END, players.get(0).getState());
        // The restarted game makes a second player for the same music.
        c.restart().resume();
        await(1, STARTED);
        // The new player keeps the right volume of 0.25 set before.
        assertEquals(0.25f, players.get(1).getRightVolume(), 0);
        m.stop();
        // Stopping music releases its player.
        assertEquals(END, players.get(1).getState());
        m.play();
        await(2, STARTED);
        playFor1500ms();
        // Played once rather than looped, the music ends after its 1000 ms, and the finished
        // player is released.
        assertEquals(END, players.get(2).getState());
    }
}
