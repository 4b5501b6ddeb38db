/*
 * Holds the overall show and click limits and one ad group per placement. On construction it
 * reorders each group's ads by weight, highest first.
 */
package app.ads.model

class AdConfig(var showLimit: Int, var clickLimit: Int, var splashGroup: AdGroup?, var connectingGroup: AdGroup?, var resultGroup: AdGroup?, var backGroup: AdGroup?, var homeGroup: AdGroup?) {
    init {
        // Null groups and null lists are skipped, and lists with a single item are left as they
        // are.
        splashGroup?.ads?.let {
            if(it.size > 1) it.sortWith(DescendingComparator())
        }
        connectingGroup?.ads?.let {
            if(it.size > 1) it.sortWith(DescendingComparator())
        }
        resultGroup?.ads?.let {
            if(it.size > 1) it.sortWith(DescendingComparator())
        }
        backGroup?.ads?.let {
            if(it.size > 1) it.sortWith(DescendingComparator())
        }
        homeGroup?.ads?.let {
            if(it.size > 1) it.sortWith(DescendingComparator())
        }
    }

    //自定义一个核心 Comparator（降序），并映射到 Kotlin 的排序接口
    class DescendingComparator : Comparator<AdItem> {
        /**
         * Negating both weights reverses the natural order: weights 3 and 7 compare as -3 and -7,
         * so 7 sorts ahead of 3.
         */
        override fun compare(o1: AdItem, o2: AdItem): Int {
            // 对权重取反后比较，即按权重降序
            return compareValues(-o1.weight, -o2.weight)
        }
    }
}
