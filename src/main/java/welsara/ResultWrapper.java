package welsara;

/**
 * Marks the empty result of a statement that returned no rows.
 */
interface ResultWrapper {
}
