package talvatra;

import org.jetbrains.annotations.NotNull;

/** How a context's Subversion clients work: the line ends of new text files and whether externals are handled by the client itself. */
public final class ClientSettings {
    /**
     * New text files get the platform's line ends unless set otherwise.
     */
    @NotNull
    private EolStyle eolStyle = EolStyle.platform;
    /**
     * Externals are handled by the client itself unless turned off.
     */
    private boolean externalsEnabled = true;

    /** The line-end style given to files the client writes. */
    @NotNull
    public EolStyle getEolStyle() {
        return eolStyle;
    }

    public void setEolStyle(@NotNull EolStyle eolStyle) {
        this.eolStyle = eolStyle;
    }

    /** Whether an update re-applies the externals definitions of the updated tree. */
    public boolean isExternalsEnabled() {
        return externalsEnabled;
    }

    public void setExternalsEnabled(boolean externalsEnabled) {
        this.externalsEnabled = externalsEnabled;
    }
}
