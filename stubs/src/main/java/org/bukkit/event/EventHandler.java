// Stand-in for the Bukkit API (compiled with the project, never shipped; nothing runs it on the proxy): only the members the plug-in uses.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler { }
