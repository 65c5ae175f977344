/*
 * Exports the rows of a CheckList table to an HTML file and writes one PNG file per graph cell
 * beside it. exportHtml opens a save dialog, and its ExportCallback calls writeHtml. writeHtml
 * takes the row height from the table font, writes a header row from the column headers, then
 * writes one row per item. Text columns become escaped cells. Each LogGraphColumn cell is drawn to
 * an image by renderCellImage, stored by saveCellImage, and then disposed.
 */
package talvatra;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

class HtmlTableExporter {
    private final CheckList checkList;

    public HtmlTableExporter(CheckList checkList) {
        this.checkList = checkList;
    }

    public void exportHtml(DialogDisplayer dialogDisplayer) {
        FileDialogs.create(
          new FileFilterSpec("HTML-files", "*.html"),
          DialogTexts.get("Export as HTML-File"),
          null)
                .show(null, dialogDisplayer, new ExportCallback(this, dialogDisplayer));
    }

    public void writeHtml(File file) throws IOException {
        Table table = checkList.getTable();

        int lineHeight;
        GC gc = new GC(table);
        try {
            // The row height is the font height plus 4 pixels; for example, a font height of 15
            // gives graph images 19 pixels high.
            lineHeight = gc.getFontMetrics().getHeight() + 4;
        } finally {
            gc.dispose();
        }

        List columns = checkList.getColumns();
        List rows = checkList.getRows();

        // The output is encoded as UTF-8, and FileOutputStream creates or truncates the file.
        PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8")));
        writer.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
        writer.println("<html>");
        writer.println("<head>");
        writer.println("<style type=\"text/css\"><!--");
        writer.println("td, img {");
        writer.println("padding: 0 3;");
        writer.println("margin: 0;");
        writer.println("border: 0;");
        writer.println("width:");
        writer.println("}");
        writer.println("");
        writer.println("td {");
        writer.println("white-space: nowrap;");
        writer.println("}");
        writer.println("");
        writer.println("img {");
        writer.println("float: left;");
        writer.println("}");
        writer.println("");
        writer.println("table {");
        writer.println("font-size: 15;");
        writer.println("border-collapse: collapse;");
        writer.println("}");
        writer.println("@import \"allgemein.css\";");
        writer.println("--></style>");
        writer.println("</head>");
        writer.println("<body>");
        writer.println("<table>");
        // The table rows are written inside this try, so the writer is closed even when a cell
        // image fails to render or save.
        try {
            {
                StringBuilder sb = new StringBuilder();
                sb.append("<tr>");
                Iterator iter = columns.iterator();
                while (iter.hasNext()) {
                    ExportColumn column = (ExportColumn) iter.next();
                    sb.append("<th>");
                    sb.append(column.getHeader());
                    sb.append("</th>");
                }
                sb.append("</tr>");
                writer.println(sb.toString());
            }

            // y is the row index and also goes into each image file name, which gives each row's
            // image its own name.
            for (int y = 0, yl = rows.size(); y < yl; y++) {
                LogItem item = (LogItem) rows.get(y);

                StringBuilder sb = new StringBuilder();
                sb.append("<tr>");
                for (int x = 0, xl = columns.size(); x < xl; x++) {
                    ExportColumn column = (ExportColumn) columns.get(x);

                    // A text cell is right-aligned when its column says so; a null text becomes an
                    // empty string before it is escaped.
                    if (column instanceof TextColumn) {
                        TextColumn textColumn = (TextColumn) column;
                        if (textColumn.isRightAligned()) {
                            sb.append("<td align=\"right\">");
                        } else {
                            sb.append("<td>");
                        }
                        HtmlEscaper.appendEscaped(StringUtils.orEmpty(textColumn.getText(item)), sb);
                        sb.append("</td>");
                    } else if (column instanceof LogGraphColumn) {
                        LogGraphColumn graphColumn = (LogGraphColumn) column;

                        sb.append("<td nowrap>");
                        // The image file name is used as a relative src, so the images must stay
                        // beside the HTML file.
                        Image image = renderCellImage(item, lineHeight, graphColumn, table);
                        String fileName;
                        try {
                            fileName = saveCellImage(file, image, y);
                        } finally {
                            // The image is disposed even when saving throws, because SWT images
                            // hold native resources.
                            image.dispose();
                        }
                        sb.append("<img src=\"").append(fileName).append("\">");
                        HtmlEscaper.appendEscaped(item.getComment(), sb);
                        sb.append("</td>");
                    } else {
                        // Any other column type throws FrameException, which ends the export; the
                        // finally still closes the writer, leaving the rows written so far.
                        throw new FrameException();
                    }
                }
                sb.append("</tr>");
                writer.println(sb.toString());
            }
            writer.println("</table>");
            writer.println("</body>");
            writer.println("</html>");
        } finally {
            writer.close();
        }
    }

    /**
     * Measures the cell width with a temporary GC on the table, creates an image of that width by
     * lineHeight, and draws the cell in the table's colours. The caller owns the returned image
     * and must dispose it.
     */
    private static Image renderCellImage(@NotNull LogItem item, int lineHeight, @NotNull LogGraphColumn graphColumn, @NotNull Control table) {
        Image image;
        GC measureGc = new GC(table);
        int width;
        try {
            width = graphColumn.measureWidth(item, lineHeight, measureGc);
        } finally {
            measureGc.dispose();
        }
        image = new Image(table.getDisplay(), new Rectangle(0, 0, width, lineHeight));
        GC gc = new GC(image);
        try {
            graphColumn.drawCell(item, lineHeight, gc, table.getForeground(), table.getBackground(), table.getDisplay());
        } finally {
            gc.dispose();
        }
        return image;
    }

    /**
     * Names the image after the HTML file, without its extension, plus the row index. For example,
     * /tmp/log.html at row 3 gives /tmp/log-3.png, and the method returns only log-3.png. If that
     * file already exists, FileUtils.createUniqueFile picks another name with prefix log-3 and
     * suffix .png in the HTML file's directory.
     */
    private static String saveCellImage(@NotNull File file, @NotNull Image image, int y) throws IOException {
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.data = new ImageData[]{image.getImageData()};

        String baseName = file.getAbsolutePath();
        // Everything from the last dot onward is removed from the path.
        int index = baseName.lastIndexOf('.');
        if (index >= 0) {
            baseName = baseName.substring(0, index);
        }
        File imageFile = new File(baseName + '-' + y + ".png");
        if (imageFile.exists()) {
            String suffix = "-" + y;
            imageFile = FileUtils.createUniqueFile(new File(baseName).getName() + suffix, ".png", file.getParentFile());
        }
        String fileName = imageFile.getName();
        try (FileOutputStream stream = new FileOutputStream(imageFile)) {
            imageLoader.save(stream, SWT.IMAGE_PNG);
        }
        return fileName;
    }
}
