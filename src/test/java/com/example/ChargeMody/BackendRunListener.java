package com.example.ChargeMody;

import com.example.ChargeMody.start.BackendProcess;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the backend stand-in once for the test run (surefire's listener) and stops it after. */
public class BackendRunListener extends RunListener {
    /**
     * JUnit calls this once before any test class runs, so every test shares one running backend
     * and one log file.
     */
    @Override
    public void testRunStarted(Description description) throws Exception {
        BackendProcess.start(false);
    }

    @Override
    public void testRunFinished(Result result) {
        // Stopped only after the whole run, so the backend's log is still there for tests that
        // read it.
        BackendProcess.stop();
    }
}
