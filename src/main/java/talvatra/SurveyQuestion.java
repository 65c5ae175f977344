package talvatra;

import org.jetbrains.annotations.NotNull;

/** A yes/no question of a survey, known to the survey server by its key; questions are equal when their keys are. */
final class SurveyQuestion {

    @NotNull
    private final String key;

    SurveyQuestion(@NotNull String key) {
        this.key = key;
    }

    @NotNull
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the key counts, so two questions with the same key are one in sets and maps.
        return obj instanceof SurveyQuestion && key.equals(((SurveyQuestion) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
