/*
 * Persistable pair of a display name and an SvnUrl. writeTo stores the URL as its decoded string.
 * readFrom parses it back canonically and keeps the previous URL if parsing fails. NAME_ORDER
 * sorts locations by name.
 */
package talvatra;

import java.util.Comparator;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public class RepositoryLocation2
    implements Persistable
{
  private static final Logger LOG = LoggerFactory.getLogger("talvatra.repository");
  /**
   * A raw Comparator; it casts both arguments to RepositoryLocation2.
   */
  public static final Comparator NAME_ORDER = new RepositoryLocationComparator();

  private String name;

  private SvnUrl url;

  @Override
  public String toString()
  {
    return name + " (" + url + ")";
  }

  public String getName()
  {
    return name;
  }

  public void setName(String value)
  {
    name = value;
  }

  public SvnUrl getUrl()
  {
    return url;
  }

  public void setUrl(SvnUrl value)
  {
    url = value;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer)
  {
    if (writer == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    writer.put("name", name);
    // A null URL is written as a null value rather than being left out.
    writer.put("url", url != null ? url.toDecodedString() : null);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader)
  {
    if (reader == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The current value is passed as the fallback when the key is read.
    name = reader.get("name", name);
    try
    {
      String s = reader.get("url", url != null ? url.toDecodedString() : null);
      // When parseCanonical throws, the assignment is skipped, so url keeps its earlier value and
      // only a warning is logged.
      url = s != null ? SvnUrl.parseCanonical(s) : null;
    }
    catch (ConflictException e)
    {
      LOG.warn(e.getMessage());
    }
  }

}
