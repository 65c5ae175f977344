/*
 * Exposes a node's current property list and file content to the property dialogs. Keyword and
 * property lookups read the shared list at call time, so edits made to it elsewhere are visible.
 * openStream rethrows an IOException from the content source as a ConflictException.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PropertySource implements PropertyProvider, KeywordSource
{
    private final ContentSource contentSource;
    private final List properties;

    public PropertySource(@NotNull ContentSource contentSource, @NotNull List properties)
    {
		if (contentSource == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		if (properties == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
		}
		this.contentSource = contentSource;
		this.properties = properties;
    }

    /** The properties (PropertyValue instances) as they are now. */
    @Override
    @NotNull
    public Set getKeywords()
    {
        // Returns a copy in list order with equal duplicates dropped, so callers cannot change the
        // live list through it.
        return new LinkedHashSet(this.properties);
    }

    @Override
    public InputStream openStream()
    {
        try
        {
            return this.contentSource.openStream();
        }
        catch (IOException e)
        {
            throw new ConflictException(e);
        }
    }

    @Override
    public boolean isBinary()
    {
        // Only the svn:mime-type property decides binary content; without that property the
        // content counts as text.
        for (PropertyValue value : (List<PropertyValue>)this.properties)
        {
            if ("svn:mime-type".equals(value.getName())) {
                return MimeTypes.isBinary(value.getTextValue());
            }
        }

        return false;
    }

    @Override
	@Nullable
    public SvnProperty getProperty(String name)
    {
        // The first entry with a matching name wins. A null name matches an entry with a null
        // name, because Objects.equals treats two nulls as equal.
        for (PropertyValue value : (List<PropertyValue>)this.properties)
        {
            if (Objects.equals(name, value.getName())) {
                return new SvnProperty(name, value.getTextValue());
            }
        }

        return null;
    }
}
