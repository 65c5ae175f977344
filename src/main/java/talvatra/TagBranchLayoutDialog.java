package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user set the tag/branch layout of a project: its root URL, trunk path and the branch and
 * tag patterns, and whether it becomes the default layout. Accepting writes the values into the
 * given layout.
 */
public final class TagBranchLayoutDialog extends BaseDialog {
    @NotNull
    private final Layout layout;
    @Nullable
    private final SvnUrl repositoryUrl;
    @Nullable
    private final SvnUrl entryUrl;
    @Nullable
    private final Layout defaultLayout;
    private boolean optionSelected;
    private TextField rootField;
    private TextField trunkField;
    private TextField branchesField;
    private TextField tagsField;
    private CheckBox defaultBox;

    /**
     * @param repositoryUrl the repository the project root must lie in; null for no check
     * @param entryUrl the URL the layout is asked for, the root when the layout has none
     * @param useAsDefault whether the default option starts selected
     * @param defaultLayout fills the trunk and patterns the layout does not have yet
     */
    public TagBranchLayoutDialog(@NotNull Layout layout, @Nullable SvnUrl repositoryUrl, @Nullable SvnUrl entryUrl,
                                 boolean useAsDefault, @Nullable Layout defaultLayout, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Specify where the trunk, the branches and the tags of the project lie.", null, owner);
        this.layout = layout;
        this.repositoryUrl = repositoryUrl;
        this.entryUrl = entryUrl;
        this.optionSelected = useAsDefault;
        this.defaultLayout = defaultLayout;
        setTitle("Tag/Branch Layout");
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        // The layout's own root wins; the entry URL fills the field only when the layout has none.
        SvnUrl root = layout.getRootUrl() != null ? layout.getRootUrl() : entryUrl;
        // The default layout fills the trunk and pattern fields only when this layout has none of
        // the three. If any one is set, all three come from this layout.
        Layout patterns = layout.getTrunkPath() == null && layout.getBranchPatterns().isEmpty()
                && layout.getTagPatterns().isEmpty() && defaultLayout != null ? defaultLayout : layout;
        rootField = addField(area, "Project root:", root != null ? root.toDecodedString() : "");
        trunkField = addField(area, "Trunk:", patterns.getTrunkPath() != null ? patterns.getTrunkPath().toString() : "");
        branchesField = addField(area, "Branches:", join(patterns.getBranchPatterns()));
        tagsField = addField(area, "Tags:", join(patterns.getTagPatterns()));
        defaultBox = new CheckBox("Use this layout as the default for other projects", area);
        // Starts with the useAsDefault choice. isOptionSelected reports the box only after a save
        // that passes the checks.
        defaultBox.setSelected(optionSelected);
        return area;
    }

    private TextField addField(@NotNull Composite area, @NotNull String label, @NotNull String value) {
        TextField field = TextField.create(label, area);
        field.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        field.setText(value);
        // An edit takes the message of the last OK away; OK checks the fields again.
        field.addListener(event -> setErrorMessage(null));
        return field;
    }

    @Override
    protected void save() {
        SvnUrl root;
        try {
            root = SvnUrl.parse(rootField.getText().trim());
        } catch (ConflictException e) {
            setErrorMessage("Please enter a valid project root URL.");
            return;
        }
        // The root must equal the repository URL or lie below it; a null relative path means it
        // lies outside.
        if (repositoryUrl != null && !root.equals(repositoryUrl) && root.getPathRelativeTo(repositoryUrl) == null) {
            setErrorMessage("The project root must lie in the repository " + repositoryUrl.toDecodedString() + ".");
            return;
        }
        // Nothing is written into the layout until the root has passed both checks. An error
        // message returns early, without the base save.
        String trunk = trunkField.getText().trim();
        layout.setUrl(root);
        // An empty trunk field clears the trunk path rather than storing an empty path.
        layout.setTrunkPath(trunk.isEmpty() ? null : RepoPath.parse(trunk));
        layout.setBranchPatterns(split(branchesField.getText()));
        layout.setTagPatterns(split(tagsField.getText()));
        optionSelected = defaultBox.isSelected();
        super.save();
    }

    /** Whether the user chose to make the layout the default one. */
    public boolean isOptionSelected() {
        return optionSelected;
    }

    @NotNull
    private static String join(@NotNull List patterns) {
        StringBuilder text = new StringBuilder();
        for (Iterator it = patterns.iterator(); it.hasNext(); ) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(it.next());
        }
        return text.toString();
    }

    /** The comma-separated patterns as paths relative to the root. */
    @NotNull
    private static List split(@NotNull String text) {
        List patterns = new ArrayList();
        // Each part is trimmed and blank parts are dropped, so "a, ,b," gives the two patterns a
        // and b.
        for (String part : text.split(",")) {
            String pattern = part.trim();
            if (!pattern.isEmpty()) {
                patterns.add(RepoPath.parse(pattern));
            }
        }
        return patterns;
    }
}
