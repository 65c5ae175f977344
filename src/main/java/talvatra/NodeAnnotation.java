/*
 * Holds the annotation of a tree node: its group, a description, and a user comment that takes
 * precedence over the description. The setters store the new value and return whether it changed.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class NodeAnnotation {
	@Nullable
	private ChangeGroup node;
	@Nullable
	private TextContent description;
	/**
	 * Stored already folded to a single line by setComment.
	 */
	@Nullable
	private PlainText comment;

	public NodeAnnotation() {
	}

	@Nullable
	public ChangeGroup getNode() {
		return this.node;
	}

	public void setNode(@Nullable ChangeGroup node) {
		this.node = node;
	}

	/**
	 * Comment first, then description, else PlainText.EMPTY, so the result is never null.
	 */
	public TextContent getDescription() {
		if (this.comment != null) {
			return this.comment;
		} else {
			return this.description != null ? this.description : PlainText.EMPTY;
		}
	}

	public boolean hasComment() {
		return this.comment != null;
	}

	@Nullable
	public TextContent getComment() {
		return this.comment;
	}

	/**
	 * Compares the folded text, so a comment that differs only in line breaks, such as a\nb
	 * against a b, reports no change; null clears a stored comment.
	 */
	public boolean setComment(@Nullable String comment) {
		if (comment != null) {
			// fold line breaks into single spaces
			comment = StringUtils.replaceAll(comment.replace('\r', '\n'), "\n\n", "\n").replace('\n', ' ');
		}

		if (this.comment == null) {
			if (comment != null) {
				this.comment = new PlainText(comment);
				return true;
			}
		} else if (comment == null) {
			this.comment = null;
			return true;
		} else if (!this.comment.getText().equals(comment)) {
			this.comment = new PlainText(comment);
			return true;
		}

		return false;
	}

	/**
	 * Uses equals, so an equal but distinct description is still stored yet reported as no change.
	 */
	public boolean setDescription(@Nullable TextContent newDescription) {
		TextContent previousDescription = this.description;
		this.description = newDescription;
		return !Objects.equals(previousDescription, newDescription);
	}
}
