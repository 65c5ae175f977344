/*
 * Runs the owner's default command when its toggle is on; the status argument is ignored.
 */
package talvatra;

class OptionHandler implements CommandContext {
    final Toggle    option;
    final OptionOwner   owner;

    OptionHandler(OptionOwner owner, Toggle option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void handleOption(int status){
        if (option.isOn()) {
          owner.commands.execute(CommandIds.DEFAULT);
        }
    }
}
