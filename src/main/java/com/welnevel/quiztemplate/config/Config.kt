/*
 * Holds process-wide quiz settings and the quiz parsed from the quiz.json asset. load() rebuilds
 * the category list and the id lookups, then restores each question's stored answer. The tests set
 * questionType and answerType and then call load to get questions of those kinds.
 */
package com.welnevel.quiztemplate.config

import android.content.Context
import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import android.widget.ImageView
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.AnswerType
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.domain.question.QuestionType
import org.json.JSONArray

object Config {
    var questionType = QuestionType.text.name
    var answerType = AnswerType.multiple.name
    var scores = 30
    var errorAllowed = false

    var categoryList: List<Category> = listOf()
    var categoryMap: Map<String, Category> = mapOf()
    var questionMap: Map<String, Question> = mapOf()

    fun load(context: Context) {
        val json = JSONArray(context.assets.open("quiz.json").bufferedReader().use { it.readText() })
        categoryList = List(json.length()) { Category.fromJson(json.getJSONObject(it)) }
        categoryMap = categoryList.associateBy { it.id }
        // Ids are assumed unique; with duplicates, associateBy keeps the last one.
        questionMap = categoryList.flatMap { it.questionList }.associateBy { it.id }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The prefs key is answered_ plus the question id; an absent key leaves givenAnswer null,
        // meaning unanswered.
        for (question in questionMap.values) question.givenAnswer = prefs.getString("answered_${question.id}", null)
    }

    fun getImage(name: String, imageView: ImageView) {
        imageView.context.assets.open("$name.png").use { imageView.setImageBitmap(BitmapFactory.decodeStream(it)) }
    }
}
