package talvatra;

import org.jetbrains.annotations.NotNull;

/** The application-wide services the windows share; here the program's global settings, which hold the externals handling options. */
public interface ApplicationContext {

    /** The global settings of the program. */
    @NotNull
    Settings getPreferences();
}
