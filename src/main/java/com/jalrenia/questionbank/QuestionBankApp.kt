package com.jalrenia.questionbank

import com.jalrenia.JalreNiaApp

/**
 * Declares no members; all behaviour comes from JalreNiaApp.
 */
class QuestionBankApp : JalreNiaApp()
