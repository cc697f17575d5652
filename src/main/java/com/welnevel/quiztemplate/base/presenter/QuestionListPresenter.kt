/*
 * Looks up a category by id, pushes it and its questions to the attached view, and turns question
 * taps into OpenQuestionEvent posts.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.OpenQuestionEvent
import com.welnevel.quiztemplate.model.QuizViewModel
import org.greenrobot.eventbus.EventBus

class QuestionListPresenter<V : QuestionListPresenter.View>(val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {

    var category: Category? = null

    fun questionClicked(position: Int) {
        // Requires a successful load first, since category!! throws on null.
        EventBus.getDefault().post(OpenQuestionEvent(category!!.id, position))
    }

    fun load(categoryId: String) {
        category = Config.categoryMap[categoryId]
        // An unknown id leaves category null and sends nothing to the view.
        if (category != null) {
            view?.showCategory(category!!)
            view?.showQuestions(category!!.questionList)
        }
    }

    interface View : MvpView {
        fun showCategory(category: Category)
        fun showQuestions(questionList: List<Question>)
    }

}
