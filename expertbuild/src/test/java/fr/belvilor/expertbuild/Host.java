package fr.belvilor.expertbuild;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;

/**
 * The stand-in host, brought up once for all tests with the plug-in enabled from its plugin.yml
 * through Main.onEnable, as the server does.
 */
final class Host {
    /**
     * The server starts once, when this class first loads. Touching SERVER forces that before
     * DataBlockRegister reads Main's logger.
     */
    static final StandInServer SERVER = start();

    private static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.load(Host.class.getClassLoader());
            return server;
        } catch (Exception e) {
            // A start failure becomes an unchecked error during class initialisation, so every
            // test that uses Host fails.
            throw new IllegalStateException(e);
        }
    }

    /** Runs a console line and returns what it printed. */
    static String run(String line) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both streams go to one buffer, so standard output and error come back interleaved in
        // print order.
        PrintStream capture = new PrintStream(printed, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            SERVER.handle(line);
        } finally {
            // The streams are restored in finally, so a failing command does not leave later
            // output captured.
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }
}
