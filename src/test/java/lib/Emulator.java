package lib;

import org.microemu.app.Headless;

/** Sets up the emulated device once, so canvases, images and Graphics work in tests. */
public final class Emulator {

    private static boolean started;

    public static synchronized void start() {
        // The flag is checked under the class lock, so the headless device starts once per JVM
        // even when several test classes call start().
        if (!started) {
            Headless.main(new String[0]);
            started = true;
        }
    }

    /** Starts the game-server stand-in on a free port and points the server setting at it. */
    public static stubs.GameServer server() throws java.io.IOException {
        start();
        // Port 0 lets the system pick a free port, and port() reads back the one it chose.
        stubs.GameServer server = new stubs.GameServer(0).start();
        System.setProperty("server", "socket://127.0.0.1:" + server.port());
        return server;
    }

    /** Waits up to the given ms for the condition to hold. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked first, so an already true condition returns at once. A false
        // result can come up to one 20 ms poll after the deadline.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }
}
