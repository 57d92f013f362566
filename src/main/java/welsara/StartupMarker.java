/*
 * Marker interface with no methods; it only tags implementing types.
 */
package welsara;

interface StartupMarker {
}
