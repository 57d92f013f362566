/*
 * Runnable that writes one message to a java.util.logging Logger at INFO level when it is run, so
 * a log line can be handed off as a task.
 */
package welsara;

import java.util.logging.Logger;

final class LogTask implements Runnable
{
    protected final transient Logger logger;
    protected final transient String message;
    protected static transient String tag;
    protected static transient String tagB;
    
    static {
        LogTask.tag = "135";
        LogTask.tagB = "";
    }
    
    @Override
    public final void run() {
        this.logger.info(this.message);
    }
    
    LogTask(final Logger logger, final String message) {
        this.logger = logger;
        this.message = message;
    }
}
