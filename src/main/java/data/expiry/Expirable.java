package data.expiry;

/**
 * An entry whose payload and extras stay valid until it expires.
 */
public interface Expirable {
    /**
     * The payload and the extras share the entry's validity.
     */
    Payload getPayload();

    Extras getExtras();
}
