/*
 * Carries an already parsed ignore property and its location from
 * IgnorePropertyHandler.createEdtAction to runInEdt, which passes them with the supplied dialog
 * factory back to the owner's openEditor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class IgnoreEditRunnable implements EdtAction {
    final IgnoreProperty property;
    final RepositoryLocation location;
    final IgnorePropertyHandler owner;

    IgnoreEditRunnable(IgnorePropertyHandler owner, IgnoreProperty property, RepositoryLocation location) {
        this.owner = owner;
        this.property = property;
        this.location = location;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer dialogFactory) {
        this.owner.openEditor(this.property, this.location, dialogFactory);
    }
}
