/*
 * Holds one placement's show and click limits and its list of ads.
 */
package app.ads.model

import java.util.ArrayList

class AdGroup(var showLimit: Int, var clickLimit: Int, var ads: ArrayList<AdItem>?) {
}
