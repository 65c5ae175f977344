package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Defers building the log view until the command is requested, keeping the URLs, cache flags and
 * dialog displayer it needs.
 */
final class LogViewFactory extends DeferredCommand {
  final List entries;
  final SvnUrl url;
  final SvnUrl firstUrl;
  final SvnUrl secondUrl;
  final SvnUrl thirdUrl;
  final boolean cacheEnabled;
  final boolean updateCache;
  final DialogDisplayer dialogs;

  LogViewFactory(List entries, SvnUrl url, SvnUrl firstUrl, SvnUrl secondUrl, SvnUrl thirdUrl, boolean cacheEnabled, boolean updateCache, DialogDisplayer dialogs) {
    this.entries = entries;
    this.url = url;
    this.firstUrl = firstUrl;
    this.secondUrl = secondUrl;
    this.thirdUrl = thirdUrl;
    this.cacheEnabled = cacheEnabled;
    this.updateCache = updateCache;
    this.dialogs = dialogs;
  }

  @NotNull
  protected LogUrlsDialog createView() {
    // Each call builds a new view; nothing is cached.
    return new LogUrlsDialog(entries, url, firstUrl, secondUrl, thirdUrl, cacheEnabled, updateCache, dialogs);
  }

  @Override
  @NotNull
  protected Command2 createCommand() {
    return createView();
  }
}
