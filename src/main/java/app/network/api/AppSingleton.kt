package app.network.api

/** Uploads the locally stored profile (gender, height, weights, targets, schedule): UserRequestHelper. */
typealias AppSingleton = com.prinotec.waterpal.request.UserRequestHelper
