/*
 * Task that decides whether a player passed to invoke is exempt.
 */
package welsara;

import java.util.Set;

import org.bukkit.entity.Player;

final class PlayerExclusionFilter extends AbstractTask implements Task {
	@Override
	public final Object invoke(Object argument) { return isExempt((Player) argument); }

	protected final transient CommandSender2 sender;
    protected final transient Set exemptPlayers;
    public final boolean isExempt(final Player player) {
		final String status = StatusHolder.getStatus();
		// The sender is never exempt; for anyone else, a non-null status makes them exempt,
		// otherwise their UUID must be in exemptPlayers.
		return !Comparisons.areEqual(player, sender) ? (status != null ? true : exemptPlayers.contains(player.getUniqueId())) : false;
    }
    PlayerExclusionFilter(final CommandSender2 sender, final Set exemptPlayers) {
		super(1);
        this.sender = sender;
        this.exemptPlayers = exemptPlayers;
    }
}
