package welsara;

/**
 * A Bukkit event listener of the plug-in.
 */
interface Listener extends ReadyMarker, org.bukkit.event.Listener {
}
