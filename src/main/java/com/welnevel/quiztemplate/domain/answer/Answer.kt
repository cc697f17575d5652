/*
 * Answer kinds read from question JSON; correctAnswer is kept as text for every kind.
 */
package com.welnevel.quiztemplate.domain.answer

import org.json.JSONObject

abstract class Answer(val correctAnswer: String?)

class VariantsAnswer(val variants: List<String>, correctAnswer: String) : Answer(correctAnswer) {
    companion object {
        /**
         * A missing variants or correctAnswer key makes getJSONArray or getString throw
         * JSONException.
         */
        fun fromJson(json: JSONObject) =
            VariantsAnswer(json.getJSONArray("variants").let { a -> List(a.length()) { a.getString(it) } }, json.getString("correctAnswer"))
    }
}

class TrueFalseAnswer(correctAnswer: String) : Answer(correctAnswer) {
    companion object {
        /**
         * A JSON true becomes the string "true", the form correctAnswer takes here.
         */
        fun fromJson(json: JSONObject) = TrueFalseAnswer(json.getBoolean("trueFalse").toString())
    }
}

class LettersAnswer(correctAnswer: String) : Answer(correctAnswer) {
    companion object {
        fun fromJson(json: JSONObject) = LettersAnswer(json.getString("correctAnswer"))
    }
}
