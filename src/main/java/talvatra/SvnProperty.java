/*
 * A named property holding either text or raw bytes. Each constructor sets one of the two and
 * leaves the other null, and hasBytes tells which form is present. fromBytes decodes svn: names as
 * UTF-8 text and keeps any other name as raw bytes. fromSource follows the source's own isText
 * choice.
 */
package talvatra;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class SvnProperty implements Serializable {
    public static SvnProperty fromSource(String name, PropertySource2 source) {
        return (SvnProperty)(source.isText() ? new SvnProperty(name, source.getText()) : new SvnProperty(name, source.getBytes()));
    }

    public static SvnProperty fromBytes(String name, byte[] bytes) {
        SvnProperty result = SvnProperties.isSvnProperty(name) ? new SvnProperty(name, SvnProperties.bytesToString(bytes)) : new SvnProperty(name, (byte[])bytes);
        return result;
    }

    public SvnProperty(@NotNull String name, String value) {
        this.name = name;
        this.stringValue = value;
    }

    public SvnProperty(@NotNull String name, byte[] value) {
        this.name = name;
        this.bytesValue = value;
    }

    public boolean hasBytes() {
        return this.bytesValue != null;
    }

    public String getName() {
        return this.name;
    }

    public String getStringValue() {
        return this.stringValue;
    }

    public byte[] getBytesValue() {
        return this.bytesValue;
    }

    private String name;
    private String stringValue;
    private byte[] bytesValue;
}
