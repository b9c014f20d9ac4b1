package com.torvetro.minesweeper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command runs this: it starts the app under Robolectric (LaunchScreen) and
 * exits with its outcome.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
