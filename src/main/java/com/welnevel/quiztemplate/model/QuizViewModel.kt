/*
 * Exposes the configured categories, plus a score and hint count that persist across launches in
 * the default SharedPreferences under "scores" and "hints". On first run these start at 0 and 10.
 * Every change posts the new value to its LiveData and writes it to preferences. addScores may
 * call addHints, so awarding scores can also raise hints.
 */
package com.welnevel.quiztemplate.model

import android.app.Application
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.Category

class QuizViewModel(application: Application) :
    AndroidViewModel(application) {
    val categories: LiveData<List<Category>>
    val scores: MutableLiveData<Int>
    val hints: MutableLiveData<Int>
    init {
        categories = MutableLiveData<List<Category>>(Config.categoryList)
        val prefs = PreferenceManager.getDefaultSharedPreferences(application)
        scores = MutableLiveData<Int>(prefs.getInt("scores", 0))
        hints = MutableLiveData<Int>(prefs.getInt("hints", 10))
    }

    /**
     * Stores the answer under the key "answered_" plus the question id; nothing in this class
     * reads that key back.
     */
    fun setAnswered(questionId: String, answer: String) {
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
            .edit().putString("answered_$questionId", answer).apply()
    }

    fun addScores(scoresToAdd: Int): Boolean{
        val scoresValue = scores.value!!
        val newScoresValue = scoresValue + scoresToAdd
        scores.postValue(newScoresValue)
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
            .edit().putInt("scores", newScoresValue).apply()
        // One hint is granted for every hundred scores crossed
        val hintsToAdd = (newScoresValue / 100) - (scoresValue / 100)
        // For example, going from 180 to 210 gives 2 - 1 = 1 hint and returns true, while going
        // from 110 to 190 gives 0 and returns false.
        if (hintsToAdd >= 1) {
            addHints(hintsToAdd)
            return true
        }
        return false
    }

    /**
     * The sum is not bounded, so a negative argument lowers the stored hint count.
     */
    fun addHints(hintsToAdd: Int) {
        val hintsValue = hints.value!!
        val newHintsValue = hintsValue + hintsToAdd
        hints.postValue(newHintsValue)
        PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
            .edit().putInt("hints", newHintsValue).apply()
    }
}
