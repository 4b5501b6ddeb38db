/*
 * Native-format base that adds no behavior to BaseAd.
 */
package ads.interstitial

import ad.loader.AdManager.AdPosition

open class NativeBase(position: AdPosition) : BaseAd(position)
