/*
 * Handle to a sound already playing: volume, priority, stop.
 */
package com.ellelin.mobile.sound;

public interface PlayingSound {
    void setVolume(float left, float right);

    void setPriority(int priority);

    void stop();
}
