/*
 * A sound played once or for a loop count, each call returning a PlayingSound.
 */
package com.ellelin.mobile.sound;

public interface Sound {
    PlayingSound play();
    PlayingSound repeat(int loops);
    void destroy();
}
