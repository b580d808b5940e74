/*
 * Empty interface with no methods and no behaviour of its own.
 */
package app.message.db;

public interface Marker {
}
