package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the icon shown for an item no icon factory has a better icon for: the plain status icon. */
public final class DefaultIconSource {

    @NotNull
    public CellValue getDefaultIcon() {
        // The descriptor of StatusIcons.defaultIcon, whatever the item.
        return StatusIcons.defaultIcon.getImageDescriptor();
    }
}
