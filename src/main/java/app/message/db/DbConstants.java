/*
 * Shares a database file name and a size value through mutable statics.
 */
package app.message.db;

public class DbConstants {
    public static String databaseName = "MessageInfo.db";
    public static long maxSize = 52428800;
}
