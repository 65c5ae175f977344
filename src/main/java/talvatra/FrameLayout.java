package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The arrangement of the project window: the directories and files side by side above the changes and the command output, stored between sessions; also puts the purchase link of an edition without full features into the window's tool bar. */
public final class FrameLayout {

    private static final String DIRECTORIES = "directories";
    private static final String OUTPUT = "output";

    @NotNull
    private final TreeModel treeModel;
    @NotNull
    private final ProjectLayoutAccessor store;
    @Nullable
    private final Action purchaseAction;
    @NotNull
    private LayoutSpec layout = createDefault();
    /**
     * Stays true until another arrangement is set or restored; save stores it together with the
     * arrangement.
     */
    private boolean isDefault = true;

    public FrameLayout(@NotNull TreeModel treeModel, @NotNull ProjectLayoutAccessor store, @Nullable Action purchaseAction,
            @NotNull ToolSettings toolSettings, @NotNull ProjectWindow window) {
        this.treeModel = treeModel;
        this.store = store;
        this.purchaseAction = purchaseAction;
    }

    /** The default arrangement: directories beside files, above changes and output. */
    @NotNull
    static LayoutSpec createDefault() {
        LayoutSpec root = new LayoutSpec();
        LayoutSpec split = new LayoutSpec();
        // getSplitLayout and getOutputLayout find their parts by these pane ids; with another id
        // they fall back to the whole arrangement.
        split.addPane(DIRECTORIES, 1, 100, true);
        split.addPane("files", 3, 200, true);
        LayoutSpec bottom = new LayoutSpec();
        bottom.addPane("changes", 1, 100, true);
        bottom.addPane(OUTPUT, 1, 100, true);
        root.addChild(split);
        root.addChild(bottom);
        return root;
    }

    /** Puts the purchase link, if there is one, into the window's tool bar. */
    public void setMenu(@NotNull MenuContainer container) {
        if (purchaseAction != null) {
            // Without a purchase action the tool bar gets no menu at all.
            container.addMenu(menu -> menu.addAction(purchaseAction));
        }
    }

    @NotNull
    public LayoutSpec getLayoutSpec() {
        return layout;
    }

    public void setLayout(@NotNull LayoutSpec layout) {
        // Setting the current object again keeps the default mark, so the untouched default is
        // still saved as default.
        if (layout != this.layout) {
            this.layout = layout;
            this.isDefault = false;
        }
    }

    /** The arrangement that holds the command output. */
    @NotNull
    public LayoutSpec getOutputLayout() {
        LayoutSpec output = layout.findChildWith(OUTPUT);
        // Falls back to the whole arrangement when no child holds the output pane, for example in
        // a restored arrangement without it.
        return output != null ? output : layout;
    }

    /** The arrangement that holds the directory tree and the file table. */
    @NotNull
    public LayoutSpec getSplitLayout() {
        LayoutSpec split = layout.findChildWith(DIRECTORIES);
        return split != null ? split : layout;
    }

    /** The directories of the tree that were left expanded. */
    @NotNull
    public Set getTreeState(@NotNull SelectionModel tree) {
        return treeModel.getExpandedPaths();
    }

    @NotNull
    public ViewSettings getTreeSettings() {
        return treeModel.getSettings();
    }

    /** Takes the stored arrangement; one that cannot be read leaves the default. */
    public void restore() {
        String stored = store.getMainProjectLayout();
        // Nothing stored, or text that parses to null, keeps the current arrangement and its
        // default mark.
        LayoutSpec restored = stored != null ? LayoutSpec.parse(stored) : null;
        if (restored != null) {
            layout = restored;
            isDefault = false;
        }
    }

    public void save() {
        // Stored as the text that restore parses back.
        store.setMainProjectLayout(layout.toString());
        store.setMainProjectLayoutIsDefault(isDefault);
    }
}
