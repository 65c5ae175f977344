/*
 * Runs a host-key store against a known_hosts file in a temporary directory. A key starts as new
 * and is OK once accepted. A second store loaded from the same file must still accept it, must
 * report a different key for the same host and port as changed, and must report the same key on
 * another port as new.
 */
package com.miratra.talvatra.repository.ssh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.signature.RSAPublicKey;
import com.trilead.ssh2.signature.RSASHA1Verify;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import talvatra.HostKeyStore;

/** The host-key rule: an unknown key is for the user to accept, an accepted one is remembered in the file, a changed one is refused. */
class HostKeyStoreTest {

    /**
     * Builds an SSH RSA public-key blob from exponent 65537 and the given modulus; the two moduli
     * used only need to differ so that the two blobs differ.
     */
    private static byte[] rsaKey(long modulus) throws IOException {
        return RSASHA1Verify.encodeSSHRSAPublicKey(new RSAPublicKey(BigInteger.valueOf(65537), BigInteger.valueOf(modulus)));
    }

    @Test
    void asksForUnknownRemembersAcceptedAndRefusesChangedKeys(@TempDir File settings) throws IOException {
        File file = new File(settings, "known_hosts");
        byte[] key = rsaKey(1000003L);
        HostKeyStore store = new HostKeyStore(file);
        assertEquals(KnownHosts.HOSTKEY_IS_NEW, store.check("127.0.0.1:2222", "ssh-rsa", key));

        store.accept("127.0.0.1:2222", "ssh-rsa", key);
        assertEquals(KnownHosts.HOSTKEY_IS_OK, store.check("127.0.0.1:2222", "ssh-rsa", key));
        assertTrue(file.isFile());

        // A fresh store reads only the file, so an OK here shows that accept wrote the key to disk
        // and did not just keep it in memory.
        HostKeyStore reloaded = new HostKeyStore(file);
        assertEquals(KnownHosts.HOSTKEY_IS_OK, reloaded.check("127.0.0.1:2222", "ssh-rsa", key));
        assertEquals(KnownHosts.HOSTKEY_HAS_CHANGED, reloaded.check("127.0.0.1:2222", "ssh-rsa", rsaKey(1000033L)));
        // The port is part of the host entry, so the same key on port 2223 is unknown.
        assertEquals(KnownHosts.HOSTKEY_IS_NEW, reloaded.check("127.0.0.1:2223", "ssh-rsa", key));
    }
}
