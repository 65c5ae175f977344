/*
 * Holds ByteKey records in the order added; read fills a new list from a stream through a
 * RecordReader given the filter bytes.
 */
package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class RecordList {
  public static RecordList read(InputStream stream, byte[] filter) throws IOException {
    RecordList recordList = new RecordList();
    (new RecordReader(filter)).read(stream, recordList);
    return recordList;
  }

  private final List records = new ArrayList();

  public void add(ByteKey record) {
    this.records.add(record);
  }

  public int size() {
    return this.records.size();
  }

  public int getWeight(int index) {
    return 0;
  }

  public ByteKey get(int index) {
    // Indices follow the list's insertion order.
    return (ByteKey) this.records.get(index);
  }
}
