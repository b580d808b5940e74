/*
 * Declares an empty class holding no state or methods.
 */
package app.ui

class ReservedMarkerFour
