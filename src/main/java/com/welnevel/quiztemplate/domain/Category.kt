/*
 * Builds a quiz category, with its questions, from a JSON object. The question class and the
 * answer class for every entry are chosen from the global settings in Config, not from the JSON
 * itself. Each question is built first from its own content fields. Its id and answer are then
 * assigned, because Question declares both as lateinit properties.
 */
package com.welnevel.quiztemplate.domain

import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.answer.Answer
import com.welnevel.quiztemplate.domain.answer.AnswerType
import com.welnevel.quiztemplate.domain.answer.LettersAnswer
import com.welnevel.quiztemplate.domain.answer.TrueFalseAnswer
import com.welnevel.quiztemplate.domain.answer.VariantsAnswer
import com.welnevel.quiztemplate.domain.question.FourImagesQuestion
import com.welnevel.quiztemplate.domain.question.ImageQuestion
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.QuestionType
import com.welnevel.quiztemplate.domain.question.ScratchImageQuestion
import com.welnevel.quiztemplate.domain.question.TextQuestion

import org.json.JSONObject

data class Category(
    val id: String,
    val name: String,
    val image: String,
    val subcategoryList: List<Category>,
    val questionList: List<Question>
) {
    companion object {

        /**
         * Reads "categoryId", "categoryName", "categoryImage" and the "questionList" array; a
         * missing key or a wrong type makes the org.json getters throw JSONException. An empty
         * array yields a category with no questions.
         */
        fun fromJson(json: JSONObject): Category {
            val id: String = json.getString("categoryId")
            val name: String = json.getString("categoryName")
            val image: String = json.getString("categoryImage")
            val subcategoryList = ArrayList<Category>()
            val questionList = ArrayList<Question>()
            val questionListJson = json.getJSONArray("questionList")
            for (i in 0 until questionListJson.length()) {
                val questionJson = questionListJson.getJSONObject(i)
                // Config.questionType must equal a constant name exactly, such as "fourImages";
                // otherwise valueOf throws IllegalArgumentException. This check runs once per
                // question, so an empty question list never triggers it.
                val question: Question = when (QuestionType.valueOf(Config.questionType)) {
                    QuestionType.text ->
                        TextQuestion.fromJson(questionJson)
                    QuestionType.image ->
                        ImageQuestion.fromJson(questionJson)
                    QuestionType.fourImages ->
                        FourImagesQuestion.fromJson(questionJson)
                    QuestionType.scratch ->
                        ScratchImageQuestion.fromJson(questionJson)
                }
                // The answer parser reads the same question object as the question parser, and
                // Config.answerType is matched by exact constant name in the same way.
                val answer: Answer = when (AnswerType.valueOf(Config.answerType)) {
                    AnswerType.multiple -> VariantsAnswer.fromJson(questionJson)
                    AnswerType.trueFalse -> TrueFalseAnswer.fromJson(questionJson)
                    AnswerType.letters -> LettersAnswer.fromJson(questionJson)
                }
                // These must be set before anyone reads id or answer, since an unset lateinit
                // property throws UninitializedPropertyAccessException.
                question.id = questionJson.getString("questionId")
                question.answer = answer
                questionList.add(question)
            }
            return Category(id, name, image, subcategoryList, questionList)
        }
    }
}
