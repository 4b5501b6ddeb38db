/*
 * Binds the feedback screen's views to a FeedbackHolder and handles its two clicks. Two edit
 * fields stay in two-way sync with the holder's deviceInfo.hintText and statusText observables:
 * text watchers push typed text into those fields, and field changes set dirty bits that make
 * executeBindings write the values back into the views. Setters and observable callbacks only OR
 * bits into mDirtyFlags under a lock and request a rebind. executeBindings then clears the flags
 * and runs only the blocks those bits select. The submit click checks the view model's repository
 * data and posts it as a form inside a coroutine.
 */
package com.free.vpn.fast.speed.proxy.databinding

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged
import androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged
import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged
import com.free.vpn.fast.speed.proxy.FreeApp
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackViewModel
import app.device.ApiUrls
import app.net.HttpClient
import app.net.NetHelper
import app.util.CountryState
import app.base.core.common.client.view.binding.callback.OnClickListener
import ui.feedback.FeedbackHolder
import ui.feedback.SendResultCallback
import ui.feedback.SubmitAction
import fast.free.vpn.com.R
import kotlinx.coroutines.launch
import okhttp3.FormBody
import org.json.JSONObject

/**
 * The 2 passed to the superclass is the number of observable slots this binding registers: 0 for
 * statusText and 1 for hintText. The os indices 3, 6, 2 and 5 fill the superclass's view fields.
 */
class ActivityFeedbackBindingImpl private constructor(bindingComponent: DataBindingComponent?,
                                                      root: View, os: Array<out Any?>
) : ActivityFeedbackBinding(bindingComponent, root, 2,
        os[3] as EditText,
        os[6] as TextView,
        os[2] as EditText,
        os[5] as TextView
), OnClickListener.Listener {

    /**
     * mapBindings walks root into a 7-slot array. Tagged views fill indices 0 to 4, and
     * sViewsWithIds places locationText at 5 and inputHintText at 6, which the primary constructor
     * then casts by index.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
            bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds)
    )

    /**
     * Reverse half of the two-way binding for contentEdit: each text change is copied into
     * deviceInfo.hintText and is dropped while servInfo is null. Setting the field fires slot 1,
     * so executeBindings writes the same text back. The adapter's setText leaves the view alone
     * when the text is unchanged, which keeps this from looping.
     */
    val inverseBindingListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val editableInputValue = TextViewBindingAdapter.getTextString(contentEdit)
            val localServInfo = servInfo
            if (localServInfo != null) {
                val hintText = localServInfo.deviceInfo.hintText

                hintText.set(editableInputValue)
            }
        }
    }
    /**
     * Works the same way for contactEdit, feeding deviceInfo.statusText.
     */
    val contactEditandroidTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val contactEditVal = TextViewBindingAdapter.getTextString(contactEdit)
            val holderVal = servInfo
            if (holderVal != null) {
                val statusText = holderVal.deviceInfo.statusText

                statusText.set(contactEditVal)
            }
        }
    }

    // Bit flags of the bindings that still have to be refreshed
    var mDirtyFlags: Long = -1
    /**
     * Views with no superclass field, taken from os in init; mboundView3 comes from os[4], not
     * os[3].
     */
    val mboundView0: ConstraintLayout
    val mboundView1: ImageView
    val mboundView3: Button
    /**
     * Built in init with source ids 1 and 2, which come back to onCallbackClick on a click.
     */
    val mCallback60: View.OnClickListener?
    val mCallback61: View.OnClickListener?

    override fun setActivity(value: FeedBackActivity?) {
        // Bit 0x10 is set, but executeBindings never reads it. activity is only read when a click
        // arrives.
        activity = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Bit 0x4 makes the next executeBindings re-read both text fields from the new holder and move
     * both observable registrations to it.
     */
    override fun setServInfo(value: FeedbackHolder?) {
        servInfo = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * viewModel is read when the submit click arrives.
     */
    override fun setViewModel(value: FeedBackViewModel?) {
        viewModel = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Flags are copied and cleared under the lock, so changes made during the pass set fresh bits
     * for the next one. Bits: 0x1 statusText, 0x2 hintText, 0x4 servInfo, 0x20 full rebind.
     * Example: after only setServInfo the flags are 0x4, which matches 0x27, 0x25 and 0x26, so
     * both texts are re-read and re-set. Because 0x4 and 0x20 is zero, the watchers and click
     * listeners are not attached again.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var javaLangStringServInfoDeviceInfoHintTextGet: String? = null
        var javaLangStringServInfoDeviceInfoStatusTextGet: String? = null
        val holderVal = servInfo
        if (dirtyFlags and 0x27 != 0L) {
            val deviceInfo = holderVal?.deviceInfo
            if (dirtyFlags and 0x25 != 0L) {
                val statusText = deviceInfo?.statusText
                // updateRegistration moves slot 0 to the current statusText, or clears it when
                // that is null, so later sets on that field reach onFieldChange with index 0.
                updateRegistration(0, statusText)
                if (statusText != null) {
                    javaLangStringServInfoDeviceInfoStatusTextGet = statusText.get()
                }
            }
            if (dirtyFlags and 0x26 != 0L) {
                val hintText = deviceInfo?.hintText
                updateRegistration(1, hintText)
                if (hintText != null) {
                    javaLangStringServInfoDeviceInfoHintTextGet = hintText.get()
                }
            }
        }
        if (dirtyFlags and 0x26 != 0L) {
            TextViewBindingAdapter.setText(contentEdit, javaLangStringServInfoDeviceInfoHintTextGet)
        }
        // Watchers and click listeners depend on no variable, so they are attached only on a full
        // rebind; the first one comes from invalidateAll in init.
        if (dirtyFlags and 0x20 != 0L) {
            TextViewBindingAdapter.setTextWatcher(contentEdit, null as BeforeTextChanged?, null as OnTextChanged?, null as AfterTextChanged?, inverseBindingListener)
            TextViewBindingAdapter.setTextWatcher(contactEdit, null as BeforeTextChanged?, null as OnTextChanged?, null as AfterTextChanged?, contactEditandroidTextAttrChanged)
            mboundView1.setOnClickListener(mCallback60)
            mboundView3.setOnClickListener(mCallback61)
        }
        if (dirtyFlags and 0x25 != 0L) {
            TextViewBindingAdapter.setText(contactEdit, javaLangStringServInfoDeviceInfoStatusTextGet)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Sets only 0x20, which the masks 0x27, 0x25 and 0x26 all include, so every block in
     * executeBindings runs.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        super.requestRebind()
    }

    /**
     * index is the slot given to updateRegistration: 0 is statusText and 1 is hintText. Any other
     * slot reports no change.
     */
    override fun onFieldChange(index: Int, someObeservable: Any?, fieldId: Int): Boolean {
        when (index) {
            0 -> return onChangeServInfoDeviceInfoStatusText(fieldId)
            1 -> return onChangeServInfoDeviceInfoHintText(fieldId)
        }
        return false
    }

    fun onChangeServInfoDeviceInfoStatusText(fieldId: Int): Boolean {
        // fieldId 0 is the whole-object change that an ObservableField reports when it is set.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    fun onChangeServInfoDeviceInfoHintText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Ids 5, 8 and 1 are the same ids the setters pass to notifyPropertyChanged. An unknown id
     * returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (5 == variableId) {
            setServInfo(variable as FeedbackHolder?)
        } else if (8 == variableId) {
            setViewModel(variable as FeedBackViewModel?)
        } else if (1 == variableId) {
            setActivity(variable as FeedBackActivity?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Source 1 is the back image and source 2 is the submit button, matching the ids given to
     * OnClickListener in init.
     */
    override fun onCallbackClick(sourceId: Int, callbackVal: View) {
        if (sourceId == 1) {
            activity?.finish()
        } else if (sourceId == 2) {
            val vm = viewModel
            if (vm != null) {
                // Every outcome reports to this same SubmitAction as a success flag and a message,
                // whether it comes from the checks below or from the network call through
                // SendResultCallback.
                val submitAction = SubmitAction(vm)
                val feedbackHolder = vm.feedbackRepository
                val appContext = FreeApp.context
                val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = cm.activeNetworkInfo
                // Checks run in order and stop at the first failure: no active or available
                // network, then either field empty, then hintText not matching emailPattern. Data
                // here comes from feedbackRepository, not from servInfo.
                if (null == network || !network.isAvailable) {
                    submitAction(false, "No Network")
                } else {
                    val deviceInfo = feedbackHolder.deviceInfo
                    val reason = deviceInfo.statusText.get()
                    if (reason.isNullOrEmpty() || deviceInfo.hintText.get().isNullOrEmpty()) {
                        submitAction(false, "All required fields should be filled")
                    } else {
                        val mail = deviceInfo.hintText.get()
                        if (mail.isNullOrEmpty() || !deviceInfo.emailPattern.matches(mail!!)) {
                            submitAction(false, "Please enter a valid email")
                        } else {
                            // LinkedHashMap keeps insertion order, so the form fields go out as i,
                            // c, o, tx, d, ei. tx is the current time in milliseconds as a decimal
                            // string, and ei holds the extra device details as one JSON string.
                            val dataMap = LinkedHashMap<String, String>()
                            dataMap.put("i", deviceInfo.hintText.get() ?: "")
                            dataMap.put("c", deviceInfo.statusText.get() ?: "")
                            dataMap.put("o", "ANDROID")
                            dataMap.put("tx", System.currentTimeMillis().toString())
                            dataMap.put("d", deviceInfo.androidId)
                            val extInfo = JSONObject()
                            extInfo.put("lat", deviceInfo.language)
                            extInfo.put("appVersion", deviceInfo.appVersion)
                            extInfo.put("model", deviceInfo.deviceModel)
                            extInfo.put("androidOs", deviceInfo.osVersion)
                            extInfo.put("osNameVer", Build.VERSION.RELEASE)
                            extInfo.put("country", deviceInfo.countryCode)
                            extInfo.put("last ping", CountryState.pingSummary)
                            dataMap.put("ei", extInfo.toString())
                            val task = SendResultCallback(submitAction)
                            val dataObject = JSONObject(dataMap)
                            val json = dataObject.toString()
                            val builder = HttpClient.buildPostRequest(ApiUrls.reUrl, "")
                            // The form body built from dataMap is what builder.post sets on the
                            // request.
                            val formBuilder = FormBody.Builder()
                            // Form-encode every key and value of the map
                            val entryIterator = dataMap.entries.iterator()
                            while (entryIterator.hasNext()) {
                                val entry = entryIterator.next()
                                val key = entry.key
                                val value = entry.value
                                formBuilder.add(key, value)
                            }
                            val body = formBuilder.build()
                            builder.post(body)
                            val request = builder.build()

                            val scope = NetHelper.scope
                            // The request runs inside NetHelper.scope, so this click handler
                            // returns before any response arrives.
                            scope.launch { NetHelper.post(request, task) }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            // Each value is the view's index in the mapBindings array, matching os[5] and os[6] in
            // the constructor.
            sViewsWithIds.put(R.id.locationText, 5)
            sViewsWithIds.put(R.id.inputHintText, 6)
        }
    }


    /**
     * Layout binding tags are cleared from the bound views. invalidateAll comes last and schedules
     * the first full executeBindings.
     */
    init {
        contentEdit.setTag(null)
        contactEdit.setTag(null)
        mboundView0 = os[0] as ConstraintLayout
        mboundView0.setTag(null)
        mboundView1 = os[1] as ImageView
        mboundView1.setTag(null)
        mboundView3 = os[4] as Button
        mboundView3.setTag(null)
        setRootTag(root)

        mCallback60 = OnClickListener(this, 1)
        mCallback61 = OnClickListener(this, 2)
        invalidateAll()
    }
}
