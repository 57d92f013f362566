/*
 * Command configured only by Messages.DEFAULT_COMMAND, inheriting all behaviour from
 * AbstractCommand.
 */
package welsara;

public final class DefaultCommand extends AbstractCommand {
    public DefaultCommand() {
	super(Messages.DEFAULT_COMMAND);
    }
}
