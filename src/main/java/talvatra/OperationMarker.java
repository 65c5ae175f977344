package talvatra;

/** A marker object made where a property-setting operation starts; it carries no state. */
final class OperationMarker {
}
