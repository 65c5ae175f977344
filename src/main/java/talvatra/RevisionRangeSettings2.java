/*
 * Persistable holder for the revision range choice and its two amounts; RevisionRangePanel reads
 * these values into its controls and writes them back on validation.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionRangeSettings2 implements Persistable {

    /**
     * These defaults match the panel's initial 14-day preset and 100-revision spinner.
     */
    private int relativeTimeDays = 14;
    private int relativeRevisionCount = 100;
    /**
     * Null until set, and also set to null by the date and to-revision choices, so readers must
     * handle null.
     */
    private RangeType type;


    public RangeType getType() {
        return this.type;
    }

    public void setType(RangeType type) {
        this.type = type;
    }

    public int getRelativeTimeDays() {
        return this.relativeTimeDays;
    }

    public void setRelativeTimeDays(int relativeTimeDays) {
        this.relativeTimeDays = relativeTimeDays;
    }

    public int getRelativeRevisionCount() {
        return this.relativeRevisionCount;
    }

    public void setRelativeRevisionCount(int relativeRevisionCount) {
        this.relativeRevisionCount = relativeRevisionCount;
    }

    public void resetType() {
        this.type = RangeType.ALL;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) {
        PropertyUtil.writeValue(writer, "type", this.type);
        writer.putInt("relativeTimeDays", this.relativeTimeDays);
        writer.putInt("relativeRevisionCount", this.relativeRevisionCount);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Each read falls back to the current value, and the type is accepted only from
        // RangeType.VALUES.
        this.type = (RangeType) PropertyUtil.readEnum(reader, "type", this.type, RangeType.VALUES);
        this.relativeTimeDays = reader.getInt("relativeTimeDays", this.relativeTimeDays);
        this.relativeRevisionCount = reader.getInt("relativeRevisionCount", this.relativeRevisionCount);
    }
}
