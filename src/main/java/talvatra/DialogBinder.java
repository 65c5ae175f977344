/*
 * Connects a DialogBuilder to the DialogWindow made for it by WindowFactory; each binder accepts
 * one builder, because binding a second fails the state check on the window's builder field.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DialogBinder implements DialogBinderApi {
    final WindowFactory factory;
    final DialogWindow window;
    
    DialogBinder(WindowFactory factory, DialogWindow window) {
        this.factory = factory;
        this.window = window;
    }
    
    @NotNull
    public DialogWindow bindBuilder(@NotNull DialogBuilder builder) {
        Preconditions.checkState(this.window.dialogBuilder == null);
        this.window.dialogBuilder = builder;
        return this.window;
    }

    @NotNull
    @Override
    public DialogWindowApi bind(@NotNull DialogBuilder builder) {
        return bindBuilder(builder);
    }
}
