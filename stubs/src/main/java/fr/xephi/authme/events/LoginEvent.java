// Stand-in for AuthMe's API (compiled with the project, never shipped): the event of a player's login through AuthMe.
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class LoginEvent extends Event {
    private final Player player;

    public LoginEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
}
