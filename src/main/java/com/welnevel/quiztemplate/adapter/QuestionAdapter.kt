/*
 * Renders each question as a numbered tile in a RecyclerView and marks answered questions with a
 * corner badge. The badge's background and icon show whether the stored givenAnswer matches the
 * correct answer. A tile tap passes its adapter position to clickListener.
 */
package com.welnevel.quiztemplate.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.domain.question.Question

class QuestionAdapter(private val level: Int, var questionList: List<Question>, private val clickListener: (Int) -> Unit) :
    RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.question_item, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = questionList[position]

        if (item.givenAnswer != null) {
            // The comparison ignores case because both sides are uppercased, so a given "paris"
            // matches a correct "Paris"; correctAnswer must be non-null for any answered question.
            val correct = item.answer.correctAnswer!!.toUpperCase() == item.givenAnswer!!.toUpperCase()
            holder.corner.visibility = View.VISIBLE
            if (correct) {
                holder.corner.setBackgroundResource(R.drawable.corner_correct)
                holder.cornerIcon.setImageResource(R.drawable.ic_done)
            } else {
                holder.corner.setBackgroundResource(R.drawable.corner_incorrect)
                holder.cornerIcon.setImageResource(R.drawable.ic_clear)
            }
        } else {
            // GONE is set explicitly because a recycled holder may still show the corner of an
            // answered question bound earlier.
            holder.corner.visibility = View.GONE
        }

        // The tile shows only the one-based number, so position 2 reads "3"; the question text is
        // not bound here.
        holder.text.text = (position + 1).toString()

        holder.itemView.setOnClickListener {
            clickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
        val corner: FrameLayout = view.findViewById(R.id.corner)
        val cornerIcon: ImageView = view.findViewById(R.id.cornerIcon)
    }

}
