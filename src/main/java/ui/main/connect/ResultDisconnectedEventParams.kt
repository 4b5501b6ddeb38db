package ui.main.connect

/** Parameters of the "resultU" event: the map is left empty. */
internal object ResultDisconnectedEventParams : (HashMap<String, String>) -> Unit {
    /**
     * Leaves the map untouched; callers receive it exactly as passed in.
     */
    override fun invoke(map: HashMap<String, String>) { /* no details */ }
}
