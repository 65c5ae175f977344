/*
 * Carries what DiffToFileTask needs for one diff: two URLs, their optional revisions, the depth
 * and the ignore-ancestry flag. PatchUrlsSelector.buildSpec builds it.
 */
package talvatra;

/**
 * Immutable description of one URL-to-URL diff; null revisions are passed to
 * TalvaTraClient.toRevision unchanged.
 */
public class PatchSpec {
	private final SvnUrl fromLocation;
	/**
	 * A boxed Long, so an unset revision can be null; both revisions come from the revision
	 * fields' getRevision.
	 */
	private final Long fromRevision;
	private final SvnUrl toLocation;
	private final Long toRevision;
	private final ChangeKind4 depth;
	private final boolean ignoreAncestry;

	/**
	 * ignoreAncestry comes from the advanced checkbox.
	 */
	public PatchSpec(SvnUrl fromLocation, Long fromRevision, SvnUrl toLocation, Long toRevision, ChangeKind4 depth, boolean ignoreAncestry) {
		this.fromLocation = fromLocation;
		this.fromRevision = fromRevision;
		this.toLocation = toLocation;
		this.toRevision = toRevision;
		this.depth = depth;
		this.ignoreAncestry = ignoreAncestry;
	}

	public SvnUrl getFromLocation() {
		return this.fromLocation;
	}

	public Long getFromRevision() {
		return this.fromRevision;
	}

	public SvnUrl getToLocation() {
		return this.toLocation;
	}

	public Long getToRevision() {
		return this.toRevision;
	}

	public ChangeKind4 getDepth() {
		return this.depth;
	}

	public boolean isIgnoreAncestry() {
		return this.ignoreAncestry;
	}
}
