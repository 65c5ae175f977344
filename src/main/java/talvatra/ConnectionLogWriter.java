/*
 * Writes connection.log in the data directory. It starts with the build version, the log header
 * lines, the memory limit and the license edition and user count, then registers the open file
 * stream with the error logger. A file that cannot be opened is logged and, when a dialog
 * displayer is given, also reported in an error dialog.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionLogWriter {
	private static final Logger LOG = LoggerFactory.getLogger("talvatra.actions.enableDebugLog");
	private final License license;
	private final File logFile;

	public ConnectionLogWriter(@NotNull AppPaths context, @NotNull License license) {
		this.license = license;
		logFile = new File(context.getDataDir(), "connection.log");
	}

	public void writeLog() {
		writeLogReportingErrors(null);
	}

	private void writeLogReportingErrors(@Nullable DialogDisplayer dialogDisplayer) {
		try {
			FileOutputStream outputStream = new FileOutputStream(logFile);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new LoggingStream(outputStream)));
			writer.println("TalvaTra version " + BuildInfo.getInstance().getFullVersion());

			for (String header : (List<String>)LogHeaders.getHeaders()) {
				writer.println(header);
			}

			// maxMemory is in bytes, so dividing by 1048576 gives megabytes: 536870912 bytes
			// prints 512.0MB.
			writer.println("Maximum memory limit is " + (double)Runtime.getRuntime().maxMemory() / 1048576.0D + "MB.");
			writer.println("License type is '" + license.getEditionName(true) + "(" + license.getUserCount() + ")'.");
			// The flush pushes the buffered header text through the writer into the stream before
			// the stream is registered.
			writer.flush();
			ErrorLogger.getInstance().register(outputStream);
		} catch (FileNotFoundException e) {
			LOG.error(e.getMessage(), e);
			if (dialogDisplayer != null) {
				MessageDialogs.error("Processing Command", "An I/O-error occurred.\n\nDetails:\n" + e.getMessage(), null, false, dialogDisplayer);
			}
		}
	}
}
