/*
 * Question kinds; Config.questionType holds one of these names as a string.
 */
package com.welnevel.quiztemplate.domain.question

enum class QuestionType {
    text, image, fourImages, scratch
}
