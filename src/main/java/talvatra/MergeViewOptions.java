package talvatra;

import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;

/**
 * What a conflict solver window is set up with: which lines are conflict markers, how the entry
 * is marked resolved, and how the texts are compared and shown.
 */
public final class MergeViewOptions {

    private final ConflictMarkerRules markerRules;
    private final MarkResolvedCallback resolvedCallback;
    private final DiffSettings compareSettings;
    private final DiffViewOptions editorSettings;
    private final FontData font;

    /**
     * The editor environment, images and shortcuts are not kept: the windows' plain text editors
     * take nothing from them.
     */
    public MergeViewOptions(@NotNull ConflictMarkerRules markerRules, @NotNull MarkResolvedCallback resolvedCallback,
                            EditorEnvironment environment, @NotNull DiffSettings compareSettings,
                            @NotNull DiffViewOptions editorSettings, @NotNull FontData font, ImageProvider images,
                            ImageProvider icons, ShortcutSet shortcuts) {
        this.markerRules = markerRules;
        this.resolvedCallback = resolvedCallback;
        this.compareSettings = compareSettings;
        this.editorSettings = editorSettings;
        // Only these five values are kept, and each getter returns the object given here.
        this.font = font;
    }

    @NotNull
    public ConflictMarkerRules getMarkerRules() {
        return markerRules;
    }

    @NotNull
    public MarkResolvedCallback getResolvedCallback() {
        return resolvedCallback;
    }

    /** How the window's header joins the side titles. */
    @NotNull
    public DiffSettings getCompareSettings() {
        return compareSettings;
    }

    /** Tab width and whether white space counts when lines are compared. */
    @NotNull
    public DiffViewOptions getEditorSettings() {
        return editorSettings;
    }

    @NotNull
    public FontData getFont() {
        return font;
    }
}
