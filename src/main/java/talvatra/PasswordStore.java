/*
 * Keeps passwords as a properties table, AES-GCM encrypted in one file, while settings files
 * receive only a random id per secret that readSecret maps back to its password. The file holds a
 * 12-byte IV followed by the ciphertext and its 128-bit tag. The key is 16 random bytes kept
 * Base64-encoded in a separate file, created on the first write. A save round runs save(), then
 * the settings stores' writeSecret calls, then flush(), which drops the ids no store wrote during
 * the round.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The passwords of all settings files, kept AES-GCM encrypted in one file, with its random key in a file beside it. */
public final class PasswordStore implements SettingsStore {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final File file;
    private final File keyFile;
    private final Properties passwords = new Properties();
    /**
     * Keyed by object identity, so the same Secret object keeps its id across writes and
     * overwrites its own entry instead of adding a new one.
     */
    private final Map<Secret, String> ids = new IdentityHashMap<Secret, String>();
    /**
     * Ids written, or read while tracking, since the last save(); flush keeps only these.
     */
    private final Set<String> referenced = new HashSet<String>();
    /**
     * True between save() and flush(); only then do reads count as references.
     */
    private boolean tracking;

    PasswordStore(@NotNull File file, @NotNull File keyFile) {
        this.file = file;
        this.keyFile = keyFile;
    }

    /** Reads the password file; an absent file leaves the store empty. */
    void read() throws IOException, GeneralSecurityException {
        if (!file.isFile()) {
            return;
        }
        // A password file without its key cannot be decrypted, so this is an error rather than an
        // empty store.
        if (!keyFile.isFile()) {
            throw new GeneralSecurityException("Key file " + keyFile + " is missing");
        }
        final byte[] data = Files.readAllBytes(file.toPath());
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("Password file " + file + " is truncated");
        }
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV; doFinal checks the GCM tag and throws if the file or key
        // do not match.
        cipher.init(Cipher.DECRYPT_MODE, readKey(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        final byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        passwords.load(new ByteArrayInputStream(plain));
    }

    @NotNull
    @Override
    public Secret createSecret() {
        return new Secret();
    }

    @Override
    public synchronized void writeSecret(@NotNull PropertyWriter writer, @NotNull String key, @Nullable Secret secret) {
        // A null id is written, and the id is not added to referenced, so in a round this secret
        // keeps nothing alive.
        if (secret == null || !secret.isStored() || secret.getValue() == null) {
            writer.writeString(key, null);
            return;
        }
        String id = ids.get(secret);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ids.put(secret, id);
        }
        // Setting the value each time lets a changed password replace the old one under the same
        // id.
        passwords.setProperty(id, secret.getValue());
        referenced.add(id);
        writer.writeString(key, id);
    }

    @NotNull
    @Override
    public synchronized Secret readSecret(@NotNull PropertyReader2 reader, @NotNull String key) {
        final Secret secret = createSecret();
        final String id = reader.readString(key, null);
        final String value = id != null ? passwords.getProperty(id) : null;
        if (value != null) {
            secret.setPassword(value);
            Secrets.setAccepted(secret, true);
            // Remembering the id lets a later writeSecret of this same object reuse it rather than
            // mint a new UUID.
            ids.put(secret, id);
            if (tracking) {
                referenced.add(id);
            }
        }
        return secret;
    }

    /**
     * Starts a save round: writes all passwords known now and notes from here on which ones the
     * other stores still write; flush() ends the round. Settings files hold only password ids.
     */
    public synchronized void save() throws IOException, GeneralSecurityException {
        writeFile();
        referenced.clear();
        tracking = true;
    }

    /** Drops the passwords that no store wrote since save() and writes the file once more. */
    public synchronized void flush() throws IOException, GeneralSecurityException {
        if (tracking) {
            // Retaining on the key and value views removes entries from the backing table and map,
            // so unreferenced passwords and their id mappings go together.
            passwords.keySet().retainAll(referenced);
            ids.values().retainAll(referenced);
            tracking = false;
        }
        // Stores the pruned table; called outside a round, flush just rewrites the file.
        writeFile();
    }

    private void writeFile() throws IOException, GeneralSecurityException {
        final ByteArrayOutputStream plain = new ByteArrayOutputStream();
        passwords.store(plain, null);
        final byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV for each write, since GCM must not reuse an IV with the same key.
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, readOrCreateKey(), new GCMParameterSpec(TAG_BITS, iv));
        final byte[] encrypted = cipher.doFinal(plain.toByteArray());
        // IV first, then ciphertext with tag, matching how read() splits at IV_LENGTH.
        final byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
        final File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(file.toPath(), data);
    }

    private SecretKeySpec readKey() throws IOException, GeneralSecurityException {
        final String text = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII).trim();
        try {
            return new SecretKeySpec(Base64.getDecoder().decode(text), "AES");
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Key file " + keyFile + " is damaged", e);
        }
    }

    private SecretKeySpec readOrCreateKey() throws IOException, GeneralSecurityException {
        if (keyFile.isFile()) {
            return readKey();
        }
        // Sixteen random bytes give an AES-128 key.
        final byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        final File dir = keyFile.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Written as Base64 text, which readKey trims and decodes.
        Files.write(keyFile.toPath(), Base64.getEncoder().encode(key));
        return new SecretKeySpec(key, "AES");
    }
}
