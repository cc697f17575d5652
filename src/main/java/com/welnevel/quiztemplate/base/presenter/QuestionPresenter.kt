/*
 * Drives a single question screen. loadQuestion fetches the question from Config.questionMap and
 * shows its text, its answer area, any earlier answer and its number. checkAnswer grades a
 * submitted answer, records it in the QuizViewModel and posts result and fullscreen events on the
 * EventBus. loadQuestion must run before checkAnswer, because it sets currentQuestion, categoryId
 * and questionId, which checkAnswer dereferences with !!.
 */
package com.welnevel.quiztemplate.base.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question
import com.welnevel.quiztemplate.model.QuizViewModel
import com.welnevel.quiztemplate.model.ShowFullscreenEvent
import com.welnevel.quiztemplate.model.ShowResultEvent
import org.greenrobot.eventbus.EventBus

class QuestionPresenter<V : QuestionPresenter.View>(private val quizViewModel: QuizViewModel) :
    MvpBasePresenter<V>() {

    var categoryId: String? = null
    var questionId: String? = null

    private var currentQuestion: Question? = null

    fun loadQuestion(categoryId: String, questionId: String, position: Int) {
        this.categoryId = categoryId
        this.questionId = questionId
        // The question id and the categoryId must both exist in the Config maps, or a later !!
        // throws.
        this.currentQuestion = Config.questionMap[questionId]

        view?.showQuestion(currentQuestion!!)
        view?.showAnswer(currentQuestion!!)

        if (currentQuestion!!.givenAnswer != null) {
            val givenAnswer = currentQuestion!!.givenAnswer!!
            val correct = currentQuestion!!.answer.correctAnswer!!.toUpperCase() == givenAnswer.toUpperCase()
            view?.showGivenAnswer(givenAnswer, correct)
        }

        val category: Category? = Config.categoryMap[categoryId]

        // The position is zero-based, so position 4 in a category of 10 questions shows as 5 of
        // 10.
        view?.showQuestionNumber(position + 1, category!!.questionList.size)
    }

    fun checkAnswer(answer: String, errorAllowed: Boolean) {
        if (currentQuestion != null) {
            val correct = currentQuestion!!.answer.correctAnswer!!.toUpperCase() == answer.toUpperCase()
            // A wrong answer scores 0, and a correct one earns the view's scores value, or 0 when
            // no view is attached.
            var scores = 0

            if (correct) {
                scores += view?.scores ?: 0
                view?.playCorrectSound()
            } else {
                view?.playWrongSound()

                // With errorAllowed set, a wrong answer only shows an error and returns before
                // anything is saved, so the player can retry; otherwise it is recorded just like a
                // correct answer.
                if (errorAllowed) {
                    view?.showError()
                    return
                }
            }

            currentQuestion!!.givenAnswer = answer

            quizViewModel.setAnswered(questionId!!, answer)
            // addScores reports whether this score grants a hint, and ShowResultEvent carries that
            // flag along with the ids and the score.
            val hintGranted = quizViewModel.addScores(scores)
            EventBus.getDefault().post(ShowResultEvent(categoryId!!, questionId!!, scores, hintGranted))
            view?.showQuestion(currentQuestion!!)
            view?.showGivenAnswer(answer, correct)

            EventBus.getDefault().post(ShowFullscreenEvent("level_finished"))
        }
    }

    fun hintClicked() {
        val hints = quizViewModel.hints.value

        // Any value other than 0, including null, spends one hint through addHints(-1).
        if (hints == null || hints != 0) {
            quizViewModel.addHints(-1)
            view?.applyHint()
        } else {
            view?.notEnoughHints()
        }
    }

    fun giveReward(reward: Int) {
        quizViewModel.addHints(reward)
    }

    interface View : MvpView {
        val scores: Int
        fun showQuestionNumber(questionIndex: Int, questionsCount: Int)
        fun showQuestion(question: Question)
        fun showAnswer(question: Question)
        fun showGivenAnswer(answer: String, correct: Boolean)
        fun playWrongSound()
        fun playCorrectSound()
        fun applyHint()
        fun showError()
        fun notEnoughHints()
    }

}
