package com.garriza.rebook;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Starts the stub server (stubs/server/StubServer.java) once per test JVM on a free port of 127.0.0.1, with a
 * fresh state folder, and points the app's server settings (rebook.server, rebook.portal) at it.
 */
public final class StubServerProcess {

    private static String url;
    /** The stub server's output: each request, and the mail it "sends" (lines starting with MAIL). */
    public static File log;

    private StubServerProcess() {
    }

    public static synchronized String start() throws Exception {
        if (url == null && System.getProperty("rebook.server", "").startsWith("http://127.0.0.1:")) {
            url = System.getProperty("rebook.server");
        }
        if (url != null) return url;
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File state = Files.createTempDirectory("stub-state").toFile();
        log = new File(state, "stub-server.log");
        String java = System.getProperty("java.home") + "/bin/java";
        Process p = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port), "stubs/server/data",
                state.getPath()).redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                url = "http://127.0.0.1:" + port;
                System.setProperty("rebook.server", url);
                System.setProperty("rebook.portal", url);
                return url;
            } catch (java.io.IOException e) {
                if (!p.isAlive()) throw new IllegalStateException("stub server ended, see " + log);
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub server did not start, see " + log);
    }
}
