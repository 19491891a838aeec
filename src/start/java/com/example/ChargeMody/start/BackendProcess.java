package com.example.ChargeMody.start;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the backend stand-in (stubs/backend) as its own process on 127.0.0.1 ports 80 and 443,
 * and stops it. The build folder it runs from comes from -Dbackend.dir (set by the pom).
 */
public class BackendProcess {
    /**
     * Set from a successful builder.start() until stop(); while it is set, start returns at once.
     */
    private static Process process;

    public static File dir() {
        return new File(System.getProperty("backend.dir", "target/backend"));
    }

    /** The server's console: on this one when toConsole, else in server.log beside its classes. */
    public static synchronized void start(boolean toConsole) throws Exception {
        if (process != null) {
            return;
        }
        // Checked before launching, since any listener already on port 80 would end the wait below
        // at once.
        if (listening()) {
            throw new IllegalStateException("port 80 is taken: stop the other backend stand-in first");
        }
        File dir = dir();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // The "*" entry puts every jar in lib on the classpath.
        ProcessBuilder builder = new ProcessBuilder(java, "-cp",
                new File(dir, "classes") + File.pathSeparator + new File(dir, "lib") + File.separator + "*",
                "backend.Server", new File("stubs/backend").getAbsolutePath(),
                new File(dir, "tls.p12").getPath(), System.getProperty("javax.net.ssl.trustStorePassword"));
        builder.redirectErrorStream(true);
        if (toConsole) {
            builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        } else {
            builder.redirectOutput(log());
        }
        process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendProcess::stop));
        // At most 200 rounds of a 50 ms sleep plus a connect of up to 200 ms.
        for (int i = 0; i < 200 && !listening(); i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("the backend stand-in exited with " + process.exitValue());
            }
            Thread.sleep(50);
        }
    }

    public static File log() {
        return new File(dir(), "server.log");
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A refused or timed-out connect counts as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
