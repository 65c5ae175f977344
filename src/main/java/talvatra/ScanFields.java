package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The fields (columns) a status scan has to fill in, in the order they were requested. */
public final class ScanFields {
    @NotNull
    private final List fields;

    public ScanFields(@NotNull List fields) {
        this.fields = Collections.unmodifiableList(new ArrayList(fields));
    }

    @NotNull
    public List getFieldList() {
        return fields;
    }
}
