/*
 * Turns a search hit into a background job. The hit's first value is a URL and its second a flag.
 * Together with the owning action's repository, location and window graph options, they build a
 * BranchGraphJob, which is wrapped and added to the application's job queue.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ResultHandler implements Consumer {
    final DialogDisplayer context;
    final BranchGraphAction owner;

    ResultHandler(BranchGraphAction owner, DialogDisplayer context) {
        this.owner = owner;
        this.context = context;
    }

    public void handleResult(@NotNull Hit hit) {
        if (hit == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            SvnUrl url = (SvnUrl) hit.getFirst();
            // Unboxing throws NullPointerException when the second value is null, and
            // ClassCastException when it is not a Boolean.
            boolean flag = (Boolean) hit.getSecond();
            BranchGraphConfig config = new BranchGraphConfig(
                    this.owner.input.getRepository(),
                    this.owner.window.getSettings().getGraphOptions(),
                    this.owner.input.getLocation()
            );
            BranchGraphJob job = new BranchGraphJob(
                    this.owner.project,
                    this.owner.input.getLocation(),
                    url,
                    flag,
                    config,
                    this.context,
                    this.owner.window);
            // The owner chain from action to application must be fully set up by the time a hit
            // arrives, or this line throws NullPointerException.
            this.owner.parent.frame.application.getJobQueue().add(Jobs.wrap(this.owner.parent.frame.application, job));
        }
    }

    @Override
    public void consume(@NotNull Object o) {
        if (o == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "0")
            );
        } else {
            this.handleResult((Hit) o);
        }
    }
}
