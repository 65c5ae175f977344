/*
 * Makes a new UnlockPanel on each call. create returns it as a Command2 through createPanel.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class UnlockPanelFactory implements ViewFactory {
    final UnlockCommand owner;

    UnlockPanelFactory(UnlockCommand command) {
        this.owner = command;
    }

    @NotNull
    public UnlockPanel createPanel(@NotNull DialogDisplayer displayer) {
        UnlockPanel panel = new UnlockPanel(displayer);
        return panel;
    }

    @Override
    @NotNull
    public Command2 create(@NotNull DialogDisplayer displayer) {
        UnlockPanel panel = createPanel(displayer);
        return panel;
    }
}
