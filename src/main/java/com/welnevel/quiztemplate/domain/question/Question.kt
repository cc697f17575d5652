package com.welnevel.quiztemplate.domain.question

import com.welnevel.quiztemplate.domain.answer.Answer

/**
 * Reading id or answer before they are assigned throws UninitializedPropertyAccessException.
 */
abstract class Question() {
    lateinit var id: String
    var givenAnswer: String? = null
    lateinit var answer: Answer
}
