package app.device

import app.util.MmkvStore

/**
 * State 0 means not yet loaded from MMKV, 2 means blocked, and the stored default is 1. While the
 * state is 2 it is loaded again on each check, so a block that ran out is lifted and cleared.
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
        if (repeatClickState != 1) {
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
                MmkvStore.put("repeatClickAdState", repeatClickState)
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
        // Zero is stored too, so a lifted block leaves no stale time for the next one.
        MmkvStore.put(
            "repeatClickLimitTime", repeatClickLimitTime
        )
    }
}
