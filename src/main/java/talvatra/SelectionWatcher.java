package talvatra;

/**
 * Keeps the navigation selection in line with the given location.
 * <p/>
 * Listens to the selection source and to the selection model and
 * detaches itself once the selection no longer needs to be corrected.
 */
final class SelectionWatcher implements EventDispatcher, SelectionChangeListener {
  private final SelectionSource selectionSource;
  private final WorkingCopyTree context;
  private final RepositoryLocation filter;

  public static SelectionWatcher create(SelectionSource selectionSource, RepositoryLocation filter, WorkingCopyTree context) {
    // The constructor takes the filter first, unlike create, whose argument order is source,
    // filter, tree.
    SelectionWatcher initializer = new SelectionWatcher(filter, selectionSource, context);

    selectionSource.addDispatcher(initializer);
    SelectionModel navTarget = context.getModel();
    navTarget.addSelectionListener(initializer);

    return initializer;
  }

  /**
   * Usage illegal, use {@link #create(SelectionSource, RepositoryLocation, WorkingCopyTree)} instead.
   */
  private SelectionWatcher(RepositoryLocation og, SelectionSource source, WorkingCopyTree context) {
    this.filter = og;
    this.selectionSource = source;
    this.context = context;
  }

  @Override
  public void dispatch(ChangeEvent event) {
    // Without a location there is nothing to match, so the watcher does nothing, but it stays
    // attached.
    if (filter == null) {
      return;
    }

    final SelectionModel nav = context.getModel();
    final ChangeSetItem se = (ChangeSetItem) nav.getFocusedItem();
    if (se == null) {
      // nothing to correct in the navigation if the selection is empty
      return;
    }

    // get the item matching the location
    final ChangeSetItem cpse = FileItem.forLocation(se, filter);
    if (cpse == null) {
      return;
    }

    if (nav.findNode(cpse) == null) {
      // nothing will happen
      return;
    }

    // The watcher detaches before it selects, so the selection it makes cannot call back into this
    // watcher.
    Environment.invokeLater(new Runnable() {
      public void run() {
        detach();
        nav.select(cpse);
      }
    });
  }

  @Override
  public void dispatch(ChangeEvent event, ChangeContext part) {
    dispatch(event);
  }

  @Override
  public void selectionChanged() {
    if (filter == null) {
      return;
    }

    final ChangeSetItem se = (ChangeSetItem) context.getModel().getSelectedItem();
    if (se == null) {
      // nothing to correct in the navigation if the selection section is empty
      return;
    }
    // A valid path node or a folder item is still correct, so the watcher stays attached; any
    // other selection makes it detach.
    if (se instanceof FileItem) {
      final PathNode svnNode = ((FileItem) se).getNode();
      if (svnNode != null && NodeState.isValid(svnNode.getState())) {
        return;
      }
    }
    if (se instanceof SetTarget) {
      return;
    }

    // selection node was cleared or replaced
    detach();
  }

  /**
   * Stops service from listening to anything.
   * <p/>
   * Does not clean up any other state.
   */
  public void detach() {
    selectionSource.removeDispatcher(this);
    context.getModel().removeSelectionListener(this);
  }
}
