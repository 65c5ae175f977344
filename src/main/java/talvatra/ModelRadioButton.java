package talvatra;

import org.jetbrains.annotations.NotNull;

/** Radio item that returns the revision graph to its default colours from the merge colouring. */
final class ModelRadioButton extends ActionBase<RevisionGraphModel> {

    ModelRadioButton(@NotNull RevisionGraphModel model) {
        super(model);
        setName("Default Colors");
        setRadio(true);
        // Starts in step with the model's current mode.
        setSelected(model.isDefaultMode());
        initialize();
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        model.resetMode();
        // Read back rather than set true, so the mark matches the model after the reset.
        setSelected(model.isDefaultMode());
    }
}
