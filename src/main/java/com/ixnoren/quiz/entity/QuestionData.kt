/*
 * Quiz question record whose answered flag is persisted in preferences under the key questionID.
 * isAnswered(context) reloads the stored flag into the field, and saveIsAnswered writes both the
 * preference and the field.
 */
package com.ixnoren.quiz.entity

import android.content.Context
import com.ixnoren.quiz.utils.AppHelper

class QuestionData {
    var questionID: String? = null

    var isAnswered = false

    var answer: String? = null

    var options: String? = null
    var difficulty: String? = null

    var imagename: String? = null
    var level: String? = null
    var clue1: String? = null
    var clue2: String? = null

    fun isAnswered(context: Context): Boolean {
        // Defaults to false when nothing is stored for this questionID.
        isAnswered = AppHelper.getBooleanPreferences(questionID, false, context)
        return isAnswered
    }

    fun saveIsAnswered(isAnswered: Boolean, context: Context) {
        AppHelper.SavePreferencesBooleanValue(questionID, isAnswered, context)
        this.isAnswered = isAnswered
    }

    /**
     * Parses difficulty as an integer, so "3" gives 3. A non-numeric value gives 1, while a null
     * difficulty throws.
     */
    val difficultyInt: Int
        get() {
            try {
                return difficulty!!.toInt()
            } catch (ignored: NumberFormatException) {
            }
            return 1
        }

    /**
     * clue1 and clue2 are left out of the string.
     */
    override fun toString(): String {
        return "QuestionData{" +
                ", questionID='" + questionID + '\'' +
                ", isAnswered=" + isAnswered +
                ", answer='" + answer + '\'' +
                ", options='" + options + '\'' +
                ", difficulty='" + difficulty + '\'' +
                ", imagename='" + imagename + '\'' +
                ", level='" + level + '\'' +
                '}'
    }
}
