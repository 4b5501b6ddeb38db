package ui.main.connect

/** Parameters of the "homePage" event: the map is left empty. */
internal object HomePageEventParams : (HashMap<String, String>) -> Unit {
    /**
     * Leaves the map untouched; callers receive it exactly as passed in.
     */
    override fun invoke(map: HashMap<String, String>) { /* no details */ }
}
