/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package ui.main.connect

internal class EmptyHolder
