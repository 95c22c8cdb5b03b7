/*
 * Holds the preference key names for sound, vibration, language, points, logos, hints, guess tries
 * and level counts, plus two default counts.
 */
package com.ixnoren.quiz.utils

object AppConstant {

    const val SOUND_ON_OFF_KEY = "soundOnOff"
    const val VIBRATE_ON_OFF_KEY = "vibrateOnOff"
    const val SELECTED_LANGUAGE_CODE = "selectedLanguageCode"
    const val TOTAL_NO_OF_POINT_WON_KEY = "TotalNoOfPointWon"
    const val TOTAL_NO_OF_LOGO_WON_KEY = "TotalNoOfLogoWon"
    /**
     * Unlike the surrounding names, this and TOTAL_NO_OF_HINTS_WON_DEFAULT are numeric defaults, 0
     * and 300, not key strings.
     */
    const val TOTAL_NO_OF_PUZZLES_WON_DEFAULT = 0
    const val TOTAL_NO_OF_HINT_WON_KEY = "TotalNoOfHintWon"
    const val TOTAL_NO_OF_HINTS_WON_DEFAULT = 300
    const val TOTAL_NO_OF_USED_HINT_KEY = "TotalNoOfUsedHint"
    const val TOTAL_NO_OF_GUESS_TRIES_KEY = "TotalNoOfGuessTries"
    const val TOTAL_NO_OF_FULL_COMPLETED_LEVELS = "TotalNoOfFullCompletedLevels"
    const val TOTAL_NO_OF_UNLOCKED_LEVELS = "TotalNoOfUnlockedLevels"

}
