/*
 * Immutable record of a timestamped entry holding metadata, payload, extras, width and height in
 * public final fields, some also exposed through getters. isBefore compares the stored timestamp
 * against a given time.
 */
package data.expiry;

public class ExpirableEntry implements Expirable {
    public final Extras extras;
    public final int height;
    public final Metadata metadata;
    public final Payload payload;
    public final long timestamp;
    public final int width;

    public ExpirableEntry(long timestamp, Metadata metadata, Payload payload, Extras extras, int width, int height) {
        this.timestamp = timestamp;
        this.metadata = metadata;
        this.payload = payload;
        this.extras = extras;
        this.width = width;
        this.height = height;
    }

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Extras getExtras() {
        return this.extras;
    }

    public Metadata getMetadata() {
        return this.metadata;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Strictly earlier: a timestamp of 100 against time 100 gives false, and against 101 gives
     * true.
     */
    public boolean isBefore(long time) {
        return this.timestamp < time;
    }
}
