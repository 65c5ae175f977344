package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks how a binary (or tree-) conflicted file is resolved: keep the working file, or take one of the versions Subversion left beside it. A version whose file is missing cannot be chosen, and a tree conflict can only be resolved with the working state. */
public final class SolverJob extends DialogBase {

    /**
     * These are parallel lists: the i-th button spec ({label, enabled flag}) belongs to the i-th
     * choice.
     */
    private final List buttons = new ArrayList();
    private final List choices = new ArrayList();
    /**
     * This holds until the dialog area selects the first enabled button. The working-file choice
     * is added first and always enabled, so that button is MERGED too.
     */
    private ResolveChoice choice = ResolveChoice.MERGED;

    /** Created on the UI thread; the versions are the conflict files, null when Subversion left none. */
    public SolverJob(boolean treeConflicted, @NotNull RepositoryLocation present, @Nullable RepositoryLocation editing,
                     @Nullable RepositoryLocation theirs, @Nullable RepositoryLocation base, @NotNull DialogDisplayer parentShell) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Resolve the conflict of " + present.getDisplayName(),
                treeConflicted ? "The file is tree-conflicted; it can only be marked resolved as it is."
                        : "The file is binary, so it can't be merged. Choose the version to keep.",
                null, parentShell);
        setTitle("Conflict Solver");
        getOkButton().setText("Resolve");
        addChoice("Keep the working file " + present.getDisplayName(), ResolveChoice.MERGED, true);
        // A version can be chosen only without a tree conflict and when Subversion left that file.
        addChoice(label("Use my version", editing), ResolveChoice.MINE_FULL, !treeConflicted && editing != null);
        addChoice(label("Use their version", theirs), ResolveChoice.THEIRS_FULL, !treeConflicted && theirs != null);
        addChoice(label("Use the base version", base), ResolveChoice.BASE, !treeConflicted && base != null);
    }

    private static String label(String text, @Nullable RepositoryLocation version) {
        return version != null ? text + " (" + version.getDisplayName() + ")" : text;
    }

    private void addChoice(String text, ResolveChoice resolveChoice, boolean enabled) {
        buttons.add(new Object[] {text, Boolean.valueOf(enabled)});
        choices.add(resolveChoice);
    }

    /** Shows the dialog; the callback learns whether it was accepted, and then getChoice tells the version. */
    public void onFinished(@NotNull CommandContext callback) {
        execute(callback);
    }

    /** The version chosen when the dialog was accepted. */
    @NotNull
    public ResolveChoice getChoice() {
        return choice;
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(1, false));
        boolean selected = false;
        for (int i = 0; i < buttons.size(); i++) {
            Object[] spec = (Object[]) buttons.get(i);
            ResolveChoice resolveChoice = (ResolveChoice) choices.get(i);
            Button radio = new Button(panel, SWT.RADIO);
            radio.setText((String) spec[0]);
            radio.setEnabled(((Boolean) spec[1]).booleanValue());
            // Only the first enabled button is preselected, and choice follows it. Resolving
            // without clicking anything therefore takes that choice.
            if (!selected && radio.getEnabled()) {
                radio.setSelection(true);
                choice = resolveChoice;
                selected = true;
            }
            radio.addListener(SWT.Selection, event -> {
                // Radio buttons also fire when they are deselected. Only the button turned on sets
                // the choice.
                if (radio.getSelection()) {
                    choice = resolveChoice;
                }
            });
        }
        return panel;
    }
}
