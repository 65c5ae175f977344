/*
 * Builds an XML DOM whose root is a log element and adds a logentry for each RevisionNode in
 * entries, in list order. With includeChildren, each node's subtree follows it, depth first. The
 * finished document is then written to outputFile through an identity transformer or one compiled
 * from the style sheet. Parser, I/O and transform failures all surface as a ConflictException
 * naming the output file.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes log entries to a file as a Subversion XML log, transformed by a style sheet (into HTML or
 * text, for instance) when one is given.
 */
final class LogExportTask implements CommitTask {
    /**
     * Each element must be a RevisionNode, since run casts every element to one.
     */
    @NotNull
    private final List entries;
    /**
     * When set, appendEntry recurses into each node's children.
     */
    private final boolean includeChildren;
    @Nullable
    private final URL styleSheet;
    @NotNull
    private final File outputFile;

    LogExportTask(@NotNull List entries, boolean includeChildren, @Nullable URL styleSheet, @NotNull File outputFile) {
        this.entries = entries;
        this.includeChildren = includeChildren;
        this.styleSheet = styleSheet;
        this.outputFile = outputFile;
    }

    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element log = document.createElement("log");
            document.appendChild(log);
            // The literal Z is only correct because the next line puts the format in UTC; a 12:00
            // commit at UTC+2 is written as 10:00:00.000Z.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                // Cancellation is checked only before each top-level entry, so the children
                // appended by one appendEntry call are written without a check.
                NotifyProgressListener.checkCancelled(cancel);
                appendEntry(log, (RevisionNode) it.next(), dateFormat);
            }
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer;
            if (styleSheet != null) {
                // The stream is closed once newTransformer has read the sheet; passing the URL as
                // system id lets relative imports in the sheet resolve against it.
                try (InputStream in = styleSheet.openStream()) {
                    transformer = factory.newTransformer(new StreamSource(in, styleSheet.toExternalForm()));
                }
            } else {
                // With no style sheet, the identity transform writes the DOM unchanged as XML.
                transformer = factory.newTransformer();
            }
            transformer.transform(new DOMSource(document), new StreamResult(outputFile));
        } catch (IOException | ParserConfigurationException | TransformerException e) {
            // The absolute path and the cause's message are folded into the text; the cause itself
            // is not attached.
            throw new ConflictException("Could not export the log to '" + outputFile.getAbsolutePath() + "': " + e.getMessage());
        }
        // No follow-up action runs on the UI thread after an export.
        return null;
    }

    /** Adds the node's log entry, and with includeChildren the entries below it, as logentry elements. */
    private void appendEntry(@NotNull Element log, @NotNull RevisionNode node, @NotNull SimpleDateFormat dateFormat) {
        Document document = log.getOwnerDocument();
        LogEntry2 entry = node.getRevision();
        Element element = document.createElement("logentry");
        element.setAttribute("revision", String.valueOf(entry.getRevision()));
        appendText(element, "author", entry.getAuthor());
        // A missing date, like a missing author or message, leaves its element out rather than
        // writing an empty one.
        appendText(element, "date", entry.getDate() != null ? dateFormat.format(entry.getDate()) : null);
        Element paths = document.createElement("paths");
        for (Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
            PathChange change = (PathChange) it.next();
            Element path = document.createElement("path");
            path.setAttribute("action", String.valueOf(change.getAction()));
            // The copy-from attributes are written only for copied paths.
            if (change.getCopyUrl() != null) {
                path.setAttribute("copyfrom-path", change.getCopyUrl().toDecodedString());
                path.setAttribute("copyfrom-rev", String.valueOf(change.getCopyRevision()));
            }
            path.setTextContent(change.getPath());
            paths.appendChild(path);
        }
        element.appendChild(paths);
        appendText(element, "msg", entry.getMessage());
        log.appendChild(element);
        // Children go directly under log, after their parent, so the tree is flattened rather than
        // nested.
        if (includeChildren) {
            for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
                appendEntry(log, (RevisionNode) it.next(), dateFormat);
            }
        }
    }

    private static void appendText(@NotNull Element parent, @NotNull String name, @Nullable String text) {
        if (text != null) {
            Element element = parent.getOwnerDocument().createElement(name);
            element.setTextContent(text);
            parent.appendChild(element);
        }
    }
}
