package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told which URL the user chose in a URL chooser. */
public interface UrlChooserListener {

    /**
     * The item's revision is null when the user chose HEAD.
     */
    void onUrlChosen(@NotNull RevisionedItem url);
}
