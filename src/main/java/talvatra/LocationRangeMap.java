/*
 * Keeps one RangeSet per SvnUrl and saves them as a string list under "locations", holding each
 * URL's decoded form, plus one object entry per URL keyed by that same string. Reading clears the
 * map first, then parses each stored string back into a URL; a location whose parse throws
 * ConflictException is left out while the rest still load.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class LocationRangeMap implements Persistable {

  private final Map ranges = new HashMap();

  public LocationRangeMap() {
  }

  public RangeSet get(SvnUrl url) {
    return (RangeSet) ranges.get(url);
  }

  public void put(SvnUrl url, RangeSet ranges) {
    this.ranges.put(url, ranges);
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
    Map<String, RangeSet> visibleRanges = new HashMap<String, RangeSet>();
    for (Object o : ranges.keySet()) {
      SvnUrl url = (SvnUrl) o;
      // Two URLs that decode to the same string share one key here, so only one of their range
      // sets is written.
      visibleRanges.put(url.toDecodedString(), (RangeSet) ranges.get(url));
    }
    writer.writeStrings("locations", visibleRanges.keySet());
    for (String s : visibleRanges.keySet()) {
      RangeSet range = visibleRanges.get(s);
      writer.writeObject(s, range);
    }
  }

  @Override
  @SuppressWarnings({"unchecked"})
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    ranges.clear();
    List<String> locations = reader.readStringList("locations", new ArrayList());
    for (String location : locations) {
      RangeSet rangeSet = (RangeSet) reader.readObject(location, (Persistable) null);
      try {
        ranges.put(SvnUrl.parse(location), rangeSet);
      }
      catch (ConflictException e) {
        // skip locations that cannot be parsed
      }
    }
  }

  public Set locations() {
    // Returns the map's live key set, so later puts show up in it and removing from it removes the
    // URL's ranges too.
    return ranges.keySet();
  }
}
