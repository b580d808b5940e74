/*
 * Holds one user's profile as Gson decodes it from JSON, and carries it between Android components
 * as a Parcelable. Each property is bound to its JSON key through SerializedName, so renaming a
 * Kotlin property leaves the JSON format unchanged.
 */
package com.prinotec.waterpal

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * SuppressLint silences the missing-CREATOR lint warning, because Parcelize generates the
 * Parcelable code. The JSON keys mix snake_case and camelCase, and the key sex maps to gender.
 * Dates are kept as raw strings, and status and isMember are kept as Int values.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class UserInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("weixin_id")
    var weixinId: String = "",
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("sex")
    var gender: Int = 0,
    @SerializedName("nickname")
    var nickName: String = "", //昵称
    @SerializedName("invitation_code")
    val invitationCode: String = "", // 邀请码
    @SerializedName("invitorName")
    val invitorName: String = "", // 邀请者昵称
    @SerializedName("invitorAvatar")
    val invitorAvatar: String = "",
    @SerializedName("created_at")
    var createdDate: String = "", //用户创建时间
    @SerializedName("updated_at")
    var updatedDate: String = "", //用户更新时间
    @SerializedName("status")
    var status: Int = 0, //账号状态，默认0
    @SerializedName("last_active_time")
    var lastActiveTime: String = "", //上次活动时间
    @SerializedName("device_id")
    val deviceId: String = "", //登录的设备id
    @SerializedName("app_id")
    val appId: Int = 1, //登录app的id，默认是1
    @SerializedName("phone")
    var phone: String = "", //电话，默认为空
    @SerializedName("memberExpiredDay")
    var memberExpiredDay: String = "", //会员到期时间
    @SerializedName("is_member")
    var isMember: Int = 0 //是否为会员
) : Parcelable
