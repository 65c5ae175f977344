package talvatra;

/** Something whose widgets may be disposed, which callers test before they touch it. */
public interface DisposeAware {
    /**
     * Once true, the widgets must not be touched, as SWT throws on disposed widgets.
     */
    boolean isDisposed();
}
