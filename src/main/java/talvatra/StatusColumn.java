/*
 * Name column of the file list: each row shows a composite status icon (a state image plus
 * switched, external and tree-conflict overlays) and the entry name, styled by remote state.
 * fillRow reconfigures one shared image strip in place, so the returned value reflects only the
 * last row filled. The tooltip path builds a bold summary, tree-conflict details, a state
 * description from StateDescriptions, and inherited properties.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class StatusColumn extends AbstractLabelRenderer {
	
	/**
	 * One strip and its holders are reused for every row, so fillRow sets all four holders on each
	 * call to keep the previous row's state from leaking.
	 */
	private final ImageStrip table;
	private final ImageHolder stateCell;
	private final ImageHolder switchedCell;
	private final ImageHolder externalCell;
	private final ImageHolder treeConflictCell;
	
	private final ViewSettings options;
	
	/**
	 * Converts an entry to the text that is both shown and used for sorting, so display and order
	 * stay consistent.
	 */
	private final EntryConverter sorter = new StringValueConverter();

	public StatusColumn(ViewSettings options, int size) {
		super("Name");
		this.options = options;
		setAlignment(Alignment.DEFAULT);
		
		// The strip starts from the unchanged-status image. The overlay positions below are
		// multiples of size, so the layout scales with the icon size passed in.
		this.table = ImageStrip.create(StatusIcons.forStatus(Sets.UNCHANGED).getFirstImage(), 3*size, 0);
		this.stateCell = table.newHolder();
		this.switchedCell = table.newHolder();
		this.externalCell = table.newHolder();
		this.treeConflictCell = table.newHolder();

		switchedCell.setPosition(1*size, 6*size);
		switchedCell.setIcon(Icons.switchedIcon());

		externalCell.setPosition(5*size, 7*size);
		externalCell.setIcon(Icons.externalIcon());

		treeConflictCell.setPosition(8*size, 0*size);
		treeConflictCell.setIcon(Icons.treeConflictIcon());
	}
	
	public void renderCell(@NotNull Entry entry, int x, @NotNull ProgressSink2 sink) {
		// Nothing is appended when tooltips are turned off in the view settings.
		if (!options.isShowToolTips())
			return;
		
		if (x > table.getCount()) {
			// position lies beyond the image strip, nothing to describe
			return;
		}
		Sets status = entry.getStatus();
		// Bold summary line, e.g. "<name>, Switched, External"; a null or NONE remote state adds
		// nothing.
		sink.setBold(true);
		sink.append(StateDescriptions.nameOf(status));
		if (entry.isSwitched()) {
			sink.append(", Switched");
		}
		if (entry.isExternal()) {
			sink.append(", External");
		}
		RemoteState remoteState = entry.getRemoteState();
		if (remoteState != null && remoteState != RemoteState.NONE) {
			sink.append(", ");
			sink.append(remoteState.getLabel());
		}
		sink.setBold(false);
		
		ConflictInfo treeConflictInfo = entry.getTreeConflict();
		// When conflict info is available it prints a titled block; if the entry only knows it has
		// a tree conflict, a placeholder line says it is still refreshing.
		if (treeConflictInfo != null) {
			sink.setIndent(2);
			sink.appendTitle("Tree conflict");
			sink.setIndent(1);
			treeConflictInfo.appendMessage(sink);
		} else if (entry.hasTreeConflict()) {
			sink.setIndent(1);
			sink.append("Tree conflict (refreshing)");
		}
		
		sink.setIndent(2);
		sink.append("State Details: ");
		// MODIFIED gets its own text, chosen as in LocalStateColumn: content only, properties
		// only, or both for any other modification value.
		if (status == Sets.MODIFIED)
		{
			ContentModification contentModification = entry.getContentModification();
			if (contentModification == ContentModification.CONTENT) {
				sink.append("File is modified in its content (compared to its revision in the repository, i.e. to its pristine copy).");
			} else {
				PropertyModification propertyModification = entry.getPropertyModification();
				if (propertyModification == PropertyModification.PROPERTIES) {
					sink.append("File is modified in its properties (compared to its revision in the repository, i.e. to its pristine copy).");
				} else {
					sink.append("File is modified in its content and its properties (compared to its revision in the repository, i.e. to its pristine copy).");
				}
			}
		}
		else
		{
			sink.append(StateDescriptions.descriptionOf(status));
		}
		
		if (remoteState != null && remoteState != RemoteState.NONE)
		{
			sink.append(" Remote State: ");
			sink.append(remoteState.getLabel());
			sink.append(".");
		}
		DirectoryInfoFormatter.appendInheritedProperties(entry, sink);
	}

	public CellValue fillRow(@NotNull Entry entry) {
		StatusIcons icon;
		Sets status = entry.getStatus();
		// For MODIFIED, the icon depends on content and then property modification, in the same
		// order as the tooltip text; other states use their own status icon.
		if (status != Sets.MODIFIED) {
			icon = StatusIcons.forStatus(status);
		} else {
			ContentModification contentModification = entry.getContentModification();
			if (contentModification == ContentModification.CONTENT) {
				icon = StatusIcons.unversionedIcon;
			} else {
				PropertyModification propertyModification = entry.getPropertyModification();
				if (propertyModification == PropertyModification.PROPERTIES) {
					icon = StatusIcons.missingIcon;
				} else {
					icon = StatusIcons.ignoredIcon;
				}
			}			
		}
		
		stateCell.setIcon(icon.getFirstImage());
		// Overlays are set visible or hidden on every call because the holders are shared across
		// rows.
		switchedCell.setVisible(entry.isSwitched());
		externalCell.setVisible(entry.isExternal());
		treeConflictCell.setVisible(entry.hasTreeConflict());
		
		return table;
	}

	protected void renderCell(@NotNull Entry entry, @NotNull ProgressSink2 sink) {
		Sets status = entry.getStatus();
		RemoteState remoteState = entry.getRemoteState();
		// A local change combined with a remote change shows as a warning. A remote change on an
		// unchanged or remote-only entry is informational, and italic when the remote state is
		// CHANGED.
		if (hasRemoteChange(status, remoteState)) {
			sink.setMessageType(MessageType.WARNING);
		} else if (remoteState != null && remoteState != RemoteState.NONE) {
    		sink.setMessageType(MessageType.INFO);
    		if (remoteState == RemoteState.CHANGED) {
    			sink.setItalic(true);
    		}
		}
		sink.append(escapeControlChars(sorter.convert(entry)));
	}

	public int compareItems(@NotNull Entry item1, @NotNull Entry item2, boolean ascending) {
		return CompareUtil.applyOrder(CompareUtil.compare(sorter.convert(item1), sorter.convert(item2)), ascending);
	}
	
	/**
	 * Copies lazily: the text is returned unchanged unless a character below 32 appears. For
	 * example, "a\tb" becomes "a?b", with the prefix "a" copied once the tab is found.
	 */
	private String escapeControlChars(String text) {
		StringBuilder buffer = null;
		for (int i=0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 32) {
				if (buffer == null) {
					buffer = new StringBuilder(text.length());
					buffer.append(text, 0, i);
				}
				buffer.append('?');
			} else if (buffer != null) {
				buffer.append(c);
			}
		}
		return buffer != null ? buffer.toString() : text;
	}
	
	private boolean hasRemoteChange(Sets status, RemoteState remoteState) {
		if (status == Sets.UNCHANGED || status == Sets.REMOTE) {
			return false;
		}
		return remoteState != null && remoteState != RemoteState.NONE;
	}

	@Override
	public CellValue fillRow(@NotNull Object object) {
		return fillRow((Entry) object);
	}

	@Override
	public void appendTooltip(@NotNull Object object, int x, @NotNull ProgressSink2 sink) {
		renderCell((Entry) object, x, sink);
	}

	@Override
	protected void renderCell(@NotNull Object object, @NotNull ProgressSink2 sink) {
		renderCell((Entry) object, sink);
	}

	@Override
	public int compareItems(@NotNull Object object1, @NotNull Object object2, boolean ascending) {
		return compareItems((Entry) object1, (Entry) object2, ascending);
	}
}
