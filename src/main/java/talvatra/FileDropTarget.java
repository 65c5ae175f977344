/*
 * Handles drag and drop of working-copy entries in a viewer, both as a drag source and as a drop
 * target. install creates one instance and registers it with the viewer in several roles. On the
 * drag side, createSelection admits only Entry lists, and toPathArray turns them into absolute
 * file paths for the SWT FileTransfer. On the drop side, the RootNode overloads of canDrop and
 * drop cast to TreeNode and delegate to canDropOnto or canDropItems and to the showDropMenu
 * methods. These look at the target's node data: a PathTarget is a file node and leads to a
 * copy/move popup, and a SetTarget is a change set and leads to a queued ChangeSetSaver job.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileDropTarget implements DropTarget, TransferProvider, NodeSelector, PositionedDropHandler {

	final ActionContext context;

	private final TransferOps transferOps;
	private final SelectionModel viewer;

	public static void install( @NotNull SelectionModel viewer, @NotNull ActionContext context ) {
		final FileDropTarget target = new FileDropTarget( viewer, context );

		// The casts pick which setPart overload receives the instance; both calls pass the same
		// slot number.
		viewer.setPart( 3, (NodeSelector) target );
		viewer.setDropHandler( target );
		viewer.setPart( 3, (DropTarget) target );
	}

	private FileDropTarget( @NotNull SelectionModel viewer, @NotNull ActionContext context ) {
		transferOps = new TransferOps();

		this.viewer = viewer;
		this.context = context;
	}

	public boolean isFileItem( @NotNull TreeNode node ) {
		// True only when the node's data is a PathTarget whose path node is non-null.
		return getItemFor( node ) != null;
	}

	@Override
	public boolean isFirstColumn( Table table, int i ) {
		return i == 0;
	}

	@Override
	@NotNull
	public DropResult createSelection( List nodes, int i ) {
		// The selection is all or nothing: one non-Entry element makes the whole selection EMPTY,
		// and an empty list passes.
		for ( Object node : nodes ) {
			if ( !( node instanceof Entry ) ) {
				return DropResult.EMPTY;
			}
		}

		return DropResult.of( nodes );
	}

	@Override
	public TransferProvider asDropTarget() {
		return this;
	}

	@Override
	@NotNull
	public Transfer getTransfer() {
		return FileTransfer.getInstance();
	}

	@Override
	@NotNull
	public Object toPathArray( @NotNull List nodes ) {
		String[] res = new String[nodes.size()];

		int i = 0;

		for ( final Object o : nodes ) {
			// The cast relies on createSelection having admitted only Entry lists; the paths come
			// out in list order.
			Entry entry = (Entry) o;

			res[i] = entry.getFile().toFile().getAbsolutePath();

			i++;
		}

		return res;
	}

	/**
	 * The source must wrap an enabled UNCHANGED path node; the target then decides between the
	 * file-node rule in isDropCompatible and the folder rule in canDropIntoFolder, and any other
	 * target gives false.
	 */
	public boolean canDropOnto( @NotNull TreeNode src, @NotNull TreeNode target, boolean copy ) {
		final Object data = src.getNodeData();

		if ( !( data instanceof PathTarget ) ) {
			return false;
		}

		PathNode item = ( (PathTarget) data ).getPathNode();

		if ( item == null ) {
			return false;
		}

		if ( item.isDisabled() ) {
			return false;
		}

		if ( item.getKind() != NodeKind.UNCHANGED ) {
			return false;
		}

		ChangeSetItem targetItem = unwrapNode( target );

		if ( targetItem instanceof PathTarget ) {
			PathNode targetNode = ( (PathTarget) targetItem ).getPathNode();

			return isDropCompatible( src, targetNode );
		}

		if ( targetItem instanceof SetTarget ) {
			SetTarget targetFolder = (SetTarget) targetItem;

			return canDropIntoFolder( src, targetFolder );
		}

		return false;
	}

	/**
	 * Unlike canDropOnto, the per-source checks for lists live in canDropListOnNode and
	 * canDropListOnFolder.
	 */
	public boolean canDropItems( @NotNull List sources, @NotNull TreeNode target, boolean copy ) {
		ChangeSetItem targetItem = unwrapNode( target );

		if ( targetItem instanceof PathTarget ) {
			return canDropListOnNode( sources, (PathTarget) targetItem );
		}

		if ( targetItem instanceof SetTarget ) {
			SetTarget targetFolder = (SetTarget) targetItem;

			return canDropListOnFolder( sources, targetFolder );
		}

		return false;
	}

	public void showDropMenuForTarget( @NotNull TreeNode source, @NotNull TreeNode target, boolean copy, @NotNull Point coord ) {
		ChangeSetItem targetItem = unwrapNode( target );

		if ( targetItem instanceof PathTarget ) {

			PathTarget targetNode = (PathTarget) targetItem;

			List files = new ArrayList();

			// A source without a path node fails the not-null check here rather than yielding a
			// null file.
			files.add( Preconditions.checkNotNull( getItemFor( source ) ).getFile() );

			showDropPopup( files, targetNode.getPathNode(), copy, coord );
		} else if ( targetItem instanceof SetTarget ) {

			SetTarget targetFolder = (SetTarget) targetItem;
			ChangeSetInfo info = targetFolder.getChangeSet();

			PathNode item = Preconditions.checkNotNull( getItemFor( source ) );

			// Dropping an UNCHANGED item into a change set clears the set's remove-unchanged flag
			// before the transfer is submitted.
			if ( item.getKind() == NodeKind.UNCHANGED ) {
				info.setRemoveUnchangedEntries( false );
			}

			submitTransfer( Collections.singleton( item.getFile() ), info );
		} else {
			// Only file nodes and change sets are valid targets here; anything else ends in a
			// FrameException.
			throw new FrameException( "unsupported target path " + target );
		}
	}

	public void showDropMenuForItems( @NotNull List sources, @NotNull TreeNode target, boolean copy, @NotNull Point coord ) {
		ChangeSetItem targetItem = unwrapNode( target );

		if ( targetItem instanceof PathTarget ) {
			PathNode targetNode = ( (PathTarget) targetItem ).getPathNode();

			List files = new ArrayList();

			for ( final Object source : sources ) {
				Preconditions.check( source instanceof Entry );

				Entry entry = (Entry) source;

				files.add( entry.getFile() );
			}

			showDropPopup( files, targetNode, copy, coord );

		} else if ( targetItem instanceof SetTarget ) {
			ChangeSetInfo info = ( (SetTarget) targetItem ).getChangeSet();
			// A HashSet drops duplicate files, and any single UNCHANGED entry is enough to clear
			// the remove-unchanged flag for the whole drop.
			Set files = new HashSet();

			for ( final Object source : sources ) {
				if ( !( source instanceof Entry ) ) {
					throw new AssertionError();
				}

				Entry svnEntry = (Entry) source;

				files.add( svnEntry.getFile() );

				if ( svnEntry.getStatus() == Sets.UNCHANGED ) {
					info.setRemoveUnchangedEntries( false );
				}
			}

			submitTransfer( files, info );
		} else {
			throw new FrameException( "unsupported target path " + target );
		}
	}

	/**
	 * Needs a target kind in DROP_TARGET_KINDS, the same model instance as the source, and
	 * compatible lock owners; for example, a source locked under URL A and an unlocked target
	 * pass, while owners A and B fail.
	 */
	private boolean isDropCompatible( TreeNode sourceNode, PathNode targetItem ) {
		if ( targetItem == null ) {
			return false;
		}

		NodeKind type = targetItem.getKind();

		if ( !NodeKind.DROP_TARGET_KINDS.contains( type ) ) {
			return false;
		}

		PathNode sourceItem = Preconditions.checkNotNull( getItemFor( sourceNode ) );

		final WorkingCopyModel model = sourceItem.getWorkingCopyModel();

		if ( targetItem.getWorkingCopyModel() != model ) {
			return false;
		}

		final SvnUrl sourceLockOwner = getLockOwner( sourceItem );
		final SvnUrl targetLockOwner = getLockOwner( targetItem );

		return sourceLockOwner == null || targetLockOwner == null || Objects.equals( sourceLockOwner, targetLockOwner );
	}

	/**
	 * The source must not already be a path of the change set, and at least one child of the
	 * folder must belong to the source's model; a folder without children rejects every drop.
	 */
	private boolean canDropIntoFolder( TreeNode sourceNode, SetTarget targetFolder ) {
		PathNode sourceItem = getItemFor( sourceNode );

		if ( sourceItem == null ) {
			return false;
		}

		ChangeSetInfo info = targetFolder.getChangeSet();

		if ( info.containsPath( sourceItem.getLocation() ) ) {
			return false;
		}

		Preconditions.checkNotNull( sourceItem );

		for ( final DropCandidate candidate : targetFolder.getChildren() ) {
			if ( candidate.getNode().getWorkingCopyModel() == sourceItem.getWorkingCopyModel() ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The target must be UNCHANGED or ADDED, and every source must be an UNCHANGED Entry that
	 * resolves to a path node other than the target, in the same model, with a compatible lock
	 * owner. An empty source list is accepted.
	 */
	private boolean canDropListOnNode( List sourceItems, PathTarget target ) {
		PathNode targetItem = target.getPathNode();

		if ( targetItem == null ) {
			return false;
		}

		NodeKind type = targetItem.getKind();

		if ( type != NodeKind.UNCHANGED && type != NodeKind.ADDED ) {
			return false;
		}

		final WorkingCopyModel model = targetItem.getWorkingCopyModel();

		final SvnUrl targetLockOwner = getLockOwner( targetItem );

		for ( final Object sourceNode : sourceItems ) {
			if ( !( sourceNode instanceof Entry ) ) {
				return false;
			}

			Entry entry = (Entry) sourceNode;

			PathNode sourceItem = PathCollector.collect( entry );

			if ( sourceItem == null ) {
				return false;
			}

			if ( sourceItem == targetItem ) {
				return false;
			}

			// DnD will not be allowed for
			// status types other than Sets.UNCHANGED
			if ( entry.getStatus() != Sets.UNCHANGED ) {
				return false;
			}

			if ( sourceItem.getWorkingCopyModel() != model ) {
				return false;
			}

			final SvnUrl sourceLockOwner = getLockOwner( entry );

			if ( sourceLockOwner != null && targetLockOwner != null && !Objects.equals( sourceLockOwner, targetLockOwner ) ) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Each entry must be transferable, must not already be in the change set, and must share a
	 * model with at least one candidate that has a node. An empty source list is accepted.
	 */
	private boolean canDropListOnFolder( List sourceItems, SetTarget targetFolder ) {
		ChangeSetInfo info = targetFolder.getChangeSet();

		for ( final Object sourceNode : sourceItems ) {
			if ( !( sourceNode instanceof Entry ) ) {
				return false;
			}

			Entry entry = (Entry) sourceNode;

			if ( !transferOps.isTransferable( entry ) ) {
				return false;
			}

			if ( info.containsPath( entry.getLocation() ) ) {
				return false;
			}

			boolean linkedProject = false;

			for ( final DropCandidate candidate : targetFolder.getCandidates() ) {
				PathNode targetItem = candidate.getNode();

				if ( targetItem == null ) {
					continue;
				}

				WorkingCopyModel model = targetItem.getWorkingCopyModel();

				PathNode sourceItem = PathCollector.collect( entry );

				if ( sourceItem != null && sourceItem.getWorkingCopyModel() == model ) {
					linkedProject = true;
					break;
				}
			}

			if ( !linkedProject ) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds both a copy action and a move action for the target's location; the copy flag only
	 * tells the handler which kind of drag started the menu.
	 */
	private void showDropPopup( List source, PathNode target, boolean copy, Point coord ) {
		RepositoryLocation url = target.getLocation();

		Action copyItem = createDropMenuItem( url, source, true );
		Action moveItem = createDropMenuItem( url, source, false );

		viewer.showMenu( new DropMenuHandler( this, copy, copyItem, moveItem ), coord.x, coord.y );
	}

	private void submitTransfer( Set sourceFiles, ChangeSetInfo changeSet ) {
		final ProjectState session = context.getState();
		final RunnableQueue jobs = context.getRunnableQueue();
		
		// The change set is captured as a snapshot when the job is submitted, and the job gets its
		// own TransferOps.
		jobs.submit( new ChangeSetSaver( session, context.getWorkingCopy(), context.getTree(), sourceFiles, ChangeSetSnapshot.fromChangeSet( changeSet ), session.getChangeSetManager(), new TransferOps() ) );
	}

	private Action createDropMenuItem( RepositoryLocation url, final List source, final boolean copy ) {
		// The title is computed once and used both for the item's constructor and for setTitle.
		String title = ColumnTitles.copyMoveDescription( url, copy );

		Action item = new DropMenuItem( this, source, url, copy, title );

		item.setTitle( title );
		item.setDescription( ColumnTitles.copyMoveEntriesDescription( url, source, copy ) );

		return item;
	}

	final Action createCancelMenuItem() {
		Action item = new CancelMenuItem( this );

		item.setTitle( ColumnTitles.dragDropCancelName() );
		item.setDescription( ColumnTitles.cancelDragDropText() );

		return item;
	}

	@Nullable
	private static SvnUrl getLockOwner( SelectionItem entry ) {
		// Null means the entry is unlocked, which isDropCompatible and canDropListOnNode treat as
		// compatible with any owner.
		LockInfo lock = entry.getLock();

		return lock != null ? lock.getUrl() : null;
	}

	@Nullable
	private static ChangeSetItem unwrapNode( TreeNode target ) {
		final Object targetData = target.getNodeData();

		if ( !( targetData instanceof ChangeSetItem ) ) {
			return null;
		}

		return ( (ChangeSetItem) targetData );
	}

	@Nullable
	public static PathNode getItemFor( TreeNode node ) {
		ChangeSetItem item = unwrapNode( node );

		if ( !( item instanceof PathTarget ) ) {
			return null;
		}

		return ( (PathTarget) item ).getPathNode();
	}

	@Override
	public boolean canDrop( @NotNull RootNode node ) {
		return isFileItem( (TreeNode) node );
	}

	@Override
	public void drop( @NotNull List sources, @NotNull RootNode target, boolean copy, @NotNull Point coord ) {
		showDropMenuForItems( sources, (TreeNode) target, copy, coord );
	}

	@Override
	public void drop( @NotNull RootNode source, @NotNull RootNode target, boolean copy, @NotNull Point coord ) {
		showDropMenuForTarget( (TreeNode) source, (TreeNode) target, copy, coord );
	}

	@Override
	public boolean canDrop( @NotNull List sources, @NotNull RootNode target, boolean copy ) {
		return canDropItems( sources, (TreeNode) target, copy );
	}

	@Override
	public boolean canDrop( @NotNull RootNode source, @NotNull RootNode target, boolean copy ) {
		return canDropOnto( (TreeNode) source, (TreeNode) target, copy );
	}

}
