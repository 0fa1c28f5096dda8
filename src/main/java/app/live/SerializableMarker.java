/*
 * Empty class whose only role is implementing Serializable.
 */
package app.live;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
}
