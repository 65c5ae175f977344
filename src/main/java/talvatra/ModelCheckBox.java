package talvatra;

import org.jetbrains.annotations.NotNull;

/** Check item that shows or hides the deleted branches of the revision graph. */
final class ModelCheckBox extends ActionBase<RevisionGraphModel> {

    ModelCheckBox(@NotNull RevisionGraphModel model) {
        super(model);
        setName("Show Deleted Branches");
        setToggle(true);
        // Starts in step with the model's current setting.
        setSelected(model.isShowDead());
        initialize();
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        model.setShowDead(!model.isShowDead());
        // Reads the flag back so the check mark follows what the model holds.
        setSelected(model.isShowDead());
    }
}
