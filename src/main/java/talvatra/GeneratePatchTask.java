/*
 * Background task that builds a PatchGenerator from the job's single node location and the
 * dialog's depth, output file and diff options, then runs it through TaskExecutor with the
 * factory's context; the dialog must be committed first.
 */
package talvatra;

class GeneratePatchTask extends BackgroundTask {
	final NodeSet job;
	final PatchDialog output;
	final MergeInfoActionFactory owner;

	GeneratePatchTask(MergeInfoActionFactory show, NodeSet job,
			PatchDialog output) {
		this.owner = show;
		this.job = job;
		this.output = output;
	}

	@Override
	protected void run() {
		PathNode node = this.job.getSingle();

		PatchGenerator command = new PatchGenerator(node.getLocation(),
				this.output.getDepth(), this.output.getOutputFile(),
				this.output.getDiffOptions());

		TaskExecutor.run(this.owner.context, command);
	}
}
