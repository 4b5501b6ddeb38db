package ad.loader

import ads.interstitial.AdUnit

class AdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Orders ascending by adCount. Elements that are not AdUnit throw ClassCastException.
        return compareValues((o1 as AdUnit).getAdCount(), (o2 as AdUnit).getAdCount())
    }
}
