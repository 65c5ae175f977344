/*
 * Builds a three-column, three-row grid with a gap column and a gap row. It checks the placement
 * that results on a 400 by 200 panel: the text field fills the rest of its row, and the check box
 * spans all three columns in the last row.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Controls sit in the cells of their row and column; the fill column takes the width left over and spans reach across columns. */
class GridBuilderTest {
    @Test
    void placesControlsInCellsAndGivesTheFillColumnTheRest() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            Composite panel = new Composite(shell, SWT.NONE);
            Label label = new Label(panel, SWT.LEFT);
            label.setText("Name:");
            Text text = new Text(panel, SWT.BORDER);
            Button check = new Button(panel, SWT.CHECK);
            check.setText("Spans all columns");

            GridBuilder grid = GridBuilder.create(panel);
            // The column order gives index 0 the label's preferred width, index 1 a gap and index
            // 2 the leftover width. Rows 0 and 2 hold controls, with row 1 as a gap.
            grid.addPreferredColumn();
            grid.addGapColumn();
            grid.addFillColumn();
            grid.addRow();
            grid.addGapRow();
            grid.addRow();
            grid.add(label, 0, 0);
            grid.add(text, 0, 2);
            // Row 2, column 0, one row high and three columns wide.
            grid.add(check, 2, 0, 1, 3);
            panel.setSize(400, 200);
            panel.layout(true);

            int labelWidth = label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
            Rectangle textBounds = text.getBounds();
            // Text starts after column 0's preferred width plus the gap: with a 40-pixel label it
            // starts at 40 + GAP_SIZE.
            assertEquals(labelWidth + GridBuilder.GAP_SIZE, textBounds.x);
            // The fill column reaches the panel's right edge at 400.
            assertEquals(400, textBounds.x + textBounds.width);
            Rectangle checkBounds = check.getBounds();
            assertEquals(0, checkBounds.x);
            assertEquals(400, checkBounds.width);
            int firstRowHeight = Math.max(label.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
            // Row 0 is as tall as its taller control, so the check box starts that height plus one
            // gap below the top.
            assertEquals(firstRowHeight + GridBuilder.GAP_SIZE, checkBounds.y);
        } finally {
            shell.dispose();
        }
    }
}
