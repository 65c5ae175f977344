/*
 * Forwards each editor change to the owning property dialog, so the value field follows the chosen
 * property name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorChangeListener5 implements EditorListener {
	final SvnPropertyEditDialog owner;

	EditorChangeListener5(SvnPropertyEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void editorChanged(@NotNull final EditorEvent event) {
		owner.updateValueForName();
	}
}
