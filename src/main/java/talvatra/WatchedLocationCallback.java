/*
 * Takes each RevisionRangeSettings handed over by the add task started in
 * AddWatchedLocationAction, appends it to that action's watched locations and, when the action has
 * a parent view, refreshes that view.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class WatchedLocationCallback implements Consumer {

  final AddWatchedLocationAction action;


  WatchedLocationCallback(AddWatchedLocationAction action) {
    this.action = action;
  }


  public void addLocation(@NotNull RevisionRangeSettings settings) {
    action.watchedLocations.getLocations().add(settings);

    if (action.parent != null) {
      action.parent.refresh();
    }
  }


  @Override
  public void consume(@NotNull Object o) {
    addLocation((RevisionRangeSettings) o);
  }

}
