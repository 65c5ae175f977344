/*
 * Serves one socket connection per instance. It reads a command line, then relays an ssh exchange,
 * streams file states, answers a control command, returns a context menu or runs a registered file
 * command. For file commands it reads escaped paths until an empty line and builds a
 * FileSelection. executeCommand then resolves the enclosing project and gathers conflict info
 * before calling the handler. While a command runs it holds the shared InitLock, so get-commands
 * answers with an empty list; finishOnce releases the lock at most once, from onComplete or when
 * execution ends.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SocketCommandHandler extends AbstractWorker implements ActionMode {
  public static final Logger LOG = LoggerFactory.getLogger("talvatra.server");

  private final Socket socket;
  private final CommandMenu commandMenu;
  private final StatesProcessor stateProvider;
  private final DriveApplicabilityResolver drivesResolver;
  private final InitLock initLock;
  private final ShellContext context;
  /**
   * Guards finishOnce, so the InitLock is unlocked at most once per instance even if both
   * onComplete and the finally block call it.
   */
  private boolean finished;

  /**
   * Starts from the first path and, for each later path, climbs parent by parent until
   * PathUtil.commonAncestor with it is non-null. It returns null for an empty list or when the
   * parents run out; a file result is replaced by its parent, so a single /a/b.txt gives /a.
   */
  @Nullable
  public static File findCommonDirectory(List paths) {
    File commonWcDirectory = null;
    for (Iterator it = paths.iterator(); it.hasNext();) {
      File file = (File)it.next();
      if (commonWcDirectory == null) {
        commonWcDirectory = file;
        continue;
      }
      
      while (PathUtil.commonAncestor(commonWcDirectory, file) == null) {
        commonWcDirectory = commonWcDirectory.getParentFile();
        if (commonWcDirectory == null) {
          return null;
        }
      }
    }

    if (commonWcDirectory == null) {
      return null;
    }
    else if (commonWcDirectory.isFile()) {
      return commonWcDirectory.getParentFile();
    }
    else {
      return commonWcDirectory;
    }
  }

  /**
   * Does nothing when no project can be resolved. Conflict info is gathered per project file
   * through one client session, skipping files whose lookup throws ConflictException, and an SVN
   * failure from the handler is reported through the context's displayer instead of propagating.
   */
  public static void executeCommand(final ShellContext context, final FileSelection selection, FileActionHandler handler, ActionMode mode) {
    Project project = resolveProjectRoot(context, selection);
    if (project == null) {
      return;
    }

    final Map conflicts = new HashMap();
    if (!project.getFiles().isEmpty()) {
      try {
        final ClientContext client = openSession(project.getRepository(), context);
        for (File filesInfo : (Iterable<File>)project.getFiles()) {
          try {
            final ConflictInfo2 conflictsContent = ConflictInfoReader.getConflicts(filesInfo, client);
            conflicts.put(filesInfo, conflictsContent);
          }
          catch (ConflictException ignored) {
          }
        }
        // A ConflictException while opening the session skips collection entirely and leaves
        // conflicts empty.
        client.dispose();
      }
      catch (ConflictException ignored) {
      }
    }

    FileCommandContext ctx = new ShellCommandContext(conflicts, project, mode, context);

    final DialogDisplayer displayer = ctx.getDisplayer();
    // May queue the status cache setup prompt, at most once a day, before the handler runs.
    maybeConfigureStatusCache(context, displayer);

    try {
      handler.handle(selection, ctx, mode, project, LOG);
    }
    catch (SubversionException cause) {
      SvnErrorReporter.reportSvnException(cause, ctx.getDisplayer(), LOG);
    }
  }

  @Nullable
  public static Project resolveProjectRoot(final ShellContext context, FileSelection selection) {
    final List paths = selection.getPaths();
    final File commonDirectory = findCommonDirectory(paths);
    if (commonDirectory == null) {
      return null;
    }

    final ProjectRegistry repositoryCache = context.getRepositoryCache();
    Project project = repositoryCache.get(commonDirectory);
    if (project == null) {
      File wcRoot = null;
      ClientContext client = ClientContext.create();
      try {
        wcRoot = WorkingCopyStatus.requireWcRoot(commonDirectory, client);
      }
      catch (ConflictException ignored) {
      }
      finally {
        client.dispose();
      }

      if (wcRoot == null)  {
        wcRoot = commonDirectory;
      }
      project = repositoryCache.get(wcRoot, context.isCreateIfMissing());
    }

    return project;
  }

  public static void maybeConfigureStatusCache(ShellContext context, DialogDisplayer displayer) {
    final CacheSchedule schedule = context.getSchedule();
    long now = System.currentTimeMillis();
    // Skips while the schedule is disabled or less than 24 hours (86,400,000 ms) have passed since
    // the last check.
    if (!schedule.isEnabled() || schedule.getLastCheck() + 24 * 60 * 60 * 1000 > now) {
      return;
    }

    // Stored before connecting, so a failed quick connect or fetch still waits a full day before
    // the next try.
    schedule.setLastCheck(now);
    final StatusCacheConnection connection = new StatusCacheConnection(context.getCacheStatus(), displayer);
    if (!connection.connectQuick()) {
      return;
    }

    List states;
    try {
      states = connection.fetchStates();
    }
    catch (IOException status) {
      LOG.warn(status.getMessage());
      return;
    }

    // Reached only after states were fetched, so from here on the check never repeats; the prompt
    // is queued only for a non-null, empty list.
    context.getSchedule().setEnabled(false);
    if (states == null || states.size() > 0) {
      return;
    }

    Environment.invokeLater(new StatusCacheConfigPrompt(context));
  }
  public SocketCommandHandler(Socket socket, CommandMenu commandMenu, StatesProcessor stateProvider, DriveApplicabilityResolver drivesResolver, InitLock initLock, ShellContext context) {
    this.socket = socket;
    this.commandMenu = commandMenu;
    this.stateProvider = stateProvider;
    this.drivesResolver = drivesResolver;
    this.initLock = initLock;
    this.context = context;
  }

  @Override
  public void onComplete() {
    finishOnce();
  }

  @Override
  protected void handleConnection() {
    try {
      final InputStream inputStream;
      String command;
      
      try {
        inputStream = socket.getInputStream();
        // The first line names the command; if reading it fails, the socket is closed without a
        // reply.
        command = SocketUtil.readLine(inputStream);
        LOG.info("Received '" + command + "'.");
      }
      catch (IOException px) {
        socket.close();
        LOG.info("Unexpected end of socket input during command reading: " + px.getMessage());
        return;
      }

      // Reads a fixed header (a line, an int, a username, a host and a long) from the raw stream
      // before any reader exists, then hands both streams to the history cache.
      if ("ssh".equals(command)) {
        String ignored = SocketUtil.readLine(inputStream);
        int isSvnPlusSsh = SocketUtil.readInt(inputStream);
        String username = SocketUtil.readLine(inputStream);
        String host = SocketUtil.readLine(inputStream);
        long uuid = SocketUtil.readLong(inputStream);
        try {
          context.getHistoryCache().handleSsh(uuid, ignored, isSvnPlusSsh, username, host, inputStream, socket.getOutputStream());
        }
        catch (Throwable sx) {
          LOG.error(sx.getMessage(), sx);
          socket.close();
          return;
        }
        // Waits for one more byte or the end of the stream from the peer before closing.
        drainStream(inputStream);
        socket.close();
        return;
      }

      // All later reads go through this buffered reader, so the raw stream must not be read
      // directly again.
      BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

      if ("get-states".equals(command)) {
        context.getSession().getStateTracker().begin();
        // Returns without closing the socket, leaving both streams to the streamer.
        new StateStreamer(in, new OutputStreamWriter(socket.getOutputStream()), stateProvider, drivesResolver, context.getExecutor()).start();
        return;
      }

      // From here on, the finally block flushes this writer and closes the socket on every path.
      ResponseWriter out = ResponseWriter.create(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), context.getExecutor());
      try {
        if ("ping".equals(command)) {
          // Control commands reply ok first and then run their action later through
          // Environment.invokeLater.
          writeResponse(Collections.singletonList("ok"), out);
          return;
        }
        else if ("exit".equals(command)) {
          writeResponse(Collections.singletonList("ok"), out);
          Environment.invokeLater(new Runnable() {
            public void run() {
              context.exit();
            }
          });
          return;
        }
        else if ("open-repository-browser".equals(command)) {
          writeResponse(Collections.singletonList("ok"), out);
          Environment.invokeLater(new Runnable() {
            public void run() {
              context.openRepositoryBrowser();
            }
          });
          return;
        }
        else if ("open-transactions".equals(command)) {
          writeResponse(Collections.singletonList("ok"), out);
          Environment.invokeLater(new Runnable() {
            public void run() {
              context.openTransactions();
            }
          });
          return;
        }

        // the remaining commands expect a list of files as parameters
        List files;

        try {
          // read from socket
          files = new ArrayList();
          String file = in.readLine();
          while (file != null && file.length() > 0) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("In: " + file);
            }
            files.add(LineUnescaper.unescape(file));
            file = in.readLine();
          }
        }
        catch (IOException px) {
          LOG.info("Unexpected end of socket input during params reading: " + px.getMessage());
          // unexpected end of file
          return;
        }

        // Built with the drive resolver and the COMMANDS level; the finally block below closes it.
        FileSelection selection = FileSelection.create(files, drivesResolver, Applicability.COMMANDS);
        try {
          if ("open-frame".equals(command)) {
            File entry = selection.getFile();
            // Opens the frame at the common directory only when nothing is selected or the first
            // file is versioned; otherwise it passes null.
            File working = (entry == null || selection.entryFor(entry.getAbsoluteFile()).isVersioned()) ? findCommonDirectory(selection.getPaths()) : null;
            context.openFrame(working);
            writeResponse(Collections.singletonList("ok"), out);
            return;
          }

          if ("get-commands".equals(command)) {
            // Refreshes the state tracker even when the lock leads to an empty reply.
            context.getSession().getStateTracker().refresh();
            if (initLock.isSet()) {
              // initialization in progress - return nothing
              LOG.warn("Initialization lock set.");
              writeResponse(Collections.emptyList(), out);
              return;
            }
            writeResponse(commandMenu.buildMenu(selection), out);
            return;
          }
          else {
            FileActionHandler handler = commandMenu.findCommand(command);
            // Unknown commands get no reply lines; the outer finally still flushes and closes the
            // socket.
            if (handler == null) {
              LOG.warn("Ignoring unknown command '" + command + "'.");
              return;
            }

            context.getSession().getStateTracker().beginExecution();
            // Taken before execution and released in the finally through finishOnce, so an
            // exception from the handler does not leave it set.
            initLock.lock();
            try {
              LOG.info("Executing '" + command + "'.");
              executeCommand(context, selection, handler, this);
            }
            finally {
              LOG.trace("Finished execution of '" + command + "'.");
              finishOnce();
            }
          }
        }
        finally {
          selection.close();
        }

        // Only the command-execution path reaches this line; the early returns above leave the
        // reader to the socket close.
        in.close();
      }
      finally {
        out.flush();
        socket.close();
      }
    }
    catch (IOException px) {
      LOG.warn(px.getMessage());
    }
  }

  /**
   * Flushes the shared writer first, then writes each line plus a newline and a final empty line
   * as UTF-8; a null list still sends the empty terminator. Closing this writer also closes the
   * socket's output stream and with it the socket.
   */
  private void writeResponse(List commands, ResponseWriter out) throws IOException {
    out.flush();
    try (OutputStreamWriter stream = new OutputStreamWriter(socket.getOutputStream(), "UTF-8")) {
      if (commands != null) {
        for (Iterator it = commands.iterator(); it.hasNext();) {
          String command = (String)it.next();
          if (LOG.isDebugEnabled()) {
            LOG.debug("Out: " + command);
          }
          stream.write(command);
          stream.write("\n");
        }
      }
      stream.write("\n");
    }
  }

  /**
   * The flag is tested and set under the monitor, while the unlock happens outside it; only the
   * first caller reaches unlock.
   */
  private void finishOnce() {
    synchronized (this) {
      if (finished) {
        return;
      }
      finished = true;
    }
    initLock.unlock();
  }  


  private void drainStream(InputStream stream) {
    try {
      // block until the next byte or the end of the stream
      stream.read();
    }
    catch (IOException ignored) {
    }
  }

  @NotNull
  private static ClientContext openSession(ProjectSettingsStore settings, final ShellContext context) {
    // The project's working-copy options apply as in the output panel's runs, unless the view context is offline.
    SvnConfigOptions options = SvnConfigOptions.create();
    if (settings != null)
      settings.fillWorkingCopySettings(options, context.getViewContext().isOffline());
    return ClientContext.create().forConfig(options);
  }
}
