package com.prinotec.waterpal.common.utils

/** The older code's name for the content-provider caller (call with retries, null on failure): app.keepalive.device.ProviderCaller. */
typealias ContentProviderUtils = app.keepalive.device.ProviderCaller
