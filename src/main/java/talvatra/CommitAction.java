/*
 * Runs a commit over a leased remote session. It asks the remote for a commit editor built from
 * the stored items, callback, changelists and lock flag, then lets the editor driver push the
 * edits through it.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNEditor;
import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.callback.CommitCallback;

class CommitAction implements RemoteAction {

  final Map changeItems;
  final CommitCallback callback;
  final Set changelists;
  final boolean keepLocks;
  final EditorDriver editorDriver;
  final JavahlRepository repository;

  CommitAction(JavahlRepository repository, Map changeItems, CommitCallback callback, Set changelists, boolean keepLocks, EditorDriver editorDriver) {
    this.repository = repository;
    this.changeItems = changeItems;
    this.callback = callback;
    this.changelists = changelists;
    this.keepLocks = keepLocks;
    this.editorDriver = editorDriver;
  }

  @Override
  @SneakyThrows
  public Void execute(ISVNRemote remote) {
    // The editor is created before the try block, so a failure here leaves nothing to dispose.
    final ISVNEditor editor = remote.getCommitEditor(changeItems, callback, changelists, keepLocks);
    try {
      editorDriver.drive(editor);
    } catch (ClientException e) {
      // Both kinds of failure are logged and rethrown unchanged. SneakyThrows lets the checked
      // ClientException leave a method that declares none.
      JavahlRepository.LOG.error("Error from commit, logging and re-throwing", e);
      throw e;
    } catch (RuntimeException e) {
      JavahlRepository.LOG.error("Error from commit, logging and re-throwing", e);
      throw e;
    } finally {
      // Runs on success and failure alike, before runWithRemote hands the session back to the
      // pool.
      editor.dispose();
    }
    // Commit results reach the caller through the callback, so the action yields null.
    return null;
  }
}
