package talvatra;

/** Runs the commands that the transactions window starts on its selected entries, one after the other, off the UI thread. */
public interface FilterManager extends ChangeNotifier {
}
