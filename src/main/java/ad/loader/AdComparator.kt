/*
 * Sorts ad units so that the one with the smallest getAdCount comes first.
 */
package ad.loader

import ads.interstitial.AdUnit

class AdComparator : Comparator<AdUnit> {
    override fun compare(o1: AdUnit, o2: AdUnit): Int {
        // Orders ascending by adCount.
        return compareValues(o1.getAdCount(), o2.getAdCount())
    }
}
