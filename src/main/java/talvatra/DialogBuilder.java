/*
 * Base for the content of a dialog window: the constructor binds this builder through the given
 * binder, and the window then calls back into it. The window's onOpen calls onOpenShell, which has
 * the window call buildComposite, beforeOpen and findControl in that order, while openWindow runs
 * afterOpen. The builder's display context starts as the given displayer, is switched to one
 * wrapping the window on attach, and is cleared on detach.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DialogBuilder {
	private final UiContextImpl builder;
	private final talvatra.Frame window;
	private final DialogWindowApi binder;

	@NotNull
	protected abstract Composite buildComposite(Composite shell);
	protected abstract void beforeOpen(Shell shell);
	protected abstract void afterOpen(Shell shell);
	@Nullable
	protected abstract Control findControl(@NotNull Shell shell);

	protected DialogBuilder(@Nullable DialogDisplayer display, @NotNull DialogBinderApi binder) {
		this.builder = new UiContextImpl();
		this.builder.setContext(display);
		this.binder = binder.bind(this);
		this.window = this.binder.getWindow();
	}

	@Override
	public String toString() {
		return getClass().toString();
	}

	@NotNull
	public DialogDisplayer getBuilder() {
		return this.builder;
	}

	public final talvatra.Frame getWindow() {
		return window;
	}

	public void setTitle(String title) {
		this.window.setTitle(title);
	}
	
	public final void openDialog() {
		this.window.layout();
		this.window.open();
	}
	
	protected void onOpenShell(Shell shell) {
		this.binder.buildContent(shell);
	}

	/**
	 * Binds this builder to the dialogs window.
	 */
	protected void onAttach() {
		this.binder.openWindow();
		this.builder.setContext(talvatra.Environment.getCurrent().wrap(this.window));
	}

	/**
	 * Unbinds this builder from the dialogs window.
	 */
	protected void onDetach() {
		this.builder.setContext((DialogDisplayer) null);
		this.binder.closeWindow();
	}

}
