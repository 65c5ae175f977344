package talvatra;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A survey of the maker: its id, the address its answers are posted to, and its questions in order. */
final class Survey {

    @NotNull
    private final String id;
    @NotNull
    private final URL url;
    @NotNull
    private final List questions;

    Survey(@NotNull String id, @NotNull URL url, @NotNull List questions) {
        this.id = id;
        this.url = url;
        // Copied, then wrapped, so later changes to the caller's list never reach the survey and
        // getQuestions cannot change it.
        this.questions = Collections.unmodifiableList(new ArrayList(questions));
    }

    @NotNull
    public String getId() {
        return id;
    }

    @NotNull
    public URL getUrl() {
        return url;
    }

    /** The SurveyQuestions, in the order they are asked. */
    @NotNull
    public List getQuestions() {
        return questions;
    }
}
