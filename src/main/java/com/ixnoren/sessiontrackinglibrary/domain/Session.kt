package com.ixnoren.sessiontrackinglibrary.domain

import java.io.Serializable
import java.util.Locale

/**
 * One tracked session, filled by SessionUtils. Serializable, so it travels in an Intent as
 * "stl-session" together with the app's own session info, which setSession attaches.
 */
class Session : Serializable {
    var appName: String? = null
    var id: String? = null
    var did: String? = null
    var locale: Locale? = null
    var country: String? = null
    var session: Serializable? = null
}
