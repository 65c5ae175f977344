package talvatra;

/** Handed to the change-set update that follows the status scan of a working copy, for what the update reports. */
final class UpdateSink {
}
