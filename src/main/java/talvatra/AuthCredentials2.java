package talvatra;

import org.jetbrains.annotations.NotNull;

/** Cancel token handed to repository work; it may be marked active once the work may be stopped. */
public interface AuthCredentials2 extends CancelToken {

    /** A token for work started without a stop control: it is never cancelled. */
    AuthCredentials2 DEFAULT = new AuthCredentials2() {
        @Override
        public boolean isCancelled() {
            // This is always false, whatever setCancelled was given.
            return false;
        }

        @Override
        public void setCancelled(boolean cancelled) {
            // shared by all such work, so a request to stop one of them must not stop the others
        }
    };

    /** The token for work that must run to its end whatever happens to the surrounding task. */
    AuthCredentials2 NONE = DEFAULT;

    /** The token itself when it is already one of these, else a view that reads and sets its flags. */
    @NotNull
    static AuthCredentials2 of(@NotNull final CancelToken cancel) {
        // An existing AuthCredentials2 comes back itself, so no wrapper layers pile up and DEFAULT
        // stays the one shared instance.
        if (cancel instanceof AuthCredentials2) {
            return (AuthCredentials2) cancel;
        }
        // The view keeps no state; every read and write goes to cancel, so both objects see the
        // same flags.
        return new AuthCredentials2() {
            @Override
            public boolean isCancelled() {
                return cancel.isCancelled();
            }

            @Override
            public void setCancelled(boolean cancelled) {
                cancel.setCancelled(cancelled);
            }

            @Override
            public void setCancelable(boolean cancelable) {
                cancel.setCancelable(cancelable);
            }
        };
    }

    /** Marks the work as running from now on, so that it may be stopped. */
    default void setActive(boolean active) {
        // Same as setCancelable, so false marks the work as no longer stoppable.
        setCancelable(active);
    }
}
