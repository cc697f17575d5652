/*
 * Parses the quiz data once per process, before any activity starts.
 */
package com.welnevel.quiztemplate

import android.app.Application
import com.welnevel.quiztemplate.config.Config

class QuizApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Config.load(this)
    }
}
