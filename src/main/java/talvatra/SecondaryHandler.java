package talvatra;

/** Further extra handling of a scan's statuses, held beside the skip handler. */
interface SecondaryHandler extends Extra {
}
