package quantum.org.quran;

import java.io.File;

import stubserver.StubServer;

/**
 * The host's part in tests and the launcher: the stub server on 127.0.0.1 (the quran.* URL
 * properties point at it, see pom.xml).
 */
public final class TestHost {
    private static StubServer server;

    public static synchronized StubServer server() {
        try {
            if (server == null) {
                File audio = new File("target/stub-audio");
                audio.mkdirs();
                server = StubServer.start(Integer.getInteger("stub.port", 18080), new File("stubs/stubserver"), audio);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Stops the server, so its host cannot be reached; the next server() call starts a new one. */
    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    private TestHost() {
    }
}
