package talvatra;

import org.jetbrains.annotations.NotNull;

/** A shell integration settings entry as the settings pages read and fill it: its applicability per drive type and path. */
public interface ApplicabilityEntry {

    /**
     * The settings the pages read and write for this entry.
     */
    @NotNull
    ApplicabilitySettings getApplicability();
}
