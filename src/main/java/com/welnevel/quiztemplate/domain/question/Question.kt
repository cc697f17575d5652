/*
 * Defines question variants that are each built from a JSON object. Each subclass's fromJson reads
 * only its own content field. The shared id and answer are lateinit, so the caller must assign
 * them after construction, as Category.fromJson does. givenAnswer starts as null.
 */
package com.welnevel.quiztemplate.domain.question

import com.welnevel.quiztemplate.domain.answer.Answer
import org.json.JSONObject

abstract class Question {
    lateinit var id: String
    var givenAnswer: String? = null
    lateinit var answer: Answer
}

class TextQuestion(val text: String) : Question() {
    companion object {
        fun fromJson(json: JSONObject) = TextQuestion(json.getString("text"))
    }
}

class ImageQuestion(val image: String) : Question() {
    companion object {
        fun fromJson(json: JSONObject) = ImageQuestion(json.getString("image"))
    }
}

class FourImagesQuestion(val images: List<String>) : Question() {
    companion object {
        /**
         * Copies the "images" array element by element into a List of the same length. The length
         * is not checked, so any number of images is accepted.
         */
        fun fromJson(json: JSONObject) = FourImagesQuestion(json.getJSONArray("images").let { a -> List(a.length()) { a.getString(it) } })
    }
}

class ScratchImageQuestion(val image: String) : Question() {
    companion object {
        fun fromJson(json: JSONObject) = ScratchImageQuestion(json.getString("image"))
    }
}
