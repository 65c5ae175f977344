package talvatra;

import org.jetbrains.annotations.Nullable;

/** A window showing repository items: it maps a selected URL to its item and takes change notices. */
public interface ItemHost {

    /** The URL as an item of this window, or null when the window does not show it. */
    @Nullable
    SvnUrl wrapSelection(SvnUrl url);

    /** Something the window shows has changed. */
    void notifyChanged(Object event);
}
