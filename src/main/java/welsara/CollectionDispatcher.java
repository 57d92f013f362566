/*
 * Staff-history task. invoke receives an open connection as an Object and returns
 * ObjectRegistry.INSTANCE. In between, it resolves the named target and the scope from the
 * arguments, gathers the bans, mutes, warnings and kicks stored for the target's uuid in that
 * scope, and hands them, sorted, to Config for paged sending.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class CollectionDispatcher extends AbstractTask implements Task {
   protected final transient StaffHistoryCommand source;
   protected final transient String[] args;
   protected final transient CommandSender2 sender;
   protected final transient ConfigManager config;


   @Override
   public final Object invoke(Object connection) {
      this.sendFromCollections((Connection2)connection);
      return ObjectRegistry.INSTANCE;
   }

   public final void sendFromCollections(Connection2 connection) {
      int[] flags = Config.getFlags();
      // Requires at least one argument: args[0] is the target name.
      String name = this.args[0];
      Expiry target = this.source.lookup(name);
      String scope = Resolver.resolve(this.sender, this.args, this.config.getSettings().getServerName(), this.source.getName());
      if(flags != null) {
         String id = target.getUuid();
         // A target without a uuid gets nothing sent, not even a header.
         if(id != null) {
            Collection bans = connection.findAllBy(id, Kinds.BAN, scope);
            Collection mutes = connection.findAllBy(id, Kinds.MUTE, scope);
            Collection warnings = connection.findAllBy(id, Kinds.WARNING, scope);
            Collection kicks = connection.findAllBy(id, Kinds.KICK, scope);
            // Sized to the four results so the adds don't grow the list; until
            // ArgumentHolder.sorted reorders it, the order is bans, mutes, warnings, kicks.
            ArrayList entries = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());
            entries.addAll(bans);
            entries.addAll(mutes);
            entries.addAll(warnings);
            entries.addAll(kicks);
            List sorted = ArgumentHolder.sorted(entries);
            (new Config(this.source.getName())).sendHistory(this.sender, target, this.args, Messages.STAFF_HISTORY, connection, sorted);
            return;
         }
      }

   }

   CollectionDispatcher(StaffHistoryCommand source, String[] args, CommandSender2 sender, ConfigManager config) {
      super(1);
      this.source = source;
      this.args = args;
      this.sender = sender;
      this.config = config;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }
}
