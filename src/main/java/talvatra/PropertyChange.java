package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A change of one Subversion property: its name, the base (committed) data and the new data. Null base data means the property is added, null new data that it is removed. Run as a command it sets the new value on its target items (removing the property for a null value). */
public class PropertyChange implements Command, PropertyValue {
    private final Collection targets;
    private final boolean force;
    private String name;
    @Nullable
    private byte[] baseData;
    @Nullable
    private byte[] data;
    private boolean binary;

    /** Sets the property to the text value on every target item (a RepositoryLocation). */
    public PropertyChange(@NotNull Collection targets, @NotNull String name, @Nullable String value, boolean force) {
        this.targets = new ArrayList(targets);
        this.name = name;
        this.data = value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
        this.force = force;
    }

    /** A change without targets, filled through the setters, as the property editor keeps them. */
    protected PropertyChange() {
        this.targets = Collections.emptyList();
        this.force = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public byte[] getBaseData() {
        return baseData;
    }

    public void setBaseData(@Nullable byte[] baseData) {
        this.baseData = baseData;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    /** Sets the new data and whether it is binary rather than text. */
    public void setData(@Nullable byte[] data, boolean binary) {
        this.data = data;
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    /** The new value as UTF-8 text, or null when there is none. */
    @Nullable
    public String getTextValue() {
        return data != null ? new String(data, StandardCharsets.UTF_8) : null;
    }

    /** The base value as UTF-8 text, or null when there is none. */
    @Nullable
    public String getBaseTextValue() {
        return baseData != null ? new String(baseData, StandardCharsets.UTF_8) : null;
    }

    /** Sets the new data on the targets' working copies; a Subversion error goes to the runner. */
    @Nullable
    @Override
    @SneakyThrows(SubversionException.class)
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        final List files = new ArrayList();
        for (Iterator i = targets.iterator(); i.hasNext();) {
            files.add(((RepositoryLocation) i.next()).getFile());
        }
        client.getClient().setPropertyAsync(files, name, data, RecursionMode.EMPTY, null, force);
        return null;
    }
}
