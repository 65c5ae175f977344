package talvatra;

/** The tag browser's settings of a project, kept with its settings (and with the defaults for new projects). */
public final class TagBrowserModel {
}
