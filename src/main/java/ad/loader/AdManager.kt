/*
 * AdManager gates every ad position against daily limits and caches, then starts loads and hands
 * out cached ad units. applyConfig parses a JSON config into config, and falls back to the
 * embedded default when parsing fails. isLimitReached checks the overall limits in config and the
 * per-position limits against the counters in positionStates. loadAds, requestAd and popAd each
 * run the same checks in the same order: blacklist, repeat click, limit, then cache. Shared state
 * lives in config, positionStates, AdChainLoader.loadingAds and AdPoolCleaner.adPools, and
 * recordShow and recordClick update the counters that isLimitReached reads.
 */
package ad.loader

import android.app.Activity
import android.util.Base64
import app.ads.model.AdConfig
import app.ads.model.AdDailyCounter
import app.ads.model.AdGroup
import app.ads.model.AdItem
import app.device.ClickLimiter
import ads.callback.AdCallback
import ads.interstitial.AdUnit
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

object AdManager {
    /**
     * Returns the object itself, so code using instance and code using AdManager directly share
     * the same config and counters.
     */
    val instance: AdManager get() = this

    /**
     * Enum constants are singletons, so a value written to isLoading on one position is seen by
     * every caller that uses that position.
     */
    enum class AdPosition(var isLoading: Boolean = false) {
        SplashPosition, ConnectingPosition, HomePosition, ResultOfPosition, BackOfPosition
    }

    /**
     * A position needs an entry here to pass isLimitReached; entries are not created in this object.
     */
    val positionStates: MutableMap<AdPosition, AdDailyCounter> = mutableMapOf()
    /**
     * All limits are 0 and all groups null until applyConfig runs, so isLimitReached blocks every
     * position.
     */
    var config =
        AdConfig(0, 0, null, null, null, null, null)

    var interstitialOpen: Boolean = false

    /**
     * Returns true (blocked) unless all of these hold: total clicks are below config.clickLimit,
     * total shows are below config.showLimit, the position has a counter, it has a group, and its
     * own counts are below that group's limits. Example: limits 10 clicks and 40 shows, group
     * limits 3 clicks and 20 shows, Splash at 2 clicks and 15 shows, Home at 1 click and 5 shows.
     * The totals are 3 and 20, both under the limits, and Splash is under 3 and 20, so the result
     * is false. A third Splash click makes it true.
     */
    fun isLimitReached(adPosition: AdPosition): Boolean {
        // Starts as blocked, so any check that fails or is skipped leaves the position blocked.
        var isExceedLimit = true
        //这里要先判断总的可展示和可点击，再判断该广告位置
        val baseClickLimit = config.clickLimit
        val baseShowLimit = config.showLimit
        var clicksSum = 0
        var showSum = 0
        var currentPositionClicksSum = 0
        var currentPositionShowSum = 0
        // Sums over every position, so shows and clicks at one position use up the shared total
        // for all of them.
        for ((key, value) in positionStates) {
            clicksSum += value.clickCount
            showSum += value.showCount
            if (key == adPosition) {
                currentPositionClicksSum = value.clickCount
                currentPositionShowSum = value.showCount
            }
        }

        // 没有该广告位的计数或配置时视为已达上限
        if (clicksSum < baseClickLimit && showSum < baseShowLimit && positionStates[adPosition] != null) {
            // The when is exhaustive over the enum, so adding a position needs a new branch here
            // and in getAdItems.
            val group = when (adPosition) {
                AdPosition.SplashPosition -> config.splashGroup
                AdPosition.ConnectingPosition -> config.connectingGroup
                AdPosition.HomePosition -> config.homeGroup
                AdPosition.ResultOfPosition -> config.resultGroup
                AdPosition.BackOfPosition -> config.backGroup
            }
            // Uses >=, so reaching the exact limit blocks. A group limit of 0, which is what a
            // missing adSNum or adCNum parses to, blocks at once.
            isExceedLimit = group == null ||
                    currentPositionClicksSum >= group.clickLimit ||
                    currentPositionShowSum >= group.showLimit
        }
        return isExceedLimit
    }

    /**
     * Prunes the pool through clearAdPool before counting, so pruned entries are not counted. A
     * position with no pool counts as empty.
     */
    fun hasCachedAd(adPosition: AdPosition): Boolean {
        AdPoolCleaner.clearAdPool(adPosition)
        return (AdPoolCleaner.adPools[adPosition]?.size ?: 0) != 0
    }

    /**
     * optInt returns 0 for missing keys and optString returns an empty string. getJSONObject
     * throws when an element is not an object, and that exception reaches the catch in
     * applyConfig. Items keep their array order, and nothing here sorts them by level.
     */
    fun parsePosition(json: JSONObject?): AdGroup? {
        if (json == null) {
            return null
        }
        val showLimit = json.optInt("adSNum")
        val clickLimit = json.optInt("adCNum")
        val adsArray = json.optJSONArray("ads")
        val adItems = ArrayList<AdItem>()
        adsArray?.let {
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                val id = item.optString("id")
                val type = item.optString("type")
                val adType = item.optString("adType")
                val level = item.optInt("level")
                val loadTime = item.optInt("loadTime")
                adItems.add(AdItem(id, type, adType, level, loadTime))
            }
        }
        return AdGroup(showLimit, clickLimit, adItems)
    }

    fun loadDefaultConfig() {
        // Only the first 5220 characters are Base64-decoded (NO_WRAP) and read as UTF-8. The
        // result becomes the config text.
        val defaultConfigJson =
            "ewogICAgImFkU051bSI6IDQwLAogICAgImFkQ051bSI6IDEwLAogICAgIlNwbGFzaFBvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzM2OTYyMjQwMDIiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzkzOTc5NjkyMTYiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzU0NTg3MjQyMDMiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0sCiAgICAiQ29ubmVjdGluZ1Bvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzI2OTY4Mjk0OTgiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzY0NDQ1MDI4MTEiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzIzODMxNDIzMzUiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0sCiAgICAiQmFja09mUG9zaXRpb24iOiB7CiAgICAgICAgImFkU051bSI6IDIwLAogICAgICAgICJhZENOdW0iOiAzLAogICAgICAgICJhZHMiOiBbCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNTEzMTQyMTE0NSIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDMsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMzgxODMzOTQ3MyIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDIsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMjUwNTI1NzgwNSIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDEsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiAxMAogICAgICAgICAgICB9CiAgICAgICAgXQogICAgfSwKICAgICJIb21lUG9zaXRpb24iOiB7CiAgICAgICAgImFkU051bSI6IDIwLAogICAgICAgICJhZENOdW0iOiAzLAogICAgICAgICJhZHMiOiBbCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNzU2NjAxMjc5MyIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDMsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNDkzOTg0OTQ1OCIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDIsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMjMxMzY4NjExMiIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDEsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiAxMAogICAgICAgICAgICB9CiAgICAgICAgXQogICAgfSwKICAgICJSZXN1bHRPZlBvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzI2NDA5ODkxNzUiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0Lzg2ODc1MjI3NzAiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0Lzc3MDE3NDQxNjgiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0KfQ==zxcv"
                .substring(0, 5220).let { base64String ->
                    val bytes = Base64.decode(base64String, Base64.NO_WRAP)
                    String(bytes, Charsets.UTF_8)
                }
        // Replaces config completely. The counters in positionStates are left as they are.
        applyConfig(defaultConfigJson)
    }

    //获取广告位广告信息
    fun getAdItems(adPosition: AdPosition): ArrayList<AdItem> {
        // The branches follow the same position-to-group mapping as isLimitReached, so both
        // methods read the same group.
        val group: AdGroup? = when (adPosition) {
            AdPosition.SplashPosition -> config.splashGroup
            AdPosition.ConnectingPosition -> config.connectingGroup
            AdPosition.ResultOfPosition -> config.resultGroup
            AdPosition.BackOfPosition -> config.backGroup
            AdPosition.HomePosition -> config.homeGroup
        }
        // 我们在源集合中添加元素
        val sampleList = ArrayList<AdItem>().apply {
            // Copies the items into a new list, so callers can change the result without touching
            // config. A missing group gives an empty list.
            group?.ads?.let { addAll(it) }
        }
        return sampleList
    }


    /**
     * Returns null when a check fails, when an ad is already cached, or when the position has no
     * items. Otherwise it returns the load job for that position.
     */
    fun loadAds(adPosition: AdPosition): Job? {

        if (ClickLimiter.isUserInBlackList()) {
            return null
        }

        if (ClickLimiter.isRepeatClickBlocked()) {
            return null
        }

        if (isLimitReached(adPosition)) {
            return null
        }

        if (hasCachedAd(adPosition)) {
            //存在缓存不用去重新获取了
            return null
        }

        val adSequence = getAdItems(adPosition)
        var loadingJob: Job? = null
        val runningJob = AdChainLoader.loadingAds[adPosition]
        // A job that is still active is reused, so repeated calls share one load. A job that has
        // finished or been cancelled falls through and is replaced.
        if (runningJob != null && runningJob.isActive) {
            loadingJob = AdChainLoader.loadingAds[adPosition]

        } else {
            // When there are no items, no job is launched or stored, so the map keeps its old
            // entry.
            if (adSequence.isNotEmpty()) {
                loadingJob = AdChainLoader.scope.launch {
                    loadAdWithJob(adSequence, adPosition)
                }
                // Registered right after launch, so the next call for this position finds it and
                // reuses it.
                AdChainLoader.loadingAds[adPosition] = loadingJob
            }
        }
        return loadingJob
    }

    /**
     * 请求广告位广告，结果通过回调通知
     */
    fun requestAd(adPosition: AdPosition, callback: AdCallback?) {
        // Runs the same checks as loadAds but reports the outcome through the callback. With a
        // null callback, errors and loads are dropped silently.
        if (ClickLimiter.isUserInBlackList()) {
            callback?.onAdError("黑名单用户不能加载广告")
        } else if (ClickLimiter.isRepeatClickBlocked()) {
            callback?.onAdError("重复点击用户不能加载广告")
        } else if (isLimitReached(adPosition))
        //达到今日展示点击上线
        {
            callback?.onAdError("广告位 限制了")
        } else if (hasCachedAd(adPosition)) {
            // A cached ad is reported through onAdLoaded and no new request is made.
            callback?.onAdLoaded()
        } else {
            //按顺序请求广告
            val adSequence = getAdItems(adPosition)
            // Starts at index 0, the first item in config order. Unlike loadAds, this path does
            // not look in AdChainLoader.loadingAds for a running job.
            AdChainLoader.loadAdAt(
                callback,
                adPosition,
                0,
                adSequence
            )
        }
    }

    //获取缓存的广告对象
    fun popAd(adPosition: AdPosition): AdUnit? {
        // The checks run in the same order as in loadAds, so a blocked position never takes an ad
        // out of its pool.
        if (ClickLimiter.isUserInBlackList()) {
            return null
        }

        if (ClickLimiter.isRepeatClickBlocked()) {
            return null
        }

        if (isLimitReached(adPosition)) {
            return null
        }

        // Prunes before taking an ad, so an entry that clearAdPool would drop is never returned.
        AdPoolCleaner.clearAdPool(adPosition)

        val popAd = AdPoolCleaner.adPools[adPosition]?.let { list ->
            if (list.isNotEmpty()) {
                // Takes the last element and removes it from the pool, so a later call cannot
                // return the same entry again.
                list.removeAt(list.size - 1)
            } else {
                null
            }
        }

        return popAd
    }

    /**
     * Counts a click at the position; the click handlers call this, and [recordShow] counts the
     * shows.
     */
    fun recordClick(adPosition: AdPosition) {
        // Positions without a counter in positionStates are never recorded and stay blocked by
        // isLimitReached.
        val currentAdDailyCounters = positionStates[adPosition]
        // A position with no counter falls through untouched.
        currentAdDailyCounters?.let {
            val currentTime = System.currentTimeMillis()
            val saveTime = it.lastTime
            //不是同一天时重置计数
            val instanceCurrentTime = Calendar.getInstance().apply { time = Date(currentTime) }
            val instanceLastTime = Calendar.getInstance().apply { time = Date(saveTime) }
            // The same day means the same era, year and day of year in the default Calendar time
            // zone. Any other date, earlier or later, counts as a new day.
            if (instanceCurrentTime.get(Calendar.ERA) == instanceLastTime.get(Calendar.ERA)
                && instanceCurrentTime.get(Calendar.YEAR) == instanceLastTime.get(Calendar.YEAR)
                && instanceCurrentTime.get(Calendar.DAY_OF_YEAR) == instanceLastTime.get(Calendar.DAY_OF_YEAR)
            ) {

                it.clickCount += 1
            } else {
                // On a new day both counts restart, with this click counted. Example: lastTime was
                // yesterday with 18 shows and 2 clicks, so after this call there are 0 shows and 1
                // click, and lastTime is now.
                it.lastTime = System.currentTimeMillis()
                it.showCount = 0//重置信息中的展示次数
                it.clickCount = 1//重置信息中点击次数，1表示这次
            }
        }

    }

    /**
     * Does the same as recordClick but counts a show. On a new day it sets 1 show and 0 clicks and
     * moves lastTime to now. On the same day it adds one show and leaves lastTime as it was.
     */
    fun recordShow(adPosition: AdPosition) {
        val currentAdDailyCounters = positionStates[adPosition]
        currentAdDailyCounters?.let {
            val currentTime = System.currentTimeMillis()
            val saveTime = it.lastTime
            //不是同一天时重置计数
            val instanceCurrentTime = Calendar.getInstance().apply { time = Date(currentTime) }
            val instanceLastTime = Calendar.getInstance().apply { time = Date(saveTime) }
            // Uses the same era, year and day-of-year test as recordClick, so both counters roll
            // over at the same boundary.
            if (instanceCurrentTime.get(Calendar.ERA) == instanceLastTime.get(Calendar.ERA)
                && instanceCurrentTime.get(Calendar.YEAR) == instanceLastTime.get(Calendar.YEAR)
                && instanceCurrentTime.get(Calendar.DAY_OF_YEAR) == instanceLastTime.get(Calendar.DAY_OF_YEAR)
            ) {

                it.showCount += 1
            } else {
                it.lastTime = System.currentTimeMillis()
                it.showCount = 1//重置信息中的展示次数，1表示这次
                it.clickCount = 0 //重置信息中点击次数
            }
        }
    }

    /**
     * True only for the Google Mobile Ads AdActivity and the Audience Network activity. Any other
     * activity, including subclasses of neither, gives false.
     */
    fun isAdActivity(activity: Activity): Boolean {
        return activity is AdActivity || activity is AudienceNetworkActivity
    }

    fun applyConfig(configString: String) {
        try {
            // Invalid JSON throws here. Any exception raised while building config, including one
            // thrown inside parsePosition, is handled by the catch below.
            val json = JSONObject(configString)
            // The arguments are positional, so their order must match AdConfig's constructor. The
            // position keys are read by name, so their order in the JSON does not matter.
            config = AdConfig(
                json.optInt("adSNum"),
                json.optInt("adCNum"),
                parsePosition(json.optJSONObject("SplashPosition")),
                parsePosition(json.optJSONObject("ConnectingPosition")),
                parsePosition(json.optJSONObject("ResultOfPosition")),
                parsePosition(json.optJSONObject("BackOfPosition")),
                parsePosition(json.optJSONObject("HomePosition"))
            )
        } catch (e: Exception) {
            // 解析失败时使用默认配置
            loadDefaultConfig()
        }
    }
}
