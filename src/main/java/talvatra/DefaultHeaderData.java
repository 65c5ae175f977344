package talvatra;

import org.jetbrains.annotations.NotNull;

/** The header a log window's details panel shows while no revision is selected: a hint to select one. */
final class DefaultHeaderData implements HeaderData {

    @Override
    public void setContent(@NotNull ProgressSink2 sink) {
        // Shown as detail text, in the user's language.
        sink.append(Localizer.localize("Select a revision to see its details."), MessageType.DETAIL);
    }
}
