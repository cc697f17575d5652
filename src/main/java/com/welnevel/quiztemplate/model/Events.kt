/*
 * Payloads MainActivity receives over EventBus; each class carries only immutable constructor
 * values.
 */
package com.welnevel.quiztemplate.model

class OpenQuestionEvent(val categoryId: String, val position: Int)

class ShowResultEvent(val categoryId: String, val questionId: String, val scores: Int, val hintGranted: Boolean)

class ShowFullscreenEvent(val name: String)
