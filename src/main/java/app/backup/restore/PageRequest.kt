/*
 * Marker interface with no members, passed to DrinkPageLoader as request.
 */
package app.backup.restore

interface PageRequest {}
