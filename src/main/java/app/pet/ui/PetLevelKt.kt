/*
 * Reads the stored selected pet level, defaulting to 1, and its zero-based index.
 */
package app.pet.ui

import app.storage.KeyValueStore

fun getSelectedLevel(): Int {
    return KeyValueStore.getInt("MMKV_PET_SELECTED_LEVEL", 1)
}

fun getSelectedIndex(): Int {
    return getSelectedLevel() - 1
}
