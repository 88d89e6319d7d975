package data.expiry;

/**
 * The metadata part of an expirable entry.
 */
public interface Metadata {
}
