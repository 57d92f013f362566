/*
 * Closes the info command's server check: the runner stops passing messages to the filter, and the
 * records gathered so far are reported to the sender who ran the command.
 */
package welsara;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Ends the server check of the info command: removes its listener and names the servers that answered.
 */
final class SyncTimeoutTask implements Runnable {
   private final ConnectionInfoTask task;
   private final AsyncTaskRunner runner;
   private final MessageFilter filter;
   private final CopyOnWriteArrayList<Record> servers;

   SyncTimeoutTask(ConnectionInfoTask task, AsyncTaskRunner runner, MessageFilter filter, CopyOnWriteArrayList<Record> servers) {
      this.task = task;
      this.runner = runner;
      this.filter = filter;
      this.servers = servers;
   }

   @Override
   public void run() {
      this.runner.removeListener(this.filter);
      // Null slots are skipped, and with no answers the joined text is empty, so the message names
      // no server.
      String names = this.servers.stream().filter(Objects::nonNull).map(Record::getName).collect(Collectors.joining(", "));
      BaseCommand.sendMessage(this.task.sender, Messages.SERVERS_FOUND.format((Object)names));
   }
}
