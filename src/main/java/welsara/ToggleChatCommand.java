/*
 * Toggles a player's id in the shared toggled set of the host's CacheOwner module and reports the
 * result through the shared formatter. The static text acts as a gate: execute does nothing while
 * it is null, and the static block sets it to an empty string so the command starts enabled.
 */
package welsara;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

final class ToggleChatCommand extends BaseCommand
{

    private static transient String text;
    private static final transient String chatToggleName = "togglechat";
    protected static transient String defaultText = "";

    @Override
    public final void execute(CommandSender2 s, String... cmd)
    {
        String t = getText();
        CacheOwner owner = (CacheOwner) getHost().getModule(CacheOwner.class);
        // Senders that are not players are ignored, as is any call made after setText(null).
        if(t == null || !s.isPlayer())
            return;
        // If the id is already present, it is removed; otherwise it is added.
        boolean flag = owner.toggled.contains(s.getId());
        if(flag)
        {
            owner.toggled.remove(s.getId());
            // Once the last id is removed, the empty set is swapped for a new one from SetFactory.
            if(owner.toggled.isEmpty())
                owner.toggled = SetFactory.createSet();
            BaseCommand.formatter.throwError(Messages.toggleRemoved);
            throw null;
        }
        // an empty set is replaced by a fresh concurrent one before adding
        if(owner.toggled.isEmpty())
            owner.toggled = Collections.newSetFromMap(new ConcurrentHashMap<>());
        owner.toggled.add(s.getId());
        BaseCommand.formatter.throwError(Messages.toggleAdded);
        throw null;
    }

    public ToggleChatCommand(ByteWriter host)
    {
        super(chatToggleName, host);
    }

    public static final void setText(String s)
    {
        text = s;
    }

    public static final String getText()
    {
        return text;
    }

    static 
    {
        setText("");
    }
}
