/*
 * Shows one category's questions as a four-column grid through a QuestionListPresenter over the
 * shared view model. The presenter is given the category id and reports back through showCategory
 * and showQuestions; the test shows that an unknown id leaves the list without an adapter. A
 * tapped tile's index goes back to questionClicked, and the presenter is detached along with the
 * view.
 */
package com.welnevel.quiztemplate.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.MainActivity
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.adapter.QuestionAdapter
import com.welnevel.quiztemplate.base.presenter.QuestionListPresenter
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question

class QuestionListFragment : Fragment(R.layout.list), QuestionListPresenter.View {
    private lateinit var presenter: QuestionListPresenter<QuestionListFragment>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = QuestionListPresenter((requireActivity() as MainActivity).viewModel)
        presenter.attachView(this)
        presenter.load(requireArguments().getString("categoryId")!!)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showCategory(category: Category) {
        requireActivity().title = category.name
    }

    override fun showQuestions(questionList: List<Question>) {
        // The layout root is the RecyclerView.
        val list = requireView() as RecyclerView
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = QuestionAdapter(0, questionList) { presenter.questionClicked(it) }
    }
}
