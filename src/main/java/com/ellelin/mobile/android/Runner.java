/*
 * Strategy for executing a Runnable, handed to RenderingThreadRunner.init.
 */
package com.ellelin.mobile.android;

public interface Runner {
    void run(Runnable runnable);
}
