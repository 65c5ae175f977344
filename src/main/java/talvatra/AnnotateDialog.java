/*
 * Shows a file's annotated text one revision at a time, with a combo for switching revisions and a
 * pattern list for highlighting. The constructor only gathers collaborators and builds the
 * formatter, revision selector and view model. createContent builds the widgets, binds them to the
 * view model and renders the first combo entry. beforeOpen then creates the AnnotateController,
 * which afterOpen, setBusy and onDetach all call, so none of those may run before it. Settings
 * changes reach settingsChanged only between onOpenShell, which registers the listener, and
 * onDetach, which removes it.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotateDialog extends RunnablePanel implements RevisionSelectionSource, SettingsListener {
    private final AnnotateTarget fileRange;
    private final RepositoryAccess repositoryAccess;
    private final AnnotationSet annotations;
    private final RevisionSelector revisionSelector;
    private final SolverListenerHub settingsNotifier;

    private ChoiceCombo revisionCombo;
    private AnnotationView annotationView;
    private AnnotateController controller;

    /**
     * Last revision chosen in the combo; the selection listener reads it as the old revision
     * before overwriting it, so range mapping knows which text the current selection refers to.
     */
    private RevisionEntry selectedRevision;
    private final DateFormat dateFormat;
    private final LogContext context;
    private final HistoryListener historyListener;
    private final SvnUrl repositoryUrl;
    private final AnnotationViewModel viewModel;

    /**
     * Package-visible so RevisionChooserModel can label combo items with the same formatter the
     * view uses.
     */
    final AnnotationFormatter revisionFormatter;

    /**
     * Builds a shell binder titled under the "annotate" key and opens a new dialog for the given
     * annotations; no reference to the dialog is returned.
     */
    public static void show(AnnotationSet annotations, String title, DialogDisplayer owner,
                            LogContext context, @NotNull AnnotateTarget range,
                            @NotNull RepositoryAccess repositoryAccess,
                            HistoryListener historyListener,
                            WindowFactoryApi windowContext, @NotNull SvnUrl repositoryUrl, @NotNull RepoPath repoPath) {
        final DialogBinderApi shellBuilder = windowContext.createTitled("annotate");
        new AnnotateDialog(range, repositoryAccess, owner, annotations, title, context, shellBuilder, historyListener, repositoryUrl, repoPath).openDialog();
    }

    private AnnotateDialog(@NotNull AnnotateTarget range,
                           @NotNull RepositoryAccess repositoryAccess,
                           DialogDisplayer parent,
                           final AnnotationSet annotations, final String title, LogContext context,
                           @NotNull DialogBinderApi shellBuilder, @NotNull HistoryListener historyListener,
                           @NotNull SvnUrl repositoryUrl, @NotNull RepoPath repoPath) {
        super(null, parent, shellBuilder);
        this.fileRange = range;
        this.repositoryAccess = repositoryAccess;
        this.annotations = annotations;
        this.context = context;
        this.historyListener = historyListener;
        this.repositoryUrl = repositoryUrl;
        this.dateFormat = context.getEnvironment().getDateFormats().getDateTimeFormat();
        this.revisionFormatter = new RevisionFormatter(this, this.dateFormat, false, repoPath);
        this.settingsNotifier = context.getEnvironment().getSettingsListeners();
        this.revisionSelector = RevisionSelector.create(context.getEnvironment().getSettings().getAnnotateAccelerators());
        this.viewModel = new AnnotationViewModel(this, context.getFileRange());

        this.revisionSelector.setEnabled(true);

        setTitle(title);
    }

    @Override
    protected Control createContent(final Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);

        // Controls
        ChoiceModel choiceModel = new ChoiceModel();
        CheckBoxFactory checkBoxFactory = new CheckBoxFactory(this.context.getConfigStore());
        this.revisionCombo = new RevisionChooserModel(this, checkBoxFactory.createCombo(AnnotateTexts.revisionLabel(), panel));
        ComboWidget revisionComboWidget = this.revisionCombo.getWidget();
        WidgetUtil.prepare(revisionComboWidget.getControl());
        PatternList patternList = new PatternList(this.revisionFormatter, AnnotateTexts.highlightLabel());
        Composite patternListPanel = patternList.createPanel(choiceModel, panel);
        SyntaxHighlighter syntaxHighlighter = this.context.getEnvironment().getSyntaxHighlighter();
        this.annotationView = AnnotationView.create(panel, this.revisionFormatter, syntaxHighlighter, patternList, null, syntaxHighlighter.getDefaultStyle(), true);
        syntaxHighlighter.install(this.annotationView.getTextViewer());
        this.revisionSelector.attach(this.annotationView.getTextViewer());

        this.viewModel.bind(this.annotationView, this.revisionCombo);

        // Fill controls
        List<? extends RevisionEntry> entries = new ArrayList(this.annotations.getRevisions());
        // Reverses the order getRevisions returns, so the combo lists, and the view first renders,
        // the last revision of that list; an empty list would make entries.get(0) below throw.
        Collections.reverse(entries);
        this.revisionCombo.setItems(entries);
        // With one entry there is nothing to switch to, so the combo is disabled.
        this.revisionCombo.getWidget().setEnabled(entries.size() > 1);
        this.revisionCombo.addSelectionListener(event -> {
            RevisionEntry oldRevision = this.selectedRevision;
            this.selectedRevision = (RevisionEntry) this.revisionCombo.getSelectedItem();
            // RevisionEntry equality compares only the underlying revision, so reselecting the
            // same revision skips the re-render and leaves the current selection alone.
            if (Objects.equals(oldRevision, this.selectedRevision)) {
                return;
            }

            // The range is mapped before setContent because the view's current selection still
            // refers to line numbers in the old revision's text.
            Dy selection = AnnotateDialog.this.mapRange(this.annotationView.getSelectionRange(), oldRevision, this.selectedRevision);
            // Redraw is suspended while content and selection are replaced, so the intermediate
            // state with an unmapped selection is not painted.
            this.annotationView.getControl().setRedraw(false);
            this.annotationView.setContent(this.annotations.render(this.selectedRevision, this.dateFormat, Constants.LINE_SEPARATOR), this.repositoryUrl.getPath().getName());
            this.annotationView.setSelectionRange(selection);
            this.annotationView.getControl().setRedraw(true);
            this.annotationView.showRevision(this.selectedRevision);
        });

        // Setting the field directly bypasses the listener, so the first render is done here and
        // no range mapping happens.
        this.selectedRevision = entries.get(0);
        this.annotationView.setContent(this.annotations.render(this.selectedRevision, this.dateFormat, Constants.LINE_SEPARATOR), this.repositoryUrl.getPath().getName());

        // Layout
        LayoutSpacing layout = LayoutDefaults.getInstance().getSpacing();
        GridBuilder builder = GridBuilder.create(panel, true);
        builder.addGap(layout.outerGap);
        builder.addColumns(0, choiceModel);
        builder.nextColumn();
        builder.finishColumns();
        builder.addGap(layout.innerGap);
        builder.add(revisionComboWidget, builder.fillHorizontal(), 1);
        if (entries.size() > 1) {
            builder.nextRow();
        }
        builder.add(patternListPanel, builder.fillHorizontal(), 1, 1, 3);
        builder.nextRow();
        builder.add(this.annotationView.getControl(), builder.fillBoth(), 0, 1, 5);

        return panel;
    }

    @Override
    protected void beforeOpen(Shell shell) {
        // The controller is created here rather than in the constructor because it takes the
        // window, the builder and annotationView, which is only set in createContent.
        this.controller = new AnnotateController(this, this.context, this.getWindow(), this.fileRange, this.repositoryAccess, this.viewModel, this.annotationView, this.revisionSelector, this.getBuilder(), this.historyListener);
        this.controller.init();
    }

    @Override
    protected void afterOpen(Shell shell) {
        this.controller.onOpened(this.getWindow());
    }

    @Override
    @Nullable
    protected Control findControl(@NotNull Shell shell) {
        return null;
    }

    @Override
    protected void setBusy(boolean busy) {
        // Delegates to the controller, so it needs beforeOpen to have run.
        this.controller.setBusy(busy);
    }

    @Override
    public void settingsChanged() {
        this.annotationView.getTextViewer().redraw();
    }

    @Override
    protected void onOpenShell(Shell shell) {
        super.onOpenShell(shell);
        // Registered here and removed in onDetach, so settings events arrive only from shell
        // opening until detach.
        this.settingsNotifier.addListener(this);
    }

    @Override
    protected void onDetach() {
        // Undoes the install done in createContent before the controller is disposed and the base
        // class detaches.
        this.context.getEnvironment().getSyntaxHighlighter().uninstall(this.annotationView.getTextViewer());
        this.settingsNotifier.removeListener(this);
        this.controller.dispose();
        super.onDetach();
    }

    @Nullable
    public RevisionEntry getSelectedRevision() {
        // Reads the item selected in the annotation view, which can differ from selectedRevision,
        // the revision chosen in the combo; getSelection reports this same value.
        return (RevisionEntry) this.annotationView.getSelectedItem();
    }

    public LogContext getContext() {
        return this.context;
    }

    @NotNull
    public AnnotationSet getAnnotations() {
        return this.annotations;
    }

    // Carries the selected line range over from the old revision's text to the new one.
    @NotNull
    private Dy mapRange(@NotNull Dy range, @NotNull RevisionEntry oldRevision, @NotNull RevisionEntry newRevision) {
        // Only line ranges can be translated between revisions; any other selection kind is passed
        // through as it is.
        if (!(range instanceof LineRange)) {
            return range;
        }

        final LineRange textRange = (LineRange) range;
        Integer start = this.annotations.mapLine(textRange.getStart(), oldRevision, newRevision);
        // If the first line has no counterpart in the new revision, the selection is dropped
        // entirely.
        if (start == null) {
            return AnnotationView.NO_SELECTION;
        }

        Integer end = this.annotations.mapLine(textRange.getEnd(), oldRevision, newRevision);
        return new LineRange(start, end != null ? end : start);
    }

    @Override
    @Nullable
    public AnnotatedRevision getSelection() {
        return this.getSelectedRevision();
    }
}
