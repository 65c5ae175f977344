package talvatra;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

/** A fetch to be done from the update server: where it goes, and how long it may be put off. */
public interface Task {

    /**
     * Where the fetch goes; the delay below only postpones it.
     */
    @NotNull
    URL getUrl();

    /**
     * The longest delay, in seconds, before the fetch is done; spreading fetches over it keeps many
     * installations from asking the server at the same moment.
     */
    int getMaxDelaySeconds();
}
