/*
 * Lists categories from the shared view model; tapping one opens its question list at position 0.
 */
package com.welnevel.quiztemplate.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.MainActivity
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.adapter.CategoryAdapter

class CategoryListFragment : Fragment(R.layout.list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as MainActivity
        activity.setTitle(R.string.app_name)
        // The layout root itself must be the RecyclerView.
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(activity)
        // Each emission replaces the adapter, and the click lambda indexes the list from that
        // emission.
        activity.viewModel.categories.observe(viewLifecycleOwner) { categories ->
            list.adapter = CategoryAdapter(0, categories) { activity.show(QuestionListFragment(), categories[it].id) }
        }
    }
}
