package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Writes a tree of persistable objects to an XML settings file and rebuilds it, each element named as its class is registered. */
public final class Serializer {
    // An object written more than once: <reference id="..."/> stands for the element with that id.
    private static final String REFERENCE = "reference";
    private static final String ID = "id";
    /**
     * Keys of user data kept on the Document itself: the objects written with their elements, the
     * instances read by id, and the next id to give out. Each document therefore numbers and
     * resolves its ids on its own.
     */
    private static final String WRITTEN = "talvatra.written";
    private static final String READ = "talvatra.read";
    private static final String NEXT_ID = "talvatra.nextId";

    private Serializer() {
    }

    // ---------- reading a file ----------

    /**
     * Parses the file. A missing file is a FileNotFoundException; any other read or parse failure
     * is a LoadException.
     */
    @NotNull
    public static Document read(@NotNull File file) throws FileNotFoundException, LoadException {
        // A directory fails isFile too, and is reported as not found.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        try {
            return newBuilder().parse(file);
        } catch (SAXException | IOException e) {
            throw new LoadException("Could not read " + file.getAbsolutePath() + ": " + e.getMessage(), e);
        }
    }

    @NotNull
    public static Document open(@NotNull File file) throws FileNotFoundException, LoadException {
        return read(file);
    }

    @NotNull
    public static Document openInput(@NotNull File file) throws FileNotFoundException, LoadException {
        return read(file);
    }

    @NotNull
    public static Document readFile(@NotNull File file) throws FileNotFoundException, LoadException {
        return read(file);
    }

    @NotNull
    public static Document readDocument(@NotNull File file) throws FileNotFoundException, LoadException {
        return read(file);
    }

    // ---------- rebuilding objects ----------

    /** Rebuilds the root object of the document through the factories of the registry. */
    @NotNull
    public static Object read(@NotNull Document document, @NotNull Registry registry, @NotNull SerializerOptions options) throws PersistenceException {
        final Element root = document.getDocumentElement();
        if (root == null) {
            throw new PersistenceException("Empty settings document");
        }
        // A fresh map on each read, so rebuilding the same document twice never hands back
        // instances from the earlier rebuild.
        document.setUserData(READ, new HashMap(), null);
        final Persistable result = fromElement(root, registry, options);
        if (result == null) {
            throw new PersistenceException("Unknown root element '" + root.getTagName() + "'");
        }
        return result;
    }

    @NotNull
    public static Object deserialize(@NotNull Document document, @NotNull Registry registry, @NotNull SerializerOptions options) throws PersistenceException {
        return read(document, registry, options);
    }

    @NotNull
    public static Object fromDocument(@NotNull Document document, @NotNull Registry registry, @NotNull SerializerOptions options) throws PersistenceException {
        return read(document, registry, options);
    }

    // ---------- writing objects ----------

    /** Builds the document for the object; the header becomes a comment above the root element. */
    @NotNull
    public static Document serialize(@NotNull Persistable root, @Nullable String header, @NotNull Registry registry) throws PersistenceException {
        final Document document = newBuilder().newDocument();
        // For example, header "a--b" is written as <!-- a- -b -->. The padding spaces keep a
        // header ending in "-" from touching the closing "-->".
        if (header != null) {
            // "--" may not appear inside an XML comment.
            document.appendChild(document.createComment(" " + header.replaceAll("-(?=-)", "- ") + " "));
        }
        document.appendChild(toElement(document, root, registry));
        return document;
    }

    @NotNull
    public static Document create(@NotNull Persistable root, @Nullable String header, @NotNull Registry registry) throws PersistenceException {
        return serialize(root, header, registry);
    }

    @NotNull
    public static Document withHeader(@NotNull Persistable root, @Nullable String header, @NotNull Registry registry) throws PersistenceException {
        return serialize(root, header, registry);
    }

    @NotNull
    public static Document toDocument(@NotNull Persistable root, @Nullable String header, @NotNull Registry registry) throws PersistenceException {
        return serialize(root, header, registry);
    }

    // ---------- writing a file ----------

    /**
     * Writes the document to a temporary file next to the target and then moves it over the
     * target, so a failed write leaves the old file intact. Missing parent directories are made.
     */
    public static void write(@NotNull Document document, @NotNull File file) throws IOException {
        final File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create directory " + dir);
        }
        // The temporary file sits in the target's directory, so the final rename stays within one
        // directory.
        final File temp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Two spaces per nesting level; this key is understood by the JDK's built-in
            // transformer.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) {
            temp.delete();
            throw new IOException("Could not write " + file + ": " + e.getMessage(), e);
        }
        // File.renameTo may not replace an existing file on every platform, so the target is
        // removed first.
        if (file.exists() && !file.delete()) {
            temp.delete();
            throw new IOException("Could not replace " + file);
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Could not rename " + temp + " to " + file);
        }
    }

    public static void writeFile(@NotNull Document document, @NotNull File file) throws IOException {
        write(document, file);
    }

    public static void writeDocument(@NotNull Document document, @NotNull File file) throws IOException {
        write(document, file);
    }

    public static void save(@NotNull Document document, @NotNull File file) throws IOException {
        write(document, file);
    }

    // ---------- shared with PropertyWriter and PropertyReader2 ----------

    /** The element of one object: named by its registered name, holding its properties. */
    @NotNull
    static Element toElement(@NotNull Document document, @NotNull Persistable object, @NotNull Registry registry) throws PersistenceException {
        // An object reached again is written once: its first element gets an id and later places
        // hold a reference to that id.
        Map written = (Map) document.getUserData(WRITTEN);
        if (written == null) {
            // Identity, not equals: two equal but distinct objects are written as two elements.
            written = new IdentityHashMap();
            document.setUserData(WRITTEN, written, null);
        }
        final Element first = (Element) written.get(object);
        if (first != null) {
            // Only the second time an object is reached does its first element get an id; later
            // repeats reuse it. Ids count from 1 per document, so the first shared object gets "1"
            // and the next gets "2".
            if (!first.hasAttribute(ID)) {
                final Integer next = (Integer) document.getUserData(NEXT_ID);
                final int id = next != null ? next : 1;
                first.setAttribute(ID, String.valueOf(id));
                document.setUserData(NEXT_ID, id + 1, null);
            }
            final Element reference = document.createElement(REFERENCE);
            reference.setAttribute(ID, first.getAttribute(ID));
            return reference;
        }
        final String name = registry.getName(object.getClass());
        if (name == null) {
            throw new PersistenceException("No name registered for " + object.getClass().getName());
        }
        final Element element = document.createElement(name);
        // The object is recorded before it writes its properties, so a cycle back to it becomes a
        // reference instead of endless recursion.
        written.put(object, element);
        object.writeTo(new PropertyWriter(document, element, registry));
        return element;
    }

    /**
     * Creates the object registered under the element's name and lets it read its properties.
     * Returns null for an unregistered name when the options skip unknown types.
     */
    @Nullable
    static Persistable fromElement(@NotNull Element element, @NotNull Registry registry, @NotNull SerializerOptions options) throws PersistenceException {
        // Every element with an id is built once; its references give back the same instance.
        final Document document = element.getOwnerDocument();
        Map read = (Map) document.getUserData(READ);
        if (read == null) {
            read = new HashMap();
            document.setUserData(READ, read, null);
        }
        final String id = element.getAttribute(ID);
        if (REFERENCE.equals(element.getTagName())) {
            // A reference met before its target has been read builds the target first, which
            // registers it under its id.
            if (!read.containsKey(id)) {
                final Element target = findById(document, id);
                if (target == null) {
                    throw new PersistenceException("Unresolved reference '" + id + "'");
                }
                fromElement(target, registry, options);
            }
            return (Persistable) read.get(id);
        }
        // DOM gives "" for a missing attribute, so only elements that carry an id are looked up or
        // recorded.
        if (id.length() > 0 && read.containsKey(id)) {
            return (Persistable) read.get(id);
        }
        final Persistable object = (Persistable) registry.create(element.getTagName());
        // The object is registered under its id before it reads its properties, so a reference
        // back to it from inside its own properties gives this same instance instead of building
        // it again. An unknown type is registered as null, so its references give null too.
        if (id.length() > 0) {
            read.put(id, object);
        }
        if (object == null) {
            if (options.isSkipUnknownTypes()) {
                return null;
            }
            throw new PersistenceException("Unknown type '" + element.getTagName() + "'");
        }
        object.readFrom(new PropertyReader2(element, registry, options));
        return object;
    }

    /** The object element that carries the id, other than a reference. */
    @Nullable
    private static Element findById(@NotNull Document document, @NotNull String id) {
        // A linear scan over every element, used only when a reference is reached before its
        // target has been read.
        final NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            final Element candidate = (Element) elements.item(i);
            if (!REFERENCE.equals(candidate.getTagName()) && id.equals(candidate.getAttribute(ID))) {
                return candidate;
            }
        }
        return null;
    }

    private static DocumentBuilder newBuilder() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The header comment written by serialize is dropped when parsing.
            factory.setIgnoringComments(true);
            final DocumentBuilder builder = factory.newDocumentBuilder();
            // Parse errors become exceptions only, instead of also being printed.
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
