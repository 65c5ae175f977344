package talvatra;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

/** Filters a branch table by the typed filter text, looking in the branch path, message and author as the shared filter settings say. */
final class LogFilterAction extends Action {
    public static final ActionId KEY = ActionId.of("branch-filter");

    private final LogTable table;
    private final LogContext repository;
    private final SvnUrl url;
    private final FilterSettings settings;
    private final FilterData filterData;
    private final DialogDisplayer dialogs;

    private LogFilterAction(@NotNull LogTable table, @NotNull LogContext repository, @NotNull SvnUrl url, @NotNull FilterSettings settings, @NotNull FilterData filterData, DialogDisplayer dialogs) {
        super("Filter");
        this.table = table;
        this.repository = repository;
        this.url = url;
        this.settings = settings;
        this.filterData = filterData;
        this.dialogs = dialogs;
    }

    /** Registers the searchable fields in the settings (fields already known keep their choice). */
    @NotNull
    static LogFilterAction create(@NotNull LogTable table, @NotNull LogContext repository, @NotNull SvnUrl url, @NotNull FilterSettings settings, @NotNull FilterData filterData, DialogDisplayer dialogs) {
        settings.register("branch", true, true);
        settings.register("message", true, true);
        settings.register("author", true, false);
        return new LogFilterAction(table, repository, url, settings, filterData, dialogs);
    }

    /** An empty text shows all rows; an invalid regular expression is reported and leaves the filter as it was. */
    @Override
    protected void perform() {
        // Trimmed, so text made only of spaces clears the filter just like empty text.
        String text = filterData.getText().trim();
        if (text.isEmpty()) {
            table.setFilter(null);
            return;
        }
        final Pattern pattern;
        try {
            // Plain text is quoted, so characters such as . or * match literally. Both modes
            // ignore case.
            pattern = Pattern.compile(filterData.isRegexp() ? text : Pattern.quote(text), Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            // The previous filter stays, because setFilter is never reached.
            MessageCommand.create("Filter", "The filter is not a valid regular expression.", e.getMessage(), true, dialogs).execute(CommandContext.DUMMY);
            return;
        }
        // The pattern is fixed now, but the field choices are read from the settings at every
        // match.
        table.setFilter(row -> matches((GraphNode) row, pattern));
    }

    private boolean matches(@NotNull GraphNode node, @NotNull Pattern pattern) {
        // find, not matches: the text may occur anywhere in the field.
        if (settings.isFieldSearched("branch") && pattern.matcher(branchText(node)).find()) {
            return true;
        }
        LogEntry2 entry = node.getRevisionInfo();
        // A null message or author simply doesn't match; the row may still match through another
        // field.
        if (settings.isFieldSearched("message") && entry.getMessage() != null && pattern.matcher(entry.getMessage()).find()) {
            return true;
        }
        return settings.isFieldSearched("author") && entry.getAuthor() != null && pattern.matcher(entry.getAuthor()).find();
    }

    /** The branch as the table shows it: its path below the listed URL, else its full URL. */
    @NotNull
    private String branchText(@NotNull GraphNode node) {
        RepoPath relative = node.getRepository().getPathRelativeTo(url);
        // Branches outside the listed URL are matched against their full URL as the target formats
        // it.
        return relative != null ? relative.toString() : repository.getTarget().formatUrl(node.getRepository());
    }
}
