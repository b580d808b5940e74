package app.network.api

/** The newer code's name for the one API result type, com.prinotec.waterpal.request.ResultData. */
typealias ResultData = com.prinotec.waterpal.request.ResultData
