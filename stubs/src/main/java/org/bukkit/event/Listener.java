// Stand-in for the Bukkit API (compiled with the project, never shipped; nothing runs it on the proxy): only the members the plug-in uses.
package org.bukkit.event;

public interface Listener { }
