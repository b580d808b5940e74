package app.network.api

/** The backend's account and upgrade requests (GET /api/upgrade among them): UserRequestHelper. */
typealias ApiService = com.prinotec.waterpal.request.UserRequestHelper
