package app.device

import app.util.MmkvStore

/**
 * State 0 means not yet loaded from MMKV, 2 means blocked, and the stored default is 1.
 */
object ClickLimiter {
    var blackListState = 0

    fun isUserInBlackList(): Boolean {
        if (blackListState == 0) {
            blackListState = MmkvStore.get("userInBlackList", 1)
            // Written back so that the first run stores the default of 1.
            MmkvStore.put("userInBlackList", blackListState)
        }
        return blackListState == 2
    }

    /**
     * 60小时后 解除点击广告限制
     */
    fun isRepeatClickBlocked(): Boolean {
        if (repeatClickState == 0) {
            setRepeatClickState(MmkvStore.get("repeatClickAdState", 1))
        }
        // 60 * 60 * 1000 * 60 = 216,000,000 ms, which is 60 hours and fits in an Int. Blocked only
        // while the state is 2 and less time has passed.
        return !(repeatClickLimitTime + 60 * 60 * 1000 * 60 < System.currentTimeMillis() || repeatClickState != 2);
    }

    private var repeatClickState = 0
    fun setRepeatClickState(state: Int) {
        repeatClickState = state
        MmkvStore.put("repeatClickAdState", repeatClickState)
        if (repeatClickState == 2) {
            val getRepeatLimitTime = MmkvStore.get(
                "repeatClickLimitTime", 0L
            )
            if (getRepeatLimitTime == 0L) {
                setRepeatClickLimitTime(System.currentTimeMillis())
            } else if (getRepeatLimitTime + 60 * 60 * 1000 * 60 < System.currentTimeMillis()) {
                //60小时后 解除限制
                repeatClickState = 1
                setRepeatClickLimitTime(0L)
            } else {
                setRepeatClickLimitTime(getRepeatLimitTime)
            }
        } else {
            setRepeatClickLimitTime(0L)
        }
    }

    private var repeatClickLimitTime = 0L
    fun setRepeatClickLimitTime(value: Long) {
        repeatClickLimitTime = value
        // Zero is kept in memory only, so the stored time is never cleared here.
        if (repeatClickLimitTime != 0L) {
            MmkvStore.put(
                "repeatClickLimitTime", repeatClickLimitTime
            )
        }
    }
}
