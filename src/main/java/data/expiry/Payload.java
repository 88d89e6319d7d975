package data.expiry;

/**
 * The payload part of an expirable entry.
 */
public interface Payload {
}
