package one.cricket.app.network;

import java.util.HashSet;

/**
 * Answer of the name-map downloads of MyApplication: the keys still unresolved (empty on success), or the error.
 */
public interface ResultCallback {

    void onSuccess(HashSet<String> keys);

    void onError(Exception e);
}
