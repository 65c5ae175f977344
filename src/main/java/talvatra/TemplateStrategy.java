package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commit-message strategy that starts empty commit messages with the message template of the
 * repository committed to, while its check box is selected. Reset empties the messages it filled.
 */
final class TemplateStrategy extends MessageStrategy {
    private final CommitSessionApi session;
    /** The view states whose message this strategy filled in for the last request. */
    private final List filled = new ArrayList();
    private Composite panel;
    private CheckBox checkBox;

    public TemplateStrategy(@NotNull CommitSessionApi session) {
        this.session = session;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        panel = SwtUtil.createPanel(parent);
        checkBox = new CheckBox(Localizer.localize("Start empty messages with the template"), panel);
        checkBox.setSelected(true);
        GridBuilder.layout(checkBox.getControl());
        return panel;
    }

    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void bindSettings(@NotNull ProjectContext project) {
    }

    /** True when some view state has no message yet and its repository has a template. */
    @Override
    public boolean hasChanges(@NotNull ActionRequest request) {
        CommitOptions2 options = session.createOptions();
        for (Iterator it = request.getViewStates().iterator(); it.hasNext(); ) {
            ViewState state = (ViewState) it.next();
            if (StringUtils.isBlank(state.getLabel()) && templateFor(state, options) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void runAfterSelection(@NotNull ActionRequest request, @NotNull Runnable task) {
        // If createControl never ran, messages are filled as if the box were selected.
        if (checkBox == null || checkBox.isSelected()) {
            CommitOptions2 options = session.createOptions();
            for (Iterator it = request.getViewStates().iterator(); it.hasNext(); ) {
                ViewState state = (ViewState) it.next();
                String template = templateFor(state, options);
                // Only a blank message is replaced; a message that already has text is kept.
                if (StringUtils.isBlank(state.getLabel()) && template != null) {
                    state.setLabel(template);
                    // Only states filled here are recorded, so reset leaves messages typed before
                    // the request alone. The list keeps growing across requests until reset clears
                    // it.
                    filled.add(state);
                }
            }
        }
        // The task runs whether or not any message was filled.
        task.run();
    }

    /** Empties again the messages filled in from templates. */
    @Override
    public void reset() {
        for (Iterator it = filled.iterator(); it.hasNext(); ) {
            ((ViewState) it.next()).setLabel(null);
        }
        filled.clear();
    }

    @Override
    public void updateState(@NotNull ActionRequest request) {
        if (checkBox != null) {
            // The box can be changed only while some message would be filled.
            checkBox.setEnabled(hasChanges(request));
        }
    }

    @Override
    public void setActive(boolean active) {
        // The panel is null before createControl runs and may already be disposed along with its
        // parent.
        if (panel != null && !panel.isDisposed()) {
            panel.setVisible(active);
        }
    }

    @Nullable
    private static String templateFor(ViewState state, CommitOptions2 options) {
        BugtraqProperties origin = state.getOrigin();
        // A state without an origin has no template.
        return origin != null ? options.getMessageFor(origin.getUrl()) : null;
    }
}
