/*
 * Hosts the quiz screens as fragments in the window's content area and shows scores and hints in
 * the action bar subtitle. Fragments reach the shared view model through this activity. Navigation
 * goes through show(), which passes a category id and a question position as fragment arguments
 * and puts the new screen on the back stack. While started, the activity is registered on the
 * default EventBus and turns incoming events into a question screen, a result dialog or a
 * fullscreen ad.
 */
package com.welnevel.quiztemplate

import ads.Ads
import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.welnevel.quiztemplate.model.*
import com.welnevel.quiztemplate.ui.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : FragmentActivity() {
    val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[QuizViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both LiveData values feed one subtitle, so a change in either redraws it with the
        // current value of each.
        for (value in listOf(viewModel.scores, viewModel.hints)) {
            value.observe(this) { actionBar?.subtitle = getString(R.string.status, viewModel.scores.value, viewModel.hints.value) }
        }
        // Skipped on recreation, since the fragment manager restores the fragments already shown
        // and adding again would stack a second list.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, CategoryListFragment()).commit()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun show(fragment: Fragment, categoryId: String, position: Int = 0) {
        fragment.arguments = Bundle().apply {
            putString("categoryId", categoryId)
            putInt("position", position)
        }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    @Subscribe
    fun onOpenQuestion(event: OpenQuestionEvent) {
        show(QuestionFragment(), event.categoryId, event.position)
    }

    @Subscribe
    fun onShowResult(event: ShowResultEvent) {
        var message = getString(R.string.result, event.scores)
        if (event.hintGranted) message += "\n" + getString(R.string.hint_granted)
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    @Subscribe
    fun onShowFullscreen(event: ShowFullscreenEvent) {
        Ads.showFullscreen(this, event.name)
    }
}
