/*
 * Shows the feedback screen. It binds activity_feedback to this activity, to a new
 * FeedBackViewModel and to that model's FeedbackHolder. It observes submitResult with a
 * SubmitResultObserver and watches the issue field with an IssueTextWatcher.
 */
package com.free.vpn.fast.speed.proxy.ui.feedback

import android.os.Bundle
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import ui.feedback.IssueTextWatcher
import ui.feedback.SubmitResultObserver
import com.free.vpn.fast.speed.proxy.databinding.ActivityFeedbackBinding
import com.free.vpn.fast.speed.proxy.ui.base.BaseActivity
import fast.free.vpn.com.R

class FeedBackActivity  : BaseActivity() {

    private lateinit var viewModel: FeedBackViewModel
    private lateinit var binding: ActivityFeedbackBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)
        binding.activity = this

        // The model is created directly, not through a ViewModelProvider, so the model and its
        // submitResult are new on each onCreate, including after rotation.
        viewModel = FeedBackViewModel()
        binding.viewModel = viewModel
        binding.servInfo = viewModel.feedbackRepository


        // With this activity as the lifecycle owner, delivery stops once the activity is
        // destroyed.
        viewModel.submitResult.observe(this, SubmitResultObserver(this))

        val issueEdit = findViewById<EditText>(R.id.issueEdit)

        issueEdit.addTextChangedListener(IssueTextWatcher(this))

    }
}
