/*
 * Log message provider that builds a bug-tracker linkifier only when bug-tracker data exists and
 * has properties.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

class SuggestionHistoryProvider implements LogMessageProvider {
    final BugtraqProperties historyData;
    final MessageSuggestions owner;

    SuggestionHistoryProvider(MessageSuggestions owner, BugtraqProperties historyData) {
        this.owner = owner;
        this.historyData = historyData;
    }

    @Override
    @Nullable
    public LogMessageHandler getHandler() {
        // With no data, or data without properties, the result is null.
        return (historyData != null && BugtraqProperties.getProperties(historyData) != null)
            ? new BugtraqLinkifier(historyData)
            : null;
    }
}
