/*
 * An immutable value that hands one three-way merge to its consumers. The constructor stores each
 * file, title and target as given, and the getters return them unchanged. The fields are all final
 * and there are no setters, so an instance can be shared.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The files of one three-way merge with their titles: left (mine), right (theirs), the merged result and the optional common base, each with the target its text is written through. */
public final class MergeFiles {

    private final File leftFile;
    private final String leftTitle;
    private final File rightFile;
    private final String rightTitle;
    private final File mergedFile;
    private final String mergedTitle;
    /**
     * The only field that may be null.
     */
    private final File baseFile;
    private final MergeTarget leftTarget;
    private final MergeTarget rightTarget;
    private final MergeTarget mergedTarget;
    /**
     * Required even when baseFile is null, so a base target always exists.
     */
    private final MergeTarget baseTarget;

    /**
     * Arguments come in the order left, right, merged, base, first the files with their titles,
     * then the four targets.
     */
    public MergeFiles(@NotNull File leftFile, @NotNull String leftTitle, @NotNull File rightFile, @NotNull String rightTitle,
                      @NotNull File mergedFile, @NotNull String mergedTitle, @Nullable File baseFile,
                      @NotNull MergeTarget leftTarget, @NotNull MergeTarget rightTarget, @NotNull MergeTarget mergedTarget,
                      @NotNull MergeTarget baseTarget) {
        this.leftFile = leftFile;
        this.leftTitle = leftTitle;
        this.rightFile = rightFile;
        this.rightTitle = rightTitle;
        this.mergedFile = mergedFile;
        this.mergedTitle = mergedTitle;
        this.baseFile = baseFile;
        this.leftTarget = leftTarget;
        this.rightTarget = rightTarget;
        this.mergedTarget = mergedTarget;
        this.baseTarget = baseTarget;
    }

    @NotNull
    public File getLeftFile() {
        return leftFile;
    }

    @NotNull
    public String getLeftTitle() {
        return leftTitle;
    }

    @NotNull
    public File getRightFile() {
        return rightFile;
    }

    @NotNull
    public String getRightTitle() {
        return rightTitle;
    }

    @NotNull
    public File getMergedFile() {
        return mergedFile;
    }

    @NotNull
    public String getMergedTitle() {
        return mergedTitle;
    }

    /** Null when the merge has no common base file, as for a two-sided merge. */
    @Nullable
    public File getBaseFile() {
        return baseFile;
    }

    @NotNull
    public MergeTarget getLeftTarget() {
        return leftTarget;
    }

    @NotNull
    public MergeTarget getRightTarget() {
        return rightTarget;
    }

    @NotNull
    public MergeTarget getMergedTarget() {
        return mergedTarget;
    }

    @NotNull
    public MergeTarget getBaseTarget() {
        return baseTarget;
    }
}
