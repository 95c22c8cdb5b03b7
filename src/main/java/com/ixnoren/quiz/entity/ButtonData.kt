/*
 * Mutable holder that pairs a button id with a character and the id of an associated button.
 * toString prints all three fields.
 */
package com.ixnoren.quiz.entity

class ButtonData {
    var buttonId = 0
    var c = 0.toChar()
    var associatedButtonId = 0

    constructor()
    constructor(buttonId: Int) {
        this.buttonId = buttonId
    }

    override fun toString(): String {
        return "ButtonData{" +
                "buttonId=" + buttonId +
                ", c=" + c +
                ", associatedButtonId=" + associatedButtonId +
                '}'
    }
}
