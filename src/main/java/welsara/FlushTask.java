/*
 * Runnable that makes Commands.INSTANCE execute with the target plugin's console as sender.
 */
package welsara;

final class FlushTask implements Runnable {
    protected final transient BansPlugin target;
    FlushTask(BansPlugin target){
        this.target = target;
    }

    @Override
    public final void run() {
        Commands.INSTANCE.execute(this.target.console);
    }
}
