/*
 * Holds a pool of ad units per position. Clearing a position replaces its pool with a new Vector
 * that keeps only units whose canShow() is true, and creates an empty pool when there was none.
 */
package ad.loader

import ad.loader.AdManager.AdPosition
import ads.interstitial.AdUnit
import java.util.Vector

object AdPoolCleaner {
    val adPools = mutableMapOf<AdPosition, Vector<AdUnit>>()

    fun clearAdPool(position: AdPosition) {
        doCleanAd(position)
    }

    private fun doCleanAd(excludeAdPosition: AdPosition) {
        val oldAdPool = adPools[excludeAdPosition]
        val newAdPool = Vector<AdUnit>()
        if (oldAdPool != null && oldAdPool.isNotEmpty()) {
            oldAdPool.forEach { ad ->
                if (ad.canShow()) {
                    newAdPool.add(ad)
                }
            }
        }

        adPools[excludeAdPosition] = newAdPool
    }
}
