/*
 * Runs another Action's perform under the message key that is handed to its own constructor.
 */
package talvatra;

class NamedTask extends Action {
    final Action owner;

    NamedTask( Action owner, String msgKey ) {
        super(msgKey);
        this.owner = owner;
    }

    @Override
    protected void perform() {
        this.owner.perform();
    }
}
