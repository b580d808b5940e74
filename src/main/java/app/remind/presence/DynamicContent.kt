/*
 * Parcelable marker type for content that the dynamic content manager can register and hold.
 */
package app.remind.presence

import android.os.Parcelable

interface DynamicContent : Parcelable
