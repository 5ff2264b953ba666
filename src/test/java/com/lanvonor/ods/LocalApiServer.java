/*
 * Gives the tests one shared local API server and a way to wait on the app's background work.
 * start copies the default data tree into a temporary folder, starts the server over that copy on
 * the configured port, and records the folder in a system property. data returns the folder so a
 * test can edit it. await idles the main looper until a condition holds or 20 s have passed.
 */
package com.lanvonor.ods;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in once per JVM, on the port of the svan.server setting that the
 * build hands to every test, over a copy of stubs/server/data that a test may change.
 */
public final class LocalApiServer {
    private static final String DATA = "svan.server.data";

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private LocalApiServer() {
    }

    /**
     * Each Robolectric sandbox loads this class anew, so the running server is known to the JVM
     * by a system property holding its data folder. Returns the server's origin.
     */
    public static synchronized String start() throws IOException {
        // Checks a JVM-wide property instead of a static field, so a second sandbox does not start
        // a second server on the same port.
        if (System.getProperty(DATA) == null) {
            Path data = Files.createTempDirectory("svan-server");
            Path source = ApiStubServer.defaultData();
            try (Stream<Path> files = Files.walk(source)) {
                // Files.walk returns a folder before its contents, so each directory exists before
                // files are copied into it.
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Resolving the relative path as text keeps the tree's shape under the copy,
                    // even if the source lives on another file system.
                    Path target = data.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target);
                    }
                }
            }
            // The port comes from the svan.server setting; if the setting is missing, URI.create
            // fails here with a NullPointerException.
            ApiStubServer.start(data, URI.create(System.getProperty("svan.server")).getPort());
            // The property is set only once the server has started, so a failed start is retried
            // by the next call.
            System.setProperty(DATA, data.toString());
        }
        return System.getProperty("svan.server");
    }

    public static Path data() {
        // Before start has run the property is unset, and Paths.get fails with a
        // NullPointerException.
        return Paths.get(System.getProperty(DATA));
    }

    /**
     * Runs the main looper until the condition holds, while network and disk threads work.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            // The looper is idled before each check, so main-thread work posted by network and
            // disk threads runs before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Throws AssertionError, which follow in SvanStart catches to mean that no screen opened.
        throw new AssertionError("condition not reached in 20 s");
    }
}
