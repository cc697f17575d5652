/*
 * Binds Category items into RecyclerView rows, choosing the row layout from the constructor level.
 * Each row shows the category name, its image, a progress bar of answered questions, a completion
 * corner and a one-based level label. A row tap reports its adapter position to the supplied
 * clickListener, and categoryList is a public var that callers may replace.
 */
package com.welnevel.quiztemplate.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category
import com.welnevel.quiztemplate.domain.question.Question

class CategoryAdapter(private val level: Int, var categoryList: List<Category>, private val clickListener: (Int) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Level 0 inflates category_item and any other level inflates subcategory_item; both
        // layouts must contain every id that ViewHolder looks up, because each field is declared
        // non-null.
        return if (level == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
            ViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subcategory_item, parent, false)
            ViewHolder(itemView)
        }
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = categoryList[position]

        holder.name.text = item.name
        Config.getImage(item.image, holder.image)

        var allQuestions: List<Question> = mutableListOf()

        // Progress counts the questions of all subcategories when there are any, and then ignores
        // the category's own questionList; for example, subcategories holding 3 and 4 questions
        // give a max of 7.
        if (item.subcategoryList.isNotEmpty()) {
            item.subcategoryList.forEach {
                allQuestions=allQuestions.plus(it.questionList)
            }
        } else {
            allQuestions = item.questionList
        }

        holder.progressBar.max = allQuestions.size
        val answeredQuestions = allQuestions.filter { it.givenAnswer != null }
        holder.progressBar.progress = answeredQuestions.size

        // Both branches set visibility so that a recycled row cannot keep a corner from an earlier
        // item; with no questions both counts are 0, so the corner is shown.
        if (answeredQuestions.size == allQuestions.size) {
            holder.corner.visibility = View.VISIBLE
        } else {
            holder.corner.visibility = View.GONE
        }

        // Position 0 is labelled as level 1 through the R.string.level format.
        holder.level.text = holder.level.context.getString(R.string.level, position + 1)

        holder.itemView.setOnClickListener {
            clickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val image: ImageView = view.findViewById(R.id.image)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val level: TextView = view.findViewById(R.id.level)
        val corner: FrameLayout = view.findViewById(R.id.corner)
    }

}
