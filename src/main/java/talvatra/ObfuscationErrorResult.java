package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class ObfuscationErrorResult implements EdtAction {
  final ObfuscateLogCacheOperation obfuscateLogCacheOperation;
  final IOException e;

  ObfuscationErrorResult(ObfuscateLogCacheOperation obfuscateLogCacheOperation, IOException e) {
    this.obfuscateLogCacheOperation = obfuscateLogCacheOperation;
    this.e = e;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer monitor) {
    // The monitor argument is not used, and the operation's parent owns the message.
    SvnErrorReporter.showIOException(e, obfuscateLogCacheOperation.getParent(), SvnRunnable.LOG);
  }
}
