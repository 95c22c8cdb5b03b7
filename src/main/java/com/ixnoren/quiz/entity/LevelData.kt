package com.ixnoren.quiz.entity

class LevelData(
    var levelNo: Int,
    var totalNoOfGameInLevel: Int,
    var noOfAlreadyPlayedGamesForThisLevel: Int,
    var noOfGameForUnlockLevel: Int,
    var totalNoOfPlayedGames: Int,
    var totalNoOfPoints: Int
) {
    var levelName: String? = null

    private var isLevelCompleted = false
    fun isLevelCompleted(): Boolean {
        return isLevelCompleted
    }

    private var isLevelLocked = false
    fun isLevelLocked(): Boolean {
        return isLevelLocked
    }

    var questions: List<QuestionData>? = null

    /**
     * Name of the level  file.
     */
    var levelDataFileName: String? = null

    /**
     * Number of games still to be played before the level unlocks
     *
     * @return
     */
    val unLockLogoCount: Int
        get() = noOfGameForUnlockLevel - totalNoOfPlayedGames

    /**
     * Adds 10 once the level is unlocked, e.g. level 3 becomes 13.
     */
    fun getLevelType(): Int {
        return if (totalNoOfPlayedGames < noOfGameForUnlockLevel) {
            levelNo
        } else {
            levelNo + 10
        }
    }

    val progress: Int
        get() {
            var per = 0
            try {
                // The percent of the level's games played, rounded down, e.g. 5 of 10 gives 50. A
                // level with no games throws, which is caught, so the result stays 0.
                per = noOfAlreadyPlayedGamesForThisLevel * 100 / totalNoOfGameInLevel
            } catch (e: Exception) {
            }
            return per
        }

    fun getQuestionData(position: Int): QuestionData {
        // Throws if questions is null or position is out of range.
        return questions!![position]
    }
}
