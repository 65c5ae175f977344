package talvatra;

/** Receives the values a property column derives from a file's properties or status, by name. */
public interface PropertySink extends MutablePropertyMap {
}
