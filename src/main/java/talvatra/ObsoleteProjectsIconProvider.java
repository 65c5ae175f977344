package talvatra;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The column of the obsolete-projects list: each project's icon, name and missing root directory. */
final class ObsoleteProjectsIconProvider extends ItemRenderer<Project> {
    @NotNull
    private final ObsoleteProjectsDialog dialog;
    @NotNull
    private final Image icon;

    ObsoleteProjectsIconProvider(@NotNull ObsoleteProjectsDialog dialog, @NotNull Image icon) {
        this.dialog = dialog;
        this.icon = icon;
    }

    @Override
    protected String getText(@NotNull Project project) {
        File root = project.getLocation();
        // A project without a location shows its name alone; otherwise it shows the name, then the
        // root path in parentheses.
        return root != null ? project.getName() + " (" + root.getPath() + ")" : project.getName();
    }

    /** The project icon, left out for a project the user chose to keep. */
    @Nullable
    @Override
    public CellValue getIcon(@NotNull Project project, @NotNull CellContext context) {
        // The icon is shown only for projects in the dialog's selection.
        return dialog.getSelected().contains(project) ? ImageStrip.cellOf(icon) : null;
    }
}
