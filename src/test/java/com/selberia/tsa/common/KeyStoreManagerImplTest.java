/*
 * Runs KeyStoreManagerImpl.main as a command-line tool on BKS files in a temporary folder,
 * capturing stdout. Each command takes the store path and password first; -add also takes an alias
 * and a certificate path, and -del an alias. run returns trimmed output, so an empty store lists
 * as "". The tests check alias counts after adds and deletes, that adding an existing alias throws
 * TSACommonException, and that a store is refused under another password.
 */
package com.selberia.tsa.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** KeyStoreManagerImpl.main on a BKS file, off the device. */
public class KeyStoreManagerImplTest {
    /**
     * A path relative to the working directory, so the tests must run from the module root.
     */
    private static final String CERT = "src/main/assets/tsa/pdfSigner.crt";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String run(String... args) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true, "UTF-8"));
            KeyStoreManagerImpl.main(args);
        } finally {
            System.setOut(stdout);
        }
        // Output is captured even when main throws, because stdout is restored in finally.
        return out.toString("UTF-8").trim();
    }

    @Test
    public void createAddAliasesDelClear() throws Exception {
        String store = new File(tmp.getRoot(), "parent.bks").getPath();
        run("-create", store, "pw");
        assertEquals("", run("-aliases", store, "pw"));
        run("-add", store, "pw", "signer", CERT);
        run("-add", store, "pw", "second", CERT);
        // Two aliases printed separated by whitespace split into exactly two parts.
        assertEquals(2, run("-aliases", store, "pw").split("\\s+").length);
        run("-del", store, "pw", "second");
        assertEquals("signer", run("-aliases", store, "pw"));
        try {
            run("-add", store, "pw", "signer", CERT);
            fail("an alias is added once");
        } catch (TSACommonException expected) {
        }
        // Clear empties the store but leaves it openable with the same password.
        run("-clear", store, "pw");
        assertEquals("", run("-aliases", store, "pw"));
    }

    @Test
    public void storeOpensOnlyWithItsPassword() throws Exception {
        String store = new File(tmp.getRoot(), "null.bks").getPath();
        run("-create", store, "null");
        run("-add", store, "NULL", "signer", CERT);
        assertEquals("signer", run("-aliases", store, "null"));
        try {
            // A password unlike the one the store was created with must fail to open it.
            run("-aliases", store, "other");
            fail();
        } catch (TSACommonException expected) {
        }
    }
}
