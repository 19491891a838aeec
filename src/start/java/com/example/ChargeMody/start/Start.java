package com.example.ChargeMody.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start: the backend stand-in on this machine, then the app's launcher activity in
 * the Robolectric host (StartSession), which prints each screen and saves target/start.png.
 * Lines on standard input drive it as a user would (see StartSession).
 */
public class Start {
    public static void main(String[] args) throws Exception {
        BackendProcess.start(true);
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The shutdown hook would stop it too.
        BackendProcess.stop();
        // Ends the JVM although the single-thread HTTP pools keep non-daemon threads; the exit
        // code is 0 only on success.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
