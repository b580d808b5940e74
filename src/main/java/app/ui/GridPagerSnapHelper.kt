/*
 * Declares an empty class with no members or logic.
 */
package app.ui

class GridPagerSnapHelper
