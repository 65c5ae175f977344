/*
 * Shows a two-column grid of key labels and wrapped value texts, reusing its widgets across
 * updates. setProperties grows or shrinks the parallel labels and texts lists to the map's size,
 * then writes each entry's key with a trailing colon and its normalized value into the rows, in
 * map iteration order. clear disposes every row. The two lists always have the same length, with
 * row i's label at labels[i] and its text at texts[i].
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class PropertiesPanel extends Composite {
	private final List labels = new ArrayList();
	private final List texts = new ArrayList();

	public PropertiesPanel(@NotNull Composite parent) {
		super(parent, 0);
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.setLayout(new GridLayout(2, false));
			WidgetIds.register("inherit", this);
		}
	}

	public void setProperties(@NotNull Map properties) {
		if(properties == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			int oldCount = this.labels.size();
			int n = properties.size();
			// Example: with 3 rows, a 5-entry map creates 2 new label and text pairs, a 1-entry
			// map disposes and removes rows 1 and 2, and a 3-entry map changes no widgets.
			int dn = n - oldCount;
			Iterator iter;
			Label label;
			StyledText text;
			if(dn > 0) {
				for(int it = 0; it < dn; ++it) {
					label = SwtUtil.createLabel(this);
					WidgetIds.register("inherit", label);
					text = SwtUtil.createStyledText(this, 64);
					WidgetIds.register("inherit", text);
					// 131072 is SWT.RIGHT and 128 is SWT.TOP: labels are right-aligned at the top
					// of the row, and texts fill the width.
					label.setLayoutData(new GridData(131072, 128, false, true));
					text.setLayoutData(new GridData(4, 128, true, true));
					this.labels.add(label);
					this.texts.add(text);
				}
			} else if(dn < 0) {
				// These are subList views, so clearing them after disposal also removes the
				// widgets from the backing lists.
				List rem = this.labels.subList(n, oldCount);
				List remText = this.texts.subList(n, oldCount);

				for(iter = rem.iterator(); iter.hasNext(); label.dispose()) {
					label = (Label)iter.next();
				}

				for(iter = remText.iterator(); iter.hasNext(); text.dispose()) {
					text = (StyledText)iter.next();
				}

				rem.clear();
				remText.clear();
			}

			int row = 0;
			Iterator entries = properties.entrySet().iterator();

			while(entries.hasNext()) {
				Map.Entry propEntry = (Map.Entry)entries.next();
				((Label)this.labels.get(row)).setText((String)propEntry.getKey() + ":");
				((StyledText)this.texts.get(row)).setText(StringUtils.normalize((String)propEntry.getValue()));
				++row;
			}

			this.layout();
		}
	}

	public void clear() {
		Iterator iter = this.labels.iterator();

		while(iter.hasNext()) {
			Label label = (Label)iter.next();
			label.dispose();
		}

		iter = this.texts.iterator();

		while(iter.hasNext()) {
			StyledText aText = (StyledText)iter.next();
			aText.dispose();
		}

		this.labels.clear();
		this.texts.clear();
	}
}
