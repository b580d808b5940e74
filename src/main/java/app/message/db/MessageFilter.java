/*
 * Single-method predicate; an implementation returns true for each MessageRecord it accepts.
 */
package app.message.db;

public interface MessageFilter {
    boolean matches(MessageRecord messageRecord);
}
