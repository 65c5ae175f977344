/*
 * Adapts a log dialog to the working-copy holder interface by asking the dialog's current holder
 * for its item revision on every call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ContextWrapper implements WorkingCopyHolder {

    final LogDialog owner;

    ContextWrapper(LogDialog logDialog1) {
        owner=logDialog1;
    }

    @Override
    @NotNull
    public ItemRevision getItemRevision() {
        return owner.getHolder().getItemRevision();
    }
}
