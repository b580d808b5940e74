package app.shared.core.network

/** The Retrofit client of the app's backend (signed requests, device fields): RequestManager. */
typealias ApiClient = com.prinotec.waterpal.request.RequestManager
