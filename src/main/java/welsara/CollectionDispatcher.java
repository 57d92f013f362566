package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class CollectionDispatcher extends AbstractTask implements Task {
   protected final transient StaffHistoryCommand source;
   protected final transient String[] args;
   protected final transient CommandSender2 context;
   protected final transient ConfigManager filter;


   @Override
   public final Object invoke(Object connection) {
      this.sendFromCollections((Connection2)connection);
      return ObjectRegistry.INSTANCE;
   }

   public final void sendFromCollections(Connection2 connection) {
      int[] flags = Config.getFlags();
      String name = this.args[0];
      Expiry target = this.source.lookup(name);
      String scope = Resolver.resolve(this.context, this.args, this.filter.getSettings().getServerName(), this.source.getName());
      if(flags != null) {
         String id = target.getUuid();
         if(id != null) {
            Collection bans = connection.findAllBy(id, Kinds.BAN, scope);
            Collection mutes = connection.findAllBy(id, Kinds.MUTE, scope);
            Collection warnings = connection.findAllBy(id, Kinds.WARNING, scope);
            Collection kicks = connection.findAllBy(id, Kinds.KICK, scope);
            ArrayList entries = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());
            entries.addAll(bans);
            entries.addAll(mutes);
            entries.addAll(warnings);
            entries.addAll(kicks);
            List sorted = ArgumentHolder.sorted((Iterable)entries);
            (new Config(this.source.getName())).sendHistory(this.context, target, this.args, (CharSequence)Messages.STAFF_HISTORY, connection, sorted);
            return;
         }
      }

   }

   CollectionDispatcher(StaffHistoryCommand source, String[] args, CommandSender2 context, ConfigManager filter) {
      super(1);
      this.source = source;
      this.args = args;
      this.context = context;
      this.filter = filter;
   }

   private static final WrappedException passThrough(WrappedException e) {
      return e;
   }

   static {
      // Spins forever if the class was renamed.

   }
}
