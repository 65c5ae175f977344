/*
 * Makes a new titled ChildFrame on each createTitled call and wraps it in a builder that still
 * needs a handler. Every frame receives the option set held here.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ChildFrameFactory implements WindowFactoryApi {

    final OptionSet2 parent;

    ChildFrameFactory(final OptionSet2 parent) {
        this.parent = parent;
    }

    @Override
    public DialogBinderApi createTitled(final @NotNull String title) {
        final ChildFrame frame = new ChildFrame(parent, title);
        return new ChildFrameBuilder(this, frame);
    }

    @Override
    public OptionSet2 getOptionSet() {
        return parent;
    }
}
