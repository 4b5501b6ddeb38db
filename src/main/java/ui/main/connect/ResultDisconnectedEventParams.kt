package ui.main.connect

/** No-op builder leaving the event parameter map empty. */
internal object NoOpMapBuilder4 : (HashMap<String, String>) -> Unit {
    /**
     * Leaves the map untouched; callers receive it exactly as passed in.
     */
    override fun invoke(map: HashMap<String, String>) { /* no details */ }
}
