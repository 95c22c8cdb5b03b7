/*
 * Builds a Session for the running app: an app name derived from the package, a fresh random id on
 * each call, a device id persisted in private shared preferences, and the current locale and
 * country. getInstance runs the three assign steps in turn on a new Session.
 */
package com.ixnoren.sessiontrackinglibrary.utils

import android.content.Context
import android.os.Build
import com.ixnoren.sessiontrackinglibrary.domain.Session
import java.util.Locale
import java.util.UUID

object SessionUtils {

    private const val STL_DID = "stl-did"
    private const val STL_PREFS = "session-token-library-prefs"
    const val STL_SESSION = "stl-session"

    @JvmStatic
    fun getInstance(context: Context): Session {
        val session = Session()
        val packageName = context.packageName
        // Dots become underscores, so com.example.app yields com_example_app.
        session.appName = packageName.replace(".", "_")

        // Assign id
        assignSessionId(session)

        // Assign did
        assignDid(context, session)

        // Assign locale and country
        assignLocale(context, session)

        return session
    }

    private fun assignLocale(context: Context, session: Session) {
        // Android N introduced a locale list, so the first entry is taken there, while older
        // versions expose a single locale.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }
        val country = locale.country
        session.locale = locale
        session.country = country
    }

    fun assignSessionId(session: Session) {
        val sessionId = UUID.randomUUID().toString()
        session.id = sessionId
    }

    private fun assignDid(context: Context, session: Session) {
        val preferences = context.getSharedPreferences(STL_PREFS, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        var did = preferences.getString(STL_DID, null)
        // Only the first call on a device creates the id, and later calls read the stored one, so
        // did stays the same across sessions while id changes every time.
        if (did == null) {
            did = UUID.randomUUID().toString()
            editor.putString(STL_DID, did)
            editor.apply()
        }
        session.did = did
    }

}
