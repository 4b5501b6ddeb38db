package ui.main.connect

/** No-op builder leaving the event parameter map empty. */
internal object NoOpMapBuilder3 : (HashMap<String, String>) -> Unit {
    /**
     * Leaves the map untouched; callers receive it exactly as passed in.
     */
    override fun invoke(p1: HashMap<String, String>): Unit = Unit
}
