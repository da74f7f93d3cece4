/*
 * Plays at most one AndroidMusic at a time through a single MediaPlayer built from that track's
 * asset descriptor. playMusic stops the current track, records the new track and loop flag, then
 * starts it: a new player is prepared asynchronously, and onPrepared starts it only if
 * playOnPrepared is still set, so a stop or pause before preparation finishes cancels that start.
 * onSuspend releases the player and records in playOnResume whether one existed; start requests
 * made while suspended only set that flag. onResume clears the suspension and onUnpause then
 * issues the deferred start, so onResume must come first. Looping is done in onCompletion, and
 * exceptions from MediaPlayer are swallowed throughout.
 */
package com.ellelin.mobile.android.sound;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ellelin.mobile.sound.Music;

public class AndroidMusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    private final AssetManager assets;
    /**
     * Read by onCompletion; the MediaPlayer itself is set not to loop.
     */
    private boolean looped;
    private MediaPlayer player;
    /**
     * While true no player exists, and start and stop only set or clear playOnResume.
     */
    private boolean suspended = false;
    private boolean playOnResume = false;
    /**
     * Set when prepareAsync is issued; stop and onPause clear it so a preparation still in flight
     * does not begin playback.
     */
    private boolean playOnPrepared = false;
    private AndroidMusic music;

    public AndroidMusicPlayer(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Identity comparison.
     */
    final boolean isCurrent(AndroidMusic music) {
        return this.music == music;
    }

    public Music loadMusic(String fileName) {
        try {
            return new AndroidMusic(this, assets.openFd(fileName));
        } catch (Exception e) {
            // Wraps the checked failure from openFd so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    final synchronized void playMusic(AndroidMusic music, boolean looping) {
        // stop clears the current track and releases its player, so start builds a new player on
        // the new track's descriptor; for example, with track A playing, playMusic(B) frees A's
        // player and prepares a fresh one from B's descriptor.
        stop();
        this.looped = looping;
        this.music = music;
        start();
        // While suspended the player is null and this does nothing; onUnpause applies the volume
        // again when the deferred start runs.
        setVolume(music.volumeLeft, music.volumeRight);
    }

    public void setVolume(float volumeLeft, float volumeRight) {
        if (player != null) {
            player.setVolume(volumeLeft, volumeRight);
        }
    }

    final synchronized void stopMusic(AndroidMusic music) {
        stop();
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // reset returns the player to its idle state before release; a failure there is
                // ignored so release still runs.
                player.reset();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }
    }

    private void createPlayer() {
        try {
            player = new MediaPlayer();
            player.setDataSource(music.fd.getFileDescriptor(), music.fd.getStartOffset(), music.fd.getLength());
            // Looping is handled in onCompletion instead.
            player.setLooping(false);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // A player that failed to set up is released, leaving player null.
            releasePlayer();
        }
    }

    private synchronized void start() {
        try {
            if (suspended) {
                // No player may exist while suspended, so the request is remembered for onUnpause.
                playOnResume = true;
            } else if (player == null) {
                createPlayer();
                playOnPrepared = true;
                player.prepareAsync();
            } else {
                player.seekTo(0);
                player.start();
            }
        } catch (Exception e) {
        }
    }

    private synchronized void stop() {
        try {
            // Cleared first so that isCurrent turns false even while suspended.
            music = null;
            if (suspended) {
                // Cancels a start deferred during suspension.
                playOnResume = false;
            } else {
                if (player != null) {
                    releasePlayer();
                }
            }
            playOnPrepared = false;
        } catch (Exception e) {
        }
    }

    public synchronized void onPause() {
        try {
            // Pending starts are cancelled, but a paused player is kept so onUnpause resumes at
            // the same position.
            playOnPrepared = false;
            playOnResume = false;
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A live player resumes where it paused. Otherwise a start deferred by onSuspend is issued
     * now, with the track's volume, as in playMusic.
     */
    public synchronized void onUnpause() {
        try {
            if (player != null) {
                player.start();
            } else if (playOnResume) {
                start();
                setVolume(music.volumeLeft, music.volumeRight);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void onSuspend() {
        try {
            if (!suspended) {
                // Records whether a player existed; because it is released, a later onUnpause
                // restarts the track from the beginning with a new player.
                playOnResume = player != null;
                suspended = true;
                releasePlayer();
            }
        } catch (Exception e) {
        }
    }

    public synchronized void onResume() {
        try {
            if (suspended) {
                // Only the flag changes; playback itself restarts in onUnpause.
                suspended = false;
            }
        } catch (Exception e) {
        }
    }

    public synchronized void onCompletion(MediaPlayer player) {
        if (!suspended) {
            // Calling start on a completed MediaPlayer plays again from the beginning, which gives
            // looping.
            if (looped) {
                try {
                    if (this.player != null) {
                        this.player.start();
                    }
                } catch (Exception e) {
                }
            } else {
                // A finished track's player is freed; the next play builds a new one.
                releasePlayer();
            }
        }
    }

    public synchronized void onPrepared(MediaPlayer player) {
        try {
            // Checks the field, not the callback argument, so a player already released by stop is
            // not started.
            if (playOnPrepared && this.player != null) {
                playOnPrepared = false;
                this.player.seekTo(0);
                this.player.start();
            }
        } catch (Exception e) {
        }
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, which restarts a
        // looped track or releases the player.
        return false;
    }
}
