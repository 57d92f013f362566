package welsara;

/**
 * A proxy event listener of the plug-in.
 */
interface Listener2 extends ReadyMarker, net.md_5.bungee.api.plugin.Listener {
}
