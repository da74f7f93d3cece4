/*
 * Forwards runnables to a Runner that init stores statically; every instance shares it, and
 * calling run before init throws.
 */
package com.ellelin.mobile.android;

public class RenderingThreadRunner {
    private static Runner runner;

    public static void init(Runner runner) {
        RenderingThreadRunner.runner = runner;
    }

    public void run(Runnable runnable) {
        if (runner == null) {
            throw new RuntimeException("Runner is null");
        }
        runner.run(runnable);
    }
}
