/*
 * Enumerates export formats, each pairing a mode key passed to the base enum with a readable title
 * that getName returns; ExportRunnable compares the four constants by identity.
 */
package talvatra;

public class ExportFormat extends BaseEnum implements Named2 {

    public static final ExportFormat XML = new ExportFormat("xml", "XML");
    public static final ExportFormat HTML = new ExportFormat("html", "HTML");
    public static final ExportFormat TEXT = new ExportFormat("text", "Plain text");
    public static final ExportFormat XSLT = new ExportFormat("transform", "Custom, using style sheet transformation (XSLT)");

    private final String title;

    public ExportFormat(String mode, String title) {
        super(mode);
        this.title = title;
    }

    @Override
    public String getName() {
        return title;
    }
}
