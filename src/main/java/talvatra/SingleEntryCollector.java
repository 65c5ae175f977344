/*
 * Keeps, in slot zero of the caller's one-element array, any status whose local file equals the
 * target by File.equals, so path spellings must match; a later match overwrites an earlier one.
 */
package talvatra;

import java.io.File;

final class SingleEntryCollector extends StatusHandlerAdapter {

  final File target;

  final Status2[] result;

  SingleEntryCollector(File target, Status2[] result) {
    this.target = target;
    this.result = result;
  }

  @Override
  public void onStatus(RemoteStatus2 status) {
    if (status.getLocalFile().equals(target))
      result[0] = status;
  }

  @Override
  public void onStatusDir(LocalStatus status) {
    if (status.getLocalFile().equals(target))
      result[0] = status;
  }
}
