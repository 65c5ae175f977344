/*
 * An action that removes every finished command from the output root at once, skipping the
 * two-second delay.
 */
package talvatra;

class RootRefresher extends Action
{
    final OutputRoot owner;

    RootRefresher(OutputRoot owner)
    {
        this.owner = owner;
    }

    @Override
    protected boolean isEnabled()
    {
        // collectFinished(false) ignores the delay, so any finished command enables the action.
        return super.isEnabled() &&
            owner.collectFinished( false ).size() > 0;
    }

    @Override
    protected void perform()
    {
        owner.refresh( true );
    }
}
