/*
 * Hosts the question bank screen: it inflates its layout, then adds a QuestionBankIndexFragment
 * into the container with id fragment.
 */
package com.jalrenia.questionbank.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalrenia.questionbank.R
import com.jalrenia.questionbank.fragment.QuestionBankIndexFragment

class ExamTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.questionbank_ac_exam_test)

        supportFragmentManager.beginTransaction().add(R.id.fragment, QuestionBankIndexFragment.newInstance()).commit()
    }
}
