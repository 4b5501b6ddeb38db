/*
 * Holds the feedback screen's state: a FeedbackHolder and a submitResult flag that starts false.
 */
package com.free.vpn.fast.speed.proxy.ui.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ui.feedback.FeedbackHolder

class FeedBackViewModel : ViewModel() {
    val feedbackRepository: FeedbackHolder = FeedbackHolder()

    val submitResult : MutableLiveData<Boolean> = MutableLiveData(false)
}
