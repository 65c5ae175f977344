package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An open project as the views that follow its changes see it: its location, its working copies and its transactions. */
public interface SvnProject {

    /** Where the project's working copies are. */
    @NotNull
    File getLocation();

    /** The model of each working copy of the project. */
    @NotNull
    List getWorkingCopyModels();

    /** The working copy roots, or null while the project has none loaded. */
    @Nullable
    RootModels getRoots();

    /** The project's transactions (ProjectTransaction), as the transactions window shows them. */
    @NotNull
    List getTransactions();
}
