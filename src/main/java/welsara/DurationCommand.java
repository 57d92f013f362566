/*
 * A task that prunes a player's stored history up to a cutoff time given in a command argument,
 * then reports the player's state through the formatter's error path. invoke casts its argument to
 * Connection2 and hands it to execute, which resolves the player through the PruneHistoryCommand,
 * computes the cutoff from the connection's current time and calls pruneHistory.
 */
package welsara;

final class DurationCommand extends AbstractTask implements Task
{
    protected final transient PruneHistoryCommand source;
    protected final transient String name;
    protected final transient String[] args;
    protected static transient String key = "";
    protected static transient String key2 = "";
    
	@Override
    public final Object invoke(final Object o) {
        this.execute((Connection2)o);
        return ObjectRegistry.INSTANCE;
    }
    
    public final void execute(final Connection2 connection) {
        final int[] values = Config.getValues();
        final Expiry player = this.source.lookup(this.name);
        double before = -1.0;
        final long now = connection.currentTime();
        if (values == null || this.args.length == 2) {
            final String arg = this.args[1];
            final Double amount = ObjectCache.parse(BaseCommand.formatter.getPrimaryPattern().getPattern().matcher(arg).replaceAll(""));
            if (values != null && amount == null) {
                BaseCommand.formatter.throwError(Messages.usage);
                throw null;
            }
            final String unitName = BaseCommand.formatter.getSecondaryPattern().getPattern().matcher(arg).replaceAll("");
            final TimeUnit2 unit = values != null ? TimeUnit2.Companion.fromName(unitName) : null;
            if (unit == null) {
                BaseCommand.formatter.throwError(Messages.usage);
                throw null;
            }
            // The cutoff is now minus the amount converted to milliseconds; for example, now at
            // 10000000 with a unit that converts the amount to 3600000 ms gives 6400000.
            before = now - unit.toMillis(amount);
        }
        if (values != null) {
            if (this.args.length > 2) {
                BaseCommand.formatter.throwError(Messages.usage);
                throw null;
            }
            // With fewer than two arguments the block above is skipped, so the cutoff passed here
            // stays at -1.
            connection.pruneHistory(player.getUuid(), (long)before);
        }
        BaseCommand.formatter.throwError(Formatter.format(Messages.formatString, player));
        // If throwError returns, throw null raises a NullPointerException, so execute never
        // completes normally.
        throw null;
    }
    
    DurationCommand(final PruneHistoryCommand source, final String name, final String... args) {
        super(1);
        this.source = source;
        this.name = name;
        this.args = args;
    }

    static {
        do {} while ( ( DurationCommand.class.getName().length() << 0 != 11 ) && ( DurationCommand.class.getModifiers() & 0x1000 ) != 0 );
    }
}
