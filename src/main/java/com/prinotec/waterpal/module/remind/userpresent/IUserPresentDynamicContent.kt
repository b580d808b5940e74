/*
 * Content that can be parcelled, has a name, and is triggered when the user is present.
 */
package com.prinotec.waterpal.module.remind.userpresent

import android.os.Parcelable

/**
 * 用户看见屏幕时的动态内容
 */
interface IUserPresentDynamicContent: Parcelable {
    fun getContentName(): String
    fun onUserPresent()
}
