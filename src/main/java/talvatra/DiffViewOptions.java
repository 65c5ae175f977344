package talvatra;

/** How the compare panel compares and shows two texts: whether white space counts, and the tab width. */
public final class DiffViewOptions {
    private final boolean ignoreWhitespace;
    private final int tabWidth;

    public DiffViewOptions(boolean ignoreWhitespace, int tabWidth) {
        this.ignoreWhitespace = ignoreWhitespace;
        this.tabWidth = tabWidth;
    }

    /**
     * Whether lines that differ only in white space count as equal.
     */
    public boolean isIgnoreWhitespace() {
        return ignoreWhitespace;
    }

    /**
     * The number of columns a tab takes when text is shown. It is not checked here, so zero or
     * negative values pass through.
     */
    public int getTabWidth() {
        return tabWidth;
    }
}
