package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The repository URLs a view is restricted to; empty for no restriction. */
public interface UrlSelection {

    /** The selected URLs (SvnUrl); each covers the locations below it. */
    @NotNull
    Set getUrls();
}
