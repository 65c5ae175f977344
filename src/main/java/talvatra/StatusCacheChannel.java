package talvatra;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The requests to the status cache over one socket. A request is a command line, its parameter lines and an empty line; the answer is "ok" or "error" with a message, then the result lines, then an empty line. Paths are sent escaped, as the shell sends them. */
final class StatusCacheChannel {

    @NotNull
    private final BufferedReader in;
    @NotNull
    private final Writer out;

    StatusCacheChannel(@NotNull Socket socket) throws IOException {
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** The root paths the cache indexes and serves. */
    @NotNull
    public List fetchStates() throws IOException {
        return request("get-roots", new ArrayList());
    }

    /** Has the cache drop what it knows and read the states again. */
    public void refresh() throws IOException {
        request("refresh", new ArrayList());
    }

    /** Has the cache scan the working copy at path, with its externals when asked. */
    public void scan(@NotNull File path, boolean includeExternals) throws IOException {
        List params = new ArrayList();
        params.add(path.getAbsolutePath());
        params.add(String.valueOf(includeExternals));
        request("scan", params);
    }

    /** Hands the cache the states the program knows already, so it need not compute them itself. */
    public void sendStates(@NotNull List states) throws IOException {
        // For an empty list no request is sent at all.
        if (states.isEmpty()) {
            return;
        }
        List params = new ArrayList();
        for (Iterator it = states.iterator(); it.hasNext(); ) {
            StatusInfo info = (StatusInfo) it.next();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            StatusInfo.write(new DataOutputStream(bytes), info.getSource(), info.getStatus(), info.getConflict(), info.isWasCopied(), info.isFlagged(), info.getKind());
            // One parameter per state: its path, a tab, then the encoded state bytes in hex.
            params.add(info.getPath().getPath() + "\t" + toHex(bytes.toByteArray()));
        }
        request("states", params);
    }

    /** Has the cache write what it knows to the backup file. */
    public void flushTo(@NotNull File backupFile, boolean includeExternals) throws IOException {
        List params = new ArrayList();
        params.add(backupFile.getAbsolutePath());
        params.add(String.valueOf(includeExternals));
        request("flush", params);
    }

    /** Returns once the cache has handled every request sent before. */
    public void sync() throws IOException {
        request("sync", new ArrayList());
    }

    /** Has the cache read the state of one path again. */
    public void refreshFile(@NotNull File path, boolean needTotalRefresh, boolean recursive, boolean byCommand) throws IOException {
        List params = new ArrayList();
        params.add(path.getAbsolutePath());
        params.add(String.valueOf(needTotalRefresh));
        params.add(String.valueOf(recursive));
        params.add(String.valueOf(byCommand));
        request("refresh-file", params);
    }

    /**
     * Replaces the cache's root paths, clearing what it knows first when asked; true when the
     * cache's configuration changed.
     */
    public boolean sendAll(@NotNull Collection roots, boolean clear) throws IOException {
        List params = new ArrayList();
        // The clear flag always goes first, before the roots.
        params.add(String.valueOf(clear));
        for (Iterator it = roots.iterator(); it.hasNext(); ) {
            // String.valueOf sends each root's text; a null root is sent as "null".
            params.add(String.valueOf(it.next()));
        }
        List result = request("set-roots", params);
        // Only a first result line of exactly "changed" counts; an empty answer means no change.
        return !result.isEmpty() && "changed".equals(result.get(0));
    }

    public void close() throws IOException {
        // in is closed even when closing out throws.
        try {
            out.close();
        } finally {
            in.close();
        }
    }

    /**
     * Writes the whole request, then reads the whole answer on the same streams, so calls must not
     * overlap.
     */
    @NotNull
    private List request(@NotNull String command, @NotNull List params) throws IOException {
        out.write(command);
        out.write('\n');
        for (Iterator it = params.iterator(); it.hasNext(); ) {
            // Each parameter is escaped before sending, since a raw line break would end the
            // parameter list early.
            out.write(LineUnescaper.convert((String) it.next(), true));
            out.write('\n');
        }
        out.write('\n');
        out.flush();

        // The status line comes first; null means the cache closed the socket before answering.
        String status = in.readLine();
        if (status == null) {
            throw new IOException("The status cache closed the connection during '" + command + "'.");
        }
        List result = new ArrayList();
        // The result is read up to the empty line even when the status is an error, so the next
        // request starts at a fresh answer.
        for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
            result.add(LineUnescaper.unescape(line));
        }
        if (!"ok".equals(status)) {
            // For example, "error no such root" gives the message "no such root"; any other status
            // is quoted whole.
            String message = status.startsWith("error") ? status.substring("error".length()).trim() : status;
            throw new IOException("The status cache refused '" + command + "': " + message);
        }
        return result;
    }

    @NotNull
    private static String toHex(@NotNull byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, in lower case: the byte 0x3A gives "3a"; & 0xf drops the sign
            // bits of negative bytes.
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
