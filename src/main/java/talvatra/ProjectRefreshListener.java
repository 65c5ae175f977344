/*
 * Calls invalidate on its owning task whenever the observed state reports a change.
 */
package talvatra;

class ProjectRefreshListener implements ChangeCallback {
    final ProjectRefreshTask owner;

    ProjectRefreshListener(ProjectRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.invalidate();
    }
}
