/*
 * Parses questions XML via SAX into QuestionData records held in a companion list, which every
 * handler instance shares and XMLData exposes. A questions start tag begins a new list, each
 * question start tag appends an empty record, and each closing field tag copies its collected text
 * into the last record, so questions must open before any question.
 */
package com.ixnoren.quiz.saxparser

import com.ixnoren.quiz.entity.QuestionData
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class LevelQuestionXMLHandler : DefaultHandler() {

    companion object {
        // Questions collected by the most recent parse
        private var data: MutableList<QuestionData>? = null

        @JvmStatic
        val XMLData: List<QuestionData>?
            get() = data
    }

    private var elementValue: StringBuilder? = null

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        // Reset at each start tag, so a closing leaf element sees only its own text.
        elementValue = StringBuilder()
        if (localName.equals("questions", ignoreCase = true)) {
            data = ArrayList()
        } else if (localName.equals("question", ignoreCase = true)) {
            data!!.add(QuestionData())
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // Other element names are ignored, and matching ignores case, so Answer and ANSWER both
        // fill answer.
        if (localName.equals("answer", ignoreCase = true)) {
            data!![data!!.size - 1].answer = elementValue.toString()
        } else if (localName.equals("options", ignoreCase = true)){
            data!![data!!.size - 1].options = elementValue.toString()
        } else if (localName.equals("difficulty", ignoreCase = true)){
            data!![data!!.size - 1].difficulty = elementValue.toString()
        } else if (localName.equals("clue1", ignoreCase = true)){
            data!![data!!.size - 1].clue1 = elementValue.toString()
        } else if (localName.equals("clue2", ignoreCase = true)){
            data!![data!!.size - 1].clue2 = elementValue.toString()
        } else if (localName.equals("imagename", ignoreCase = true)){
            data!![data!!.size - 1].imagename = elementValue.toString()
        } else if (localName.equals("questionid", ignoreCase = true)){
            data!![data!!.size - 1].questionID = elementValue.toString()
        } else if (localName.equals("level", ignoreCase = true)){
            data!![data!!.size - 1].level = elementValue.toString()
        }
    }


    override fun characters(ch: CharArray, start: Int, length: Int) {
        // SAX may split one text node across several calls, hence appending rather than assigning.
        elementValue!!.append(String(ch, start, length))
    }
}
