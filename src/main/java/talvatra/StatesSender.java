/*
 * Serves the shell's status requests over a reader and writer pair until the input ends. Each
 * request is a block of path lines closed by an empty line. run collects the paths and hands them
 * to the processor. It then answers either with one line per relevant file, holding the escaped
 * path, a tab and a label, followed by a blank line, or with "not applicable" and a blank line.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatesSender {
    private static final Logger log = LoggerFactory.getLogger("statuscache.shellintegration");

    private final @NotNull
    StatesProcessor processor;
    private final @NotNull
    BufferedReader reader;
    private final @NotNull
    OutputStreamWriter writer;
    private final @Nullable
    ShellRoot shellRoot;
    private final @NotNull
    ProgressSink sink;

    public StatesSender(@NotNull StatesProcessor processor,
                        @NotNull BufferedReader reader,
                        @NotNull OutputStreamWriter writer,
                        @Nullable ShellRoot shellRoot,
                        @NotNull ProgressSink sink) {
        this.processor = processor;
        this.reader = reader;
        this.writer = writer;
        this.shellRoot = shellRoot;
        this.sink = sink;
    }

    public void run() throws IOException {
        String description = Describer.describe(this);
        log.info("States sender started (" + description + ")");

        // Paths are matched case-insensitively by lower-casing both sides. Without a shell root, a
        // fixed fallback prefix is used for the comparison instead.
        String rootPath = shellRoot != null
                ? (shellRoot.getFile().getAbsolutePath().toLowerCase())
                : "\\\\\\\\\\";

        boolean relevant = true;
        try {
            while (true) {
                if (relevant) {
                    log.debug("Waiting for states (" + description + ")");
                }
                // Reset for each request. It becomes true if any received path lies outside the
                // root prefix, which turns on info logging for the request and debug logging for
                // each sent status.
                relevant = false;

                List<String> entries = new ArrayList<String>();

                // read the entries
                String line;
                // An empty line ends a request and a null line means the input ended. Lines whose
                // trimmed text is get-states are control lines, not paths.
                for (line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
                    line = LineUnescaper.unescape(line);
                    if (!line.trim().equals("get-states")) {
                        entries.add(line);
                        relevant |= !line.toLowerCase().startsWith(rootPath);
                    }
                }

                // If the input ends after a partial request, that request is still answered. The
                // next pass then reads null with no entries and leaves the loop.
                if (line == null && entries.isEmpty()) {
                    log.info("Socket closed (" + description + ")");
                    break;
                }

                if (relevant) {
                    log.info("Received states (" + description + ")");
                }

                // Progress is finished before any response is written, including the
                // not-applicable one.
                StatesProgress progress = StatesProgress.start(writer, sink);

                // process entries
                List relevantFiles = new ArrayList();
                Map<File, ShellStatus> statusMap = new HashMap<File, ShellStatus>();
                boolean applicable = processor.process(entries, relevantFiles, statusMap);

                progress.finish();

                if (!applicable) {
                    // issue correct response for files not managed by this cache
                    writer.write("not applicable\n\n");
                    writer.flush();
                    continue;
                }

                // send response
                writeStates(relevantFiles, statusMap, writer, relevant ? description : null);
            }
        } catch (SocketException e) {
            // A socket error ends serving like a clean end of input. Other IOExceptions propagate
            // to the caller.
            log.info("Socket closed (" + description + ")");
        }
    }

    /**
     * Writes one line per file in list order, then a blank line, then flushes. A missing or
     * unknown status is sent as unknown. A non-root file that is ignored just like its parent is
     * sent as nonrelevant; for example, /w/out/x.o inside an ignored /w/out. A null description
     * turns off the per-file debug log.
     */
    private static void writeStates(List<File> relevantFiles,
                                    Map<File, ShellStatus> statusMap,
                                    OutputStreamWriter writer,
                                    String description) throws IOException {
        for (File path : relevantFiles) {
            File parent = path.getParentFile();
            if (parent == null) parent = path;

            ShellStatus status = statusMap.get(path);
            ShellStatus parentStatus = statusMap.get(parent);
            String statusStr;
            if (status != null && status != ShellStatus.unknown) {
                boolean nonrelevant = !Objects.equals(parent, path)
                        && status == parentStatus
                        && parentStatus == ShellStatus.ignored;
                statusStr = nonrelevant ? "nonrelevant" : status.getLabel();
            } else {
                statusStr = "unknown";
            }

            if (description != null && log.isDebugEnabled()) {
                log.debug("Sending for '" + path + "' status '" + statusStr + "' (" + description + ").");
            }

            String pathString = path.getAbsolutePath();
            // Every trailing separator is removed, so a root path of / becomes an empty string.
            while (pathString.endsWith(File.separator)) {
                pathString = pathString.substring(0, pathString.length() - 1); // cut off trailing separators
            }
            writer.write(escape(pathString) + "\t" + statusStr + "\n");
        }

        writer.write("\n");
        writer.flush();
    }

    private static String escape(String s) {
        /*
         * Escape the string to allow nonprintable and international
         * characters in the status strings sent to the shell
         */
        StringBuffer sb = new StringBuffer(s.length() * 2);
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c < ' ' || c > '~') {
                /* escape everything outside printable 7-bit ASCII (unicode literal) */
                StringBuffer sb2 = new StringBuffer(6);
                sb2.append(Integer.toHexString(c));
                StringUtils.padLeft(sb2, 4, 0, '0');
                sb2.insert(0, "\\u");
                sb.append(sb2.toString());
            } else {
                if (c == '\\') {
                    sb.append('\\');
                    sb.append('\\');
                } else {
                    sb.append(c);
                }
            }
        }

        return sb.toString();
    }
}
