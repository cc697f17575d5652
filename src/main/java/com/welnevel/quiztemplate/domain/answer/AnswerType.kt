/*
 * Answer formats whose names are matched against Config.answerType.
 */
package com.welnevel.quiztemplate.domain.answer

enum class AnswerType {
    multiple, trueFalse, letters
}
