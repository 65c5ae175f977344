/*
 * Holds an immutable pair of strings, of which only the value has a getter.
 */
package talvatra;

class KeyValue {
  private final String key;
  private final String value;

  public KeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
