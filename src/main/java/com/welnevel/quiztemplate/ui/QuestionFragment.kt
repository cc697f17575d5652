/*
 * Shows one question and takes its answer, acting as the View of a QuestionPresenter built over
 * the activity's shared view model. onViewCreated resolves the question id from the category and
 * position arguments and asks the presenter to load it. The presenter then updates the screen
 * through the overridden View methods, and it is detached when the view goes away. showAnswer
 * stores the answer for later hints and builds one button per choice; for letter answers, the taps
 * build up typed until it is as long as the answer.
 */
package com.welnevel.quiztemplate.ui

import ads.Ads
import android.app.AlertDialog
import android.media.*
import android.os.Bundle
import android.view.View
import android.widget.*
import androidx.fragment.app.Fragment
import com.welnevel.quiztemplate.MainActivity
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.QuestionPresenter
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.answer.*
import com.welnevel.quiztemplate.domain.question.*

class QuestionFragment : Fragment(R.layout.fragment_question), QuestionPresenter.View {
    private lateinit var presenter: QuestionPresenter<QuestionFragment>
    // Created on the first sound; volume 100 is ToneGenerator's maximum.
    private val tones by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 100) }
    private lateinit var answer: Answer
    // Holds the letters tapped so far; only showError clears it.
    private var typed = ""

    override val scores get() = Config.scores

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = (requireActivity() as MainActivity).viewModel
        presenter = QuestionPresenter(viewModel)
        presenter.attachView(this)
        val hintButton = find<Button>(R.id.hintButton)
        hintButton.setOnClickListener { presenter.hintClicked() }
        viewModel.hints.observe(viewLifecycleOwner) { hintButton.text = getString(R.string.hint, it) }
        val categoryId = requireArguments().getString("categoryId")!!
        val position = requireArguments().getInt("position")
        // A missing category or an out-of-range position throws here; show() always supplies both
        // arguments.
        presenter.loadQuestion(categoryId, Config.categoryMap[categoryId]!!.questionList[position].id, position)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun showQuestionNumber(questionIndex: Int, questionsCount: Int) {
        find<TextView>(R.id.number).text = "$questionIndex / $questionsCount"
    }

    override fun showQuestion(question: Question) {
        // Non-text questions set null, which empties the text view.
        find<TextView>(R.id.text).text = (question as? TextQuestion)?.text
        val names = when (question) {
            is ImageQuestion -> listOf(question.image)
            is FourImagesQuestion -> question.images
            is ScratchImageQuestion -> listOf(question.image)
            else -> listOf()
        }
        val images = find<LinearLayout>(R.id.images)
        // Cleared first so that a reload doesn't add images beside the old ones.
        images.removeAllViews()
        for (name in names) {
            // Answered questions show their image uncovered.
            val image = if (question is ScratchImageQuestion) ScratchView(requireContext(), question.givenAnswer == null) else ImageView(requireContext())
            Config.getImage(name, image)
            // Width 0 with weight 1 shares the row equally; height -1 is MATCH_PARENT.
            images.addView(image, LinearLayout.LayoutParams(0, -1, 1f))
        }
    }

    override fun showAnswer(question: Question) {
        val answer = question.answer
        this.answer = answer
        // Letter answers get one button per character in random order, so "Green" yields five
        // buttons, two of them e.
        val choices = when (answer) {
            is VariantsAnswer -> answer.variants
            is TrueFalseAnswer -> listOf(getString(R.string.answer_true), getString(R.string.answer_false))
            else -> answer.correctAnswer!!.map { it.toString() }.shuffled()
        }
        val answers = find<LinearLayout>(R.id.answers)
        for (choice in choices) {
            val button = Button(requireContext())
            button.text = choice
            button.setOnClickListener {
                if (answer is LettersAnswer) {
                    button.isEnabled = false
                    typed += choice
                    find<TextView>(R.id.given).text = typed
                    // Submitted once as many letters as the answer has have been tapped; each
                    // button is disabled after one tap, so a letter can't be reused.
                    if (typed.length == answer.correctAnswer!!.length) presenter.checkAnswer(typed, Config.errorAllowed)
                } else {
                    presenter.checkAnswer(choice, Config.errorAllowed)
                }
            }
            answers.addView(button, LinearLayout.LayoutParams(0, -2, 1f))
        }
    }

    private fun showGiven(text: String, background: Int, answersEnabled: Boolean) {
        val given = find<TextView>(R.id.given)
        given.text = text
        given.setBackgroundResource(background)
        val answers = find<LinearLayout>(R.id.answers)
        // Enables or disables every choice, including letters already tapped.
        for (i in 0 until answers.childCount) answers.getChildAt(i).isEnabled = answersEnabled
    }

    override fun showGivenAnswer(answer: String, correct: Boolean) {
        showGiven(answer, if (correct) R.drawable.corner_correct else R.drawable.corner_incorrect, false)
    }

    override fun showError() {
        typed = ""
        // Clears typed and re-enables all buttons, so a letter answer restarts from empty.
        showGiven(getString(R.string.wrong), R.drawable.corner_incorrect, true)
    }

    override fun playWrongSound() {
        tones.startTone(ToneGenerator.TONE_PROP_NACK, 200)
    }

    override fun playCorrectSound() {
        tones.startTone(ToneGenerator.TONE_PROP_ACK, 200)
    }

    override fun applyHint() {
        val hint = find<TextView>(R.id.hint)
        // Each hint reveals one more character: "" becomes "B", then "Bl". Past the end, take
        // returns the whole answer. showAnswer must have run first, since answer is lateinit.
        hint.text = answer.correctAnswer!!.take(hint.length() + 1)
    }

    override fun notEnoughHints() {
        // The positive button runs the rewarded ad and hands the granted count to the presenter.
        AlertDialog.Builder(requireContext()).setMessage(R.string.not_enough_hints)
            .setPositiveButton(R.string.watch_ad) { _, _ -> Ads.showRewarded { presenter.giveReward(it) } }
            .show()
    }
}
