package co.sytevan.chatcontests.config;

/**
 * Converts between the plain JSON value and T. Both directions have to round-trip for the config
 * files to survive a save and reload.
 */
public interface TypeResolver<T> {
    T resolve(Object value);

    // Converts a value back into its JSON form; identity by default
    default Object desolve(T object){
        return object;
    }
}
