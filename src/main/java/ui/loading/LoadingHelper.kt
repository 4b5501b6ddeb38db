package ui.loading

/**
 * Holds no state and no behaviour.
 */
class LoadingHelper
