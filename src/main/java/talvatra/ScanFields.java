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
        // Copied and then wrapped, so later changes to the argument do not show here and callers
        // cannot modify the list.
        this.fields = Collections.unmodifiableList(new ArrayList(fields));
    }

    @NotNull
    public List getFieldList() {
        return fields;
    }

    /** These fields and the given one, which is added last unless it is already requested. */
    @NotNull
    public ScanFields withField(@NotNull ScanItem field) {
        List result = new ArrayList(fields);
        // Membership is decided by equals. Adding a field already present returns a new, equal
        // instance.
        if (!result.contains(field)) {
            result.add(field);
        }
        return new ScanFields(result);
    }
}
