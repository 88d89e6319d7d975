package data.expiry;

/**
 * The extras part of an expirable entry.
 */
public interface Extras {
}
