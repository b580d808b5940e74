package app.base

import android.content.Context

/** The application context, as the newer code's drink store tasks call it. */
fun appContext(): Context = AppContextHolder.getContext()
