package welsara;

import org.h2.tools.SimpleResultSet;

/**
 * The empty result: no columns and no rows.
 */
class SharedState extends SimpleResultSet implements ResultWrapper {
}
