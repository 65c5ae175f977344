package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The commit side of the commit window for one commit group: its message with the earlier messages to pick from, its bug ID field, the check list of the items it commits and the preview of the selected item's changes. */
final class CommitFilesPanel {
    private final DiffModel diffModel;
    private final CommitSessionApi changes;
    private final RepositoryContext3 repositoryContext;
    private final DialogDisplayer displayer;
    private final ChangeNotifier notifier;
    @Nullable
    private final CompareCommitAction compareAction;
    private final CommitProgress progress = new CommitProgress();
    private Composite control;
    private MessageHistoryController messageEditor;
    private StyledText messageText;
    private ChangeListTable preview;
    private Label bugIdLabel;
    private Text bugIdText;
    private CheckList checkList;
    @Nullable
    private CompareResultModel model;
    private boolean updating;

    /**
     * The compare action is built before any control exists; it reads the current row from
     * checkList when run and gets null until createControl has run.
     */
    public CommitFilesPanel(CommitContext commitContext, ChangeNotifier notifier, CommitSessionApi changes, DiffModel diffModel,
                            CompareContext settings, RepositoryContext3 repositoryContext, WindowFactoryApi cache,
                            OptionSet2 options, DialogDisplayer displayer) {
        this.diffModel = diffModel;
        this.changes = changes;
        this.repositoryContext = repositoryContext;
        this.displayer = displayer;
        this.notifier = notifier;
        // Compares the item of the current row; there is none when comparing is turned off.
        compareAction = CompareCommitAction.create(() -> checkList != null ? checkList.getCurrent() : null, settings, notifier,
                repositoryContext.getConfig(), displayer, cache, options, diffModel, repositoryContext.getClock());
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        control = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        // No margins, so the panel lines up with the edges of its parent.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        control.setLayout(layout);

        // The message field with the History button, whose menu offers the earlier messages and the suggestions for the group.
        Composite messageArea = new Composite(control, SWT.NONE);
        messageArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        // The message goes into the model as it is typed, so the controller reads it from there.
        messageEditor = MessageHistoryController.createPanel(Messages.commitMessageLabel(), changes::createOptions, () -> {
            // While the panel fills the field itself, edits are not written back, so showing a
            // model never alters its message.
            if (!updating && model != null) {
                model.setMessage(messageEditor.getMessage());
            }
        }, displayer, text -> {
        }, () -> model != null ? model.getKey() : null, () -> model != null ? model.getDirectory() : null, repositoryContext, messageArea);
        messageEditor.layoutWithHistory();
        // The cast relies on the controller's control being a StyledText.
        messageText = (StyledText) messageEditor.getControl();

        bugIdLabel = new Label(control, SWT.NONE);
        bugIdText = new Text(control, SWT.SINGLE | SWT.BORDER);
        bugIdText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        checkList = new CheckList(true, control);
        checkList.setStateProvider(new CheckBoxColumn());
        // Single selection, so getCurrent is the one selected row.
        checkList.setMultiSelect(false);
        checkList.addColumn(new PathColumn(), true);
        checkList.addColumn(new ExtensionColumn2(), true);
        checkList.addColumn(new ChangeColumn(), true);
        Control table = checkList.getControl();
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        checkList.addSelectionListener((Runnable) () -> {
            Object current = checkList.getCurrent();
            // The diff model is told only when its current item really changes.
            if (current instanceof CommitItem && diffModel.getCurrentItem() != current) {
                diffModel.markSelected((CommitItem) current);
            }
            // The preview shows the changes of the selected item, one that can be compared.
            preview.setSelection(current instanceof CommitItem && diffModel.isSelectable((CommitItem) current) ? (CommitItem) current : null, diffModel);
        });
        // A double click or Enter on a row compares it; nothing happens when comparing is turned
        // off.
        checkList.getTable().addListener(SWT.DefaultSelection, event -> {
            if (compareAction != null) {
                compareAction.execute();
            }
        });

        Label summary = new Label(control, SWT.NONE);
        summary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        new CommitSummaryLabel(checkList, summary);

        preview = new ChangeListTable(new PreviewContext(), changes, repositoryContext.getConfig());
        GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        // Preferred preview height is three rows of the check list.
        previewData.heightHint = checkList.getTable().getItemHeight() * 3;
        preview.createControl(control).setLayoutData(previewData);

        // The bug ID field starts hidden until a model with bug-tracker settings is bound.
        showBugIdField(null);
        return control;
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    /** The check list of the shown group's items; it exists once createControl has run. */
    @NotNull
    public CheckList getCheckList() {
        return checkList;
    }

    /** Binds the panel to model: its message, its bug ID field and its items are shown and edited from now on. */
    public void setModel(@NotNull CompareResultModel model) {
        this.model = model;
        // Binding another model ends the previous group's commit, even when no controls exist.
        progress.busy = false;
        // Before createControl or after dispose only the model is kept.
        if (control == null || control.isDisposed()) {
            return;
        }
        updating = true;
        try {
            messageEditor.updateSuggestions(model.getMessage() != null ? model.getMessage() : "", model.getSource());
            // Cleared on every bind, so IDs typed for another group do not carry over.
            bugIdText.setText("");
            showBugIdField(BugtraqProperties.getProperties(model.getSource()));
            // endUpdate runs in finally so a failing setItems does not leave the list in update
            // mode.
            checkList.beginUpdate();
            try {
                checkList.setItems(model.getItems());
            } finally {
                checkList.endUpdate();
            }
        } finally {
            updating = false;
        }
        // Laid out again, as the bug ID field may have been shown or hidden.
        control.layout(true, true);
    }

    /**
     * Shows model as it stands now, before its commit is checked: a model other than the bound
     * one is bound first; the bound one has its message and checks shown again, as the checks may
     * have changed them.
     */
    public void showSelection(@NotNull CompareResultModel model) {
        // Compared by identity: only the very model already bound is shown again without
        // rebinding.
        if (model != this.model) {
            setModel(model);
        } else if (control != null && !control.isDisposed()) {
            updating = true;
            try {
                String message = model.getMessage() != null ? model.getMessage() : "";
                // Set only when it differs, so the caret stays where it is when nothing changed.
                if (!message.equals(messageText.getText())) {
                    messageText.setText(message);
                }
                checkList.refresh();
            } finally {
                updating = false;
            }
        }
        // Marked busy last, also when the controls are gone.
        progress.busy = true;
    }

    /** The bug IDs entered in the bug ID field, split at commas and white space; empty when the field is hidden. */
    @NotNull
    public List getBugIds() {
        List bugIds = new ArrayList();
        // A hidden field yields no IDs, whatever text it holds.
        if (bugIdText == null || bugIdText.isDisposed() || !bugIdText.getVisible()) {
            return bugIds;
        }
        // "12, 34  56" gives 12, 34 and 56; a leading separator yields an empty first part,
        // dropped below.
        String[] parts = bugIdText.getText().split("[,\\s]+");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                bugIds.add(parts[i]);
            }
        }
        return bugIds;
    }

    /** The commit of the shown group, under way from showSelection until it is cancelled or another group is bound. */
    @NotNull
    public Cancellable getProgress() {
        return progress;
    }

    public void dispose() {
        model = null;
        // Disposing ends the commit under way.
        progress.busy = false;
        if (control != null && !control.isDisposed()) {
            control.dispose();
        }
    }

    /** The bug ID field shows only for bug-tracker settings with a message format, under the tracker's label. */
    private void showBugIdField(@Nullable BugtraqSettings settings) {
        boolean visible = settings != null && settings.getMessageFormat() != null;
        bugIdLabel.setText(visible && settings.getLabel() != null ? settings.getLabel() : Messages.defaultLabel());
        // Hiding alone keeps the grid cells' space; exclude takes label and field out of the
        // layout, relying on the GridData set in createControl.
        bugIdLabel.setVisible(visible);
        bugIdText.setVisible(visible);
        ((GridData) bugIdText.getLayoutData()).exclude = !visible;
        GridData labelData = new GridData();
        labelData.exclude = !visible;
        bugIdLabel.setLayoutData(labelData);
    }

    /** The commit under way: cancelling it hands the panel back to the user at the message field. */
    private final class CommitProgress implements Cancellable {
        boolean busy;

        @Override
        public boolean isBusy() {
            return busy;
        }

        @Override
        public void cancel() {
            // Focus returns to the message with all of it selected, so typing replaces it.
            busy = false;
            if (messageText != null && !messageText.isDisposed()) {
                messageText.setFocus();
                messageText.selectAll();
            }
        }
    }

    /** The preview's view of the panel: it shows changes while the panel does. */
    private final class PreviewContext implements ChangeContext {
        @Override
        public boolean isActive() {
            // The preview is active only while the panel's control lives.
            return control != null && !control.isDisposed();
        }

        @Override
        @Nullable
        public OutputEntry getEntry() {
            return null;
        }

        @Override
        @NotNull
        public WorkingCopyHolder getRevisionInfo() {
            return repositoryContext.getConfig();
        }

        @Override
        @NotNull
        public ChangeNotifier getTasks() {
            return notifier;
        }

        @Override
        @NotNull
        public Rules rules() {
            // The rule asks isActive at each call, so it follows the panel's disposal.
            return this::isActive;
        }

        @Override
        public boolean isSkipped() {
            return false;
        }

        @Override
        @Nullable
        public Category getCategory() {
            return null;
        }

        @Override
        @NotNull
        public List scoped(boolean all) {
            // A new empty list each call; the panel has no scoped entries.
            return new ArrayList();
        }
    }
}
