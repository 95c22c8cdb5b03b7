/*
 * Holds a game's levels. getLevelData returns the first level whose levelNo matches, or null, and
 * throws if levels is null.
 */
package com.ixnoren.quiz.entity

class GameLevelDefinitions {
    var gameName: String? = null

    var levels: List<LevelData>? = null
    fun getLevelData(levelNbr: Int): LevelData? {
        for (levelData in levels!!) {
            if (levelData.levelNo == levelNbr) {
                return levelData
            }
        }
        return null
    }
}
