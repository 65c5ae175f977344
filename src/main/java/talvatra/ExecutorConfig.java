package talvatra;

/** The search settings of a log window: which fields of the log entries its text filter searches. */
public final class ExecutorConfig extends FilterSettings {
}
