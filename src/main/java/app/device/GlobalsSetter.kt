/*
 * Function object that stores an ID and an ad-limit value in ReportIds.
 */
package app.device

object GlobalsSetter : (String, Int) -> Unit {
    override fun invoke(id: String, adLimit: Int) {
        ReportIds.rdId = id
        ReportIds.adLimit = adLimit
    }
}
