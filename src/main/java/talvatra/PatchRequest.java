/*
 * Pairs a PatchSpec with the diff options chosen on the page. CreatePatchPage.save builds it, and
 * DiffToFileTask reads both parts.
 */
package talvatra;

import org.apache.subversion.javahl.types.DiffOptions;

public final class PatchRequest {
	private final PatchSpec spec;
	private final DiffOptions diffOptions;

	public PatchRequest(PatchSpec spec, DiffOptions diffOptionsProvider) {
		this.spec = spec;
		this.diffOptions = diffOptionsProvider;
	}

	public PatchSpec getSpec() {
		return this.spec;
	}

	public DiffOptions getDiffOptions() {
		return this.diffOptions;
	}
}
