package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A part of the commit window: its page (title, description, control) and its say in the commit request it shows. */
public interface CommitPanelPart {

    @NotNull
    String getTitle();

    /**
     * The commit window shows it as the tool tip of the part's page.
     */
    String getDescription();

    /**
     * The commit window calls this before setProject and setRequest, and shows the control as the
     * part's page.
     */
    @NotNull
    Control createControl(@NotNull Composite parent);

    Control getControl();

    /** The project the window commits in. */
    void setProject(@NotNull Project project);

    /** True when the part has to see the request before the commit runs. */
    boolean canHandle(@NotNull ActionRequest request);

    /** Works on the request, then runs the action to go on with the commit. */
    void execute(@NotNull ActionRequest request, @NotNull Runnable action);

    /** Stores what the user entered, for the next commit. */
    void save();

    /** Shows the request the window is about to commit. */
    void setRequest(@NotNull ActionRequest request);

    void dispose();

    /** The window closes; committed tells whether the commit ran. */
    void finish(boolean committed);
}
