/*
 * Controls a music track: play once or looped, stop, set volume, release.
 */
package com.ellelin.mobile.sound;

public interface Music {
    void play();

    void playLooped();

    void stop();

    void setVolume(float left, float right);

    void destroy();
}
