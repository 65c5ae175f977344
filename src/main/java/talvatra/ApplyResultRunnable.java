/*
 * Takes the owner's result task, submits it to the host queue, then runs that queue with the
 * panel's session handle, progress, displayer and listener.
 */
package talvatra;

class ApplyResultRunnable implements Runnable {
   final ApplyContext owner;

   ApplyResultRunnable(ApplyContext owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.panel.host.queue.submit((Task)Preconditions.checkNotNull(this.owner.result.getTask()));
      this.owner.panel.host.queue.run(true, this.owner.panel.session.getHandle(), this.owner.panel.progress, this.owner.panel.host.displayer, this.owner.panel.listener);
   }
}
