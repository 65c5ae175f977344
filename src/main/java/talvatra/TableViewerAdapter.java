package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The buttons beside an editable list shown in a table: add, edit, remove and further actions on the
 * list's selection, each enabled as its action is. The owner holds the list's items.
 */
public final class TableViewerAdapter implements ListEditor {

    @NotNull
    private final SWTListAdapter list;
    @NotNull
    private final ItemListHandler owner;
    @Nullable
    private Action editAction;
    @Nullable
    private Action removeAction;
    private final List<Button> buttons = new ArrayList<>();

    public TableViewerAdapter(@NotNull SWTListAdapter list, @NotNull ItemListHandler owner) {
        this.list = list;
        this.owner = owner;
    }

    /** The list the actions work on. */
    @NotNull
    public SWTListAdapter getList() {
        return list;
    }

    /** The holder of the list's items. */
    @NotNull
    public ItemListHandler getOwner() {
        return owner;
    }

    public void setEditAction(@Nullable Action action) {
        this.editAction = action;
    }

    public void setRemoveAction(@Nullable Action action) {
        this.removeAction = action;
    }

    /** A column of buttons: add, edit, remove, then the further actions (Action), in order. */
    @NotNull
    public Control createControl(@NotNull List actions, @NotNull Composite parent) {
        Composite bar = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        bar.setLayout(layout);
        List<Action> all = new ArrayList<>();
        // Adding needs no selection: the owner makes the new item, which then joins its items.
        all.add(new Action("Add") {
            @Override
            protected void perform() {
                // The owner gets the current selection as a starting point. The callback appends
                // the chosen item to the owner's items.
                owner.chooseItem(TableViewerAdapter.this, list.getSelectedItem(), item -> owner.getItems().add(item));
            }
        });
        // Edit and remove are optional. Set them before createControl, because later changes get
        // no button.
        if (editAction != null) {
            all.add(editAction);
        }
        if (removeAction != null) {
            all.add(removeAction);
        }
        for (Object action : actions) {
            // Each further action must be an Action, or the cast throws ClassCastException.
            all.add((Action) action);
        }
        for (Action action : all) {
            Button button = new Button(bar, SWT.PUSH);
            button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            button.addListener(SWT.Selection, event -> action.execute());
            Runnable update = () -> {
                // Both listeners stay registered after the button is disposed, so each one checks
                // for disposal first.
                if (!button.isDisposed()) {
                    // A null name shows as empty button text.
                    button.setText(action.getName() != null ? action.getName() : "");
                    button.setEnabled(action.isEnabled());
                }
            };
            // A change to the action itself refreshes both the text and the enabled state.
            action.addListener(update);
            // The actions act on the selection and the items, so their buttons follow both.
            Runnable enable = () -> {
                if (!button.isDisposed()) {
                    button.setEnabled(action.isEnabled());
                }
            };
            list.addSelectionListener(enable);
            list.getItems().addListener(enable);
            // Runs once now, so the button starts with the action's name and state.
            update.run();
            // Kept so that setOptions can register each button.
            buttons.add(button);
        }
        return bar;
    }

    /** Gives the buttons mnemonics distinct within the options' group of labels. */
    public void setOptions(@NotNull OptionsModel options) {
        // Only buttons made by createControl so far are registered, so call this after it.
        for (Button button : buttons) {
            options.register(button);
        }
    }
}
