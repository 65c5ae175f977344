/*
 * Creates a DialogWindow with the given title for the stored ParentFrame and wraps it in a
 * DialogBinder; option sets are read from the same ParentFrame.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class WindowFactory implements WindowFactoryApi {
    final ParentFrame context;
    
    WindowFactory(ParentFrame context) {
        this.context = context;
    }
    
    @Override
    public DialogBinderApi createTitled(@NotNull String title) {
        DialogWindow window = new DialogWindow(this.context, title, null);
        return new DialogBinder(this, window);
    }

    @Override
    public OptionSet2 getOptionSet() {
        return this.context.getOptionSet();
    }
}
