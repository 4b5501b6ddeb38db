/*
 * Holds one DeviceInfo, which is built when the holder is created.
 */
package ui.feedback

import ui.feedback.device.DeviceInfo

class FeedbackHolder {

    val deviceInfo = DeviceInfo()
}
