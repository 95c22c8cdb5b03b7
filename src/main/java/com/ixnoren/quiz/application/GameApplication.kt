/*
 * Application subclass that sets up process-wide state at launch and holds quiz data that screens
 * share. onCreate turns on crash reporting and publishes itself through instance. It then applies
 * the saved language, loads the level definitions, writes sample preference values, runs Flipper
 * setup and gives the network client an OkHttp client. selectedQuestion, selectedQuestionIndex and
 * gameLevelDefinitions are mutable shared fields with no synchronization. deleteDir and
 * clearApplicationData remove files under the app's data directory.
 */
package com.ixnoren.quiz.application

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import com.pelvarel.mobileapp.universalapplication.flipper.FlipperInitializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixnoren.quiz.entity.GameLevelDefinitions
import com.ixnoren.quiz.entity.QuestionData
import com.ixnoren.quiz.utils.AppHelper
import com.ixnoren.quiz.webservices.AppNetworkClient
import java.io.File
import java.util.Locale
import okhttp3.OkHttpClient

class GameApplication : Application() {

    var selectedQuestion: QuestionData? = null
    var gameLevelDefinitions: GameLevelDefinitions? = null
    var selectedQuestionIndex = 0
    override fun onCreate() {
        super.onCreate()
        val crashlytics = FirebaseCrashlytics.getInstance()

        crashlytics.setCrashlyticsCollectionEnabled(true)

        // instance stays null until this line runs in onCreate.
        instance = this

        // The locale is applied before the level definitions are loaded.
        changeAppLanguage()
        gameLevelDefinitions = AppHelper.getGameLevelsDefinitions(this)


        getSharedPreferences("datasource_sample_1", MODE_PRIVATE)
            .edit()
            .putInt("field_1", 1234)
            .apply()
        getSharedPreferences("datasource_sample_1", MODE_PRIVATE)
            .edit()
            .putString("field_2", "abd")
            .apply()


        /**
         * Intiailize flipper plugins
         */
        FlipperInitializer.initFlipperPlugins(this)
        FlipperInitializer.initDataStore(this)

        val client = OkHttpClient.Builder().build()

        AppNetworkClient.getInstance().setOkHttpClient(client)
    }

    companion object {
        @JvmStatic
        var instance: GameApplication? = null
            private set

        /**
         * Deletes a file or directory tree recursively, removing children first because
         * File.delete fails on a non-empty directory. It stops and returns false at the first
         * failure, and a null dir throws at the final delete.
         */
        fun deleteDir(dir: File?): Boolean {
            if (dir != null && dir.isDirectory) {
                val children = dir.list()!!
                for (aChildren in children) {
                    val success = deleteDir(File(dir, aChildren))
                    if (!success) {
                        return false
                    }
                }
            }

            // The directory is now empty so delete it
            return dir!!.delete()
        }
    }

    fun clearApplicationData() {
        val cache = cacheDir
        // The parent of the cache directory is the app's data directory. Every entry there except
        // lib is deleted, and failures are ignored.
        val appDir = File(cache.parent)
        if (appDir.exists()) {
            val children = appDir.list()!!
            for (s in children) {
                if (s != "lib") {
                    deleteDir(File(appDir, s))
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/$s DELETED *******************")
                }
            }
        }
    }

    fun changeAppLanguage(){
        val language = AppHelper.getStringPreferences("selectedLanguageCode", null, applicationContext)
        var langCode = language
        // A missing or empty saved code falls back to "en".
        if (AppHelper.isNullOrEmpty(langCode)){
            langCode = "en"
        }
        val myLocale = Locale(langCode)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        val resources = baseContext.resources
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
