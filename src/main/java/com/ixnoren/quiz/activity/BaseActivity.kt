/*
 * Base for activities that log one analytics event each time a screen is created. Each subclass
 * supplies page, and onCreate sends "page_" plus that value to Firebase Analytics and to the debug
 * log.
 */
package com.ixnoren.quiz.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity : AppCompatActivity() {
    lateinit var firebaseAnalytics: FirebaseAnalytics

    abstract val page: String?
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // A null page produces "page_null".
        val pageEvent = "page_$page"
        firebaseAnalytics.logEvent(pageEvent, null)
        Log.d("BaseActivity", pageEvent)
    }


}
