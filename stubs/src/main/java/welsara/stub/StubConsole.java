// Stand-in for the BungeeCord proxy runtime (a test and start host, never shipped).
package welsara.stub;

import java.util.Collection;
import java.util.List;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public class StubConsole implements CommandSender {
    @Override public String getName() { return "CONSOLE"; }
    /**
     * Prints straight to standard output with colour codes stripped, not through the proxy logger
     * as BungeeCord's console does.
     */
    @Override public void sendMessage(String message) { StubProxy.out(ChatColor.stripColor(message)); }
    @Override public void sendMessages(String... messages) { for (String m : messages) sendMessage(m); }
    @Override public void sendMessage(BaseComponent... message) { StubProxy.out(StubProxy.text(message)); }
    @Override public void sendMessage(BaseComponent message) { StubProxy.out(StubProxy.text(message)); }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public Collection<String> getPermissions() { return List.of("*"); }
    @Override public Collection<String> getGroups() { return List.of(); }
    @Override public void setPermission(String permission, boolean value) { throw StubProxy.no(); }
    @Override public void addGroups(String... groups) { throw StubProxy.no(); }
    @Override public void removeGroups(String... groups) { throw StubProxy.no(); }
}
