package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Makes the column model of a log table: revision, author, date and message, dates in the environment's format. */
public final class LogViewFactory {
    private final LogEnvironment environment;

    public LogViewFactory(@NotNull LogEnvironment environment) {
        this.environment = environment;
    }

    /** A new model with the log table's columns, in the order the table shows them. */
    @NotNull
    public LogViewModel createModel() {
        List columns = new ArrayList();
        columns.add(new RevisionNumberKey());
        columns.add(new AuthorColumnFormatter());
        columns.add(new DateColumnProvider(new DateFormatSettings(environment.getDateFormats().getDateTimeFormat())));
        columns.add(new DefaultRenderer());
        return new LogViewModel(columns);
    }
}
