package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the action of the button below the authentication page's tabs, which reports to the given displayer. */
public interface AuthenticationActions {

    @NotNull
    Action getActions(@NotNull DialogDisplayer displayer);
}
