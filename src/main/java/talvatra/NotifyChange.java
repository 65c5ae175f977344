/*
 * Holds one working-copy change notification. Type, state and path are fixed at construction; the
 * old and new revision and location can be filled in later. Every constructor and mutator rejects
 * a negative revision and treats null as unknown. The package-level mutators are synchronized so
 * that later commit or update results can complete the record. update writes only its non-null
 * arguments, whereas setNewRevision and setLocations overwrite even with null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotifyChange {
  private final ChangeType type;
  private final ItemState state;
  private final WorkingPath path;
  /**
   * These four stay mutable so the record can be completed after it has been handed out.
   */
  private Long oldRevision;
  private SvnUrl oldLocation;
  private Long newRevision;
  private SvnUrl newLocation;

  /**
   * @param oldRevision must not be negative if defined, may be null
   * @param newRevision must not be negative if defined, may be null
   */
  public NotifyChange(ChangeType type,
                      ItemState state,
                      @NotNull WorkingPath path,
                      Long oldRevision,
                      Long newRevision) {
    // The shorter constructors leave both locations null, and this one also leaves the new
    // revision null.
    this(type, state, path, oldRevision, null, newRevision, null);
  }

  /**
   * @param oldRevision must not be negative if defined, may be null
   */
  public NotifyChange(ChangeType type, ItemState state, @NotNull WorkingPath path, Long oldRevision) {
    this(type, state, path, oldRevision, null, null, null);
  }

  /**
   * @param oldRevision must not be negative if defined, may be null
   * @param newRevision must not be negative if defined, may be null
   */
  public NotifyChange(final ChangeType type,
                      final ItemState state,
                      final @NotNull WorkingPath path,
                      final Long oldRevision,
                      final SvnUrl oldLocation,
                      final Long newRevision,
                      final SvnUrl newLocation) {
    // Zero is accepted; for example, -1 fails here with IllegalArgumentException.
    Preconditions.checkArgument(oldRevision == null || oldRevision >= 0);
    Preconditions.checkArgument(newRevision == null || newRevision >= 0);
    this.type = type;
    this.state = state;
    this.path = path;
    this.newRevision = newRevision;
    this.oldRevision = oldRevision;
    this.oldLocation = oldLocation;
    this.newLocation = newLocation;
  }

  public ChangeType getType() {
    return type;
  }

  public ItemState getState() {
    return state;
  }

  public WorkingPath getPath() {
    return path;
  }

  public SvnUrl getOldLocation() {
    return oldLocation;
  }

  public SvnUrl getNewLocation() {
    return newLocation;
  }

  public Long getOldRevision() {
    return oldRevision;
  }

  public Long getNewRevision() {
    return newRevision;
  }

  /**
   * Overwrites unconditionally, so passing null clears a known revision.
   */
  synchronized void setNewRevision(@Nullable final Long revision) {
    Preconditions.checkArgument(revision == null || revision >= 0);
    newRevision = revision;
  }

  /**
   * Merges only the non-null arguments. For example, update(null, u, 7L, null) keeps the old
   * revision and new location, sets the old location to u and sets the new revision to 7.
   */
  synchronized void update(@Nullable final Long oldRevision,
                           @Nullable final SvnUrl oldLocation,
                           @Nullable final Long newRevision,
                           @Nullable final SvnUrl newLocation) {
    // Both revisions are checked before any field changes, so a bad call leaves the record
    // untouched.
    Preconditions.checkArgument(oldRevision == null || oldRevision >= 0);
    Preconditions.checkArgument(newRevision == null || newRevision >= 0);
    if (oldRevision != null) {
      this.oldRevision = oldRevision;
    }
    if (oldLocation != null) {
      this.oldLocation = oldLocation;
    }
    if (newRevision != null) {
      this.newRevision = newRevision;
    }
    if (newLocation != null) {
      this.newLocation = newLocation;
    }
  }

  /**
   * Both locations are replaced, null included, unlike update.
   */
  synchronized void setLocations(final @Nullable SvnUrl oldLocation, final @Nullable SvnUrl newLocation) {
    this.oldLocation = oldLocation;
    this.newLocation = newLocation;
  }

  @Override
  public String toString() {
    // Prints every field, unknown values included.
    return new ToStringBuilder()
      .append("type", type)
      .append("path", path)
      .append("state", state)
      .append("oldRevision", oldRevision)
      .append("newRevision", newRevision)
      .append("oldLocation", oldLocation)
      .append("newLocation", newLocation)
      .toString();
  }
}
