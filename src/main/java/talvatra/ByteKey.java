/*
 * Wraps a byte array with a stamp as a hash key. Equality and hash depend only on the bytes,
 * compared element by element, so keys with different stamps but equal bytes compare equal.
 */
package talvatra;

public final class ByteKey {
  private final long stamp;
  private final byte[] bytes;

  public ByteKey(long stamp, byte[] bytes) {
    this.stamp = stamp;
    // The array is stored as given, not copied, so changing it later changes equality and hash.
    this.bytes = bytes;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj.getClass() == this.getClass()) {
      byte[] other = ((ByteKey) obj).bytes;
      if (this.bytes.length != other.length) {
        return false;
      } else {
        for (int i = 0; i < this.bytes.length; ++i) {
          if (this.bytes[i] != other[i]) {
            return false;
          }
        }

        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int h = 0;
    byte[] array = this.bytes;
    int length = array.length;

    for (int i = 0; i < length; ++i) {
      byte b = array[i];
      // A 31-based polynomial over signed byte values starting from 0: bytes {1, 2} give 31*1 + 2
      // = 33.
      h = 31 * h + b;
    }

    return h;
  }

  @Override
  public String toString() {
    // Decodes the bytes with the platform default charset.
    return new String(this.bytes);
  }

  public byte[] getBytes() {
    return this.bytes;
  }
}
