package talvatra;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Background job that runs a merge command on the working copy and afterwards shows what the merge reported. */
final class MergeJob extends SvnRunnable {
    private final MergeCommand request;
    private final MergeRunContext runContext;

    /**
     * @param environment    the working copy's command environment, which the request was built on
     * @param mixedRevisions whether mixed revisions were allowed; the request already carries its
     *                       own setting, so the job does not read it
     */
    MergeJob(@NotNull CommandEnvironment environment, @NotNull ItemRevision client, @NotNull DialogDisplayer displayer, @NotNull MergeCommand request, boolean mixedRevisions, @NotNull MergeRunContext runContext) {
        super(client, displayer);
        this.request = request;
        this.runContext = runContext;
    }

    @Nullable
    @Override
    protected EdtAction execute2(ClientContext client, ProgressScope progress, CancelToken cancel) throws SubversionException {
        EdtAction completion = request.execute(client, runContext, runContext.getState(), progress, cancel);
        List messages = runContext.getMessages();
        String target = runContext.getTarget().toString();
        return displayer -> {
            if (completion != null) {
                completion.runInEdt(displayer);
            }
            StringBuilder text = new StringBuilder();
            for (Object message : messages) {
                text.append(message).append('\n');
            }
            if (text.length() > 0) {
                MessageDialogs.showInfo("Merge into " + target, text.toString().trim(), null, false, displayer);
            }
        };
    }
}
