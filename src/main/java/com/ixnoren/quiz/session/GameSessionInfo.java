/*
 * Serializable counters for one play session, where puzzlesPlayed starts at 1 and every other
 * count starts at zero, false or an empty map.
 */
package com.ixnoren.quiz.session;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GameSessionInfo implements Serializable {
    public String level;
    public int puzzlesPlayed = 1;
    public int puzzlesSolved = 0;
    public boolean nextLevelReached = false;
    public int startingHints = 0;
    public int totalHintsUsed = 0;
    public int startedStore = 0;
    public Map<String, Integer> hintsUsed = new HashMap<String, Integer>();
}
