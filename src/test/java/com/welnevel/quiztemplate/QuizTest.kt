/*
 * Drives the app through its UI under Robolectric, against the bundled quiz data: two categories,
 * the first holding two questions. Config is a process-wide object shared by all tests. tearDown
 * therefore reloads it with text questions and multiple-choice answers, which also drops in-memory
 * givenAnswer changes. It also unregisters the test's activity from EventBus so that a finished
 * test no longer receives events. Fragment transactions and UI work are queued on the main looper,
 * so click and back run it to idle before any check.
 */
package com.welnevel.quiztemplate

import android.content.DialogInterface.BUTTON_POSITIVE
import android.media.ToneGenerator.*
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.adapter.*
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.answer.TrueFalseAnswer
import com.welnevel.quiztemplate.domain.question.*
import com.welnevel.quiztemplate.model.*
import com.welnevel.quiztemplate.ui.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        if (::activity.isInitialized) EventBus.getDefault().unregister(activity)
        kinds("text", "multiple")
    }

    private fun kinds(questionType: String, answerType: String) {
        Config.questionType = questionType
        Config.answerType = answerType
        Config.load(app)
    }

    // Runs every task queued on the main looper, such as committed fragment transactions.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app and clicks the rows at [positions]: a category, then a question. */
    private fun start(vararg positions: Int) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        positions.forEach { click(row(it)) }
    }

    private fun click(view: View) = view.performClick().also { idle() }

    private fun back() = activity.supportFragmentManager.popBackStackImmediate().also { idle() }

    private fun <T : View> find(id: Int): T = activity.findViewById(id)

    private fun text(id: Int, view: View = activity.window.decorView) = view.findViewById<TextView>(id).text.toString()

    // Uses the child index, not the adapter position; the two agree only while the list is
    // unscrolled.
    private fun row(position: Int) = find<RecyclerView>(R.id.list).getChildAt(position)

    private fun answer(position: Int) = find<LinearLayout>(R.id.answers).getChildAt(position) as Button

    // Takes an ImageView's drawable, or else the view's background, and reports which resource it
    // was built from.
    private fun resId(view: View) = shadowOf((view as? ImageView)?.drawable ?: view.background).createdFromResId

    private fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    private fun tone() = ShadowToneGenerator.getPlayedTones().last().type()

    @Test
    fun startShowsCategories() {
        start()
        assertEquals(2, find<RecyclerView>(R.id.list).adapter!!.itemCount)
        assertEquals("Colours Level 1", text(R.id.name, row(0)) + " " + text(R.id.level, row(0)))
        assertEquals(2, row(0).findViewById<ProgressBar>(R.id.progressBar).max)
    }

    @Test
    fun subcategoryRowsCountProgressAndShowCorner() {
        // Marks the first category fully answered; the parent row gets Config.categoryList as
        // subcategories.
        Config.categoryList[0].questionList.forEach { it.givenAnswer = "Red" }
        val parent = Category("p", "P", "red", Config.categoryList, listOf(TextQuestion("?")))
        val adapter = CategoryAdapter(1, listOf(parent, Config.categoryList[0], Category("e", "E", "red", listOf(), listOf()))) {}
        val rows = List(3) { adapter.createViewHolder(FrameLayout(app), 0).apply { adapter.bindViewHolder(this, it) } }
        assertEquals(LinearLayout.HORIZONTAL, (rows[0].itemView as LinearLayout).orientation)
        assertEquals(3 to 2, rows[0].progressBar.let { it.max to it.progress })
        // The parent row hides its corner and the other two rows show it; rebinding row 1 to the
        // parent hides it again, so binding resets the corner.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.corner.visibility })
        adapter.bindViewHolder(rows[1], 0)
        assertEquals(View.GONE, rows[1].corner.visibility)
    }

    @Test
    fun questionListShowsTilesWithCorners() {
        // Answers the first question in memory before the list is built.
        Config.questionMap["q1"]!!.givenAnswer = "blue"
        start(0)
        assertEquals("Colours", activity.title)
        // Tiles show 1-based numbers, so the second tile reads 2.
        assertEquals("2", text(R.id.text, row(1)))
        assertEquals(R.drawable.ic_done, resId(row(0).findViewById(R.id.cornerIcon)))
        val list = find<RecyclerView>(R.id.list)
        val tile = list.getChildViewHolder(row(0)) as QuestionAdapter.ViewHolder
        (list.adapter as QuestionAdapter).bindViewHolder(tile, 1)
        assertEquals(View.GONE, tile.corner.visibility)
        // An unknown category never gets showQuestions, so the grid stays without an adapter.
        activity.show(QuestionListFragment(), "unknown")
        idle()
        assertNull(find<RecyclerView>(R.id.list).adapter)
    }

    @Test
    fun questionShowsEachKind() {
        start(0, 1)
        assertEquals("2 / 2 Grass is?", text(R.id.number) + " " + text(R.id.text))
        // Each entry reads: question type, answer type, image count, sorted choices; sorting makes
        // the shuffled letters comparable.
        val kinds = listOf("image trueFalse 1 [False, True]", "fourImages letters 4 [G, e, e, n, r]", "scratch multiple 1 [Blue, Green, Yellow]")
        for (kind in kinds) {
            val (questionType, answerType) = kind.split(" ")
            kinds(questionType, answerType)
            // Going back and reopening builds a new QuestionFragment, which reads the reloaded
            // Config.
            back()
            click(row(1))
            val images = find<LinearLayout>(R.id.images)
            val choices = List(find<LinearLayout>(R.id.answers).childCount) { answer(it).text.toString() }.sorted()
            assertEquals(kind, "$questionType $answerType ${images.childCount} $choices")
            assertEquals(questionType == "scratch", images.getChildAt(0) is ScratchView)
        }
    }

    @Test
    fun answersScoreStoreAndShowTheResult() {
        prefs.edit().putInt("scores", 80).commit()
        start(0, 0)
        click(answer(1))
        // 110 is the stored 80 plus the 30 of Config.scores.
        assertEquals(110 to 11, activity.viewModel.scores.value to activity.viewModel.hints.value)
        assertEquals(TONE_PROP_ACK, tone())
        assertEquals("You earned 30 scores\nA hint was granted!", dialog().message)
        // A fullscreen ad named level_finished was requested, which Ads reports as a toast.
        assertEquals("Ad: level_finished", ShadowToast.getTextOfLatestToast())

        back()
        click(row(1))
        // With errors allowed, a wrong pick only shows a retry message and keeps the choices
        // enabled.
        Config.errorAllowed = true
        click(answer(1))
        assertEquals("Wrong answer, try again", text(R.id.given))
        assertTrue(answer(1).isEnabled)
        Config.errorAllowed = false
        // Now the same wrong pick ends the question with zero scores.
        click(answer(1))
        assertEquals(TONE_PROP_NACK, tone())
        assertEquals("You earned 0 scores", dialog().message)
        back()
        assertEquals(R.drawable.ic_clear, resId(row(1).findViewById(R.id.cornerIcon)))
        // Reopening an answered question shows the stored answer in red and locks the choices.
        click(row(1))
        assertEquals(R.drawable.corner_incorrect, resId(find(R.id.given)))
        assertFalse(answer(1).isEnabled)
    }

    @Test
    fun hintsRevealLettersThenOfferRewardedAd() {
        prefs.edit().putInt("hints", 1).commit()
        start(0, 0)
        val hintButton = find<Button>(R.id.hintButton)
        click(hintButton)
        // The single hint reveals the first letter and leaves none.
        assertEquals("B Hint (0)", text(R.id.hint) + " " + hintButton.text)
        click(hintButton)
        assertEquals("Not enough hints", dialog().message)
        // The positive button watches the rewarded ad, which grants 3 hints here.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE))
        assertEquals("Hint (3)", hintButton.text)
    }

    @Test
    fun answersScoresAndHintsSurviveRestart() {
        val viewModel = QuizViewModel(app)
        viewModel.setAnswered("q2", "Green")
        viewModel.addScores(250)
        // Reloading Config re-reads answers from preferences, and a fresh view model re-reads
        // scores and hints, so both survive a restart.
        Config.load(app)
        assertEquals("Green", Config.questionMap["q2"]!!.givenAnswer)
        assertEquals(250 to 12, QuizViewModel(app).let { it.scores.value to it.hints.value })
    }

    @Test
    fun quizDataFollowsConfigKinds() {
        kinds("image", "trueFalse")
        val question = Config.questionMap["q1"] as ImageQuestion
        assertEquals("blue" to "true", question.image to (question.answer as TrueFalseAnswer).correctAnswer)
        // Type names must match exactly; a capitalised Text is rejected.
        assertThrows(IllegalArgumentException::class.java) { kinds("Text", "multiple") }
    }
}
