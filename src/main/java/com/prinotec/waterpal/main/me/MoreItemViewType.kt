/*
 * Row kinds whose ordinals serve as the adapter's view type ids.
 */
package com.prinotec.waterpal.main.me

internal enum class MoreItemViewType {
    CUSTOM,
    DELETE
}
