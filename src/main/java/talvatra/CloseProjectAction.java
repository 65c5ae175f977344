package talvatra;

import org.jetbrains.annotations.NotNull;

/** File > Close: closes the project of the window, which stays open, after the question closing the window asks; without a project the window closes. */
final class CloseProjectAction extends Action {
    @NotNull
    private final ProjectWindow window;

    CloseProjectAction(@NotNull ProjectWindow window) {
        super(CloseLabels.getText());
        this.window = window;
    }

    @Override
    protected void perform() {
        // Without a project there is nothing to close but the window, so the window's own close
        // action runs.
        if (window.getProject() == null) {
            window.getCloseAction().execute();
            return;
        }
        // While isEditable is true the question always shows, with the background-process warning,
        // whatever the confirm-close setting says.
        boolean busy = window.isEditable();
        if (busy || window.projectFactory.getSettingsData().getConfirmSettings().isConfirmClose()) {
            new ConfirmDialog(ConfirmTexts.getTitle(false), busy ? StopMessages.getExitConfirmationMessage(false) : ConfirmTexts.getMessage(),
                    busy ? StopMessages.getBackgroundProcessWarning() : ConfirmTexts.getDetails(), ConfirmTexts.getOkLabel(false), busy, null,
                    window.getDialogDisplayer()).show(option -> {
                        // Any answer but OK leaves the project open.
                        if (option == DialogBase.OK) {
                            window.closeView();
                        }
                    });
        } else {
            window.closeView();
        }
    }
}
