/*
 * A progress task that, after the base finishing steps, sets its owning view's progress to -1.
 */
package talvatra;

class ProgressTask extends AbstractProgressTask {

  final ProgressView owner;

  ProgressTask(ProgressView owner, String title, String message, String message1, DialogDisplayer dv) {
    super(title, message, message1, dv);
    this.owner = owner;
  }

  @Override
  protected void onFinished() {
    super.onFinished();
    owner.setProgress(-1);
  }

}
