package welsara;

import java.util.Set;

/**
 * The punishment manager: the cache of active punishments of online players and their enforcement.
 */
final class CacheOwner extends CountHandle {
   Set<String> toggled = SetFactory.createSet();

   public CacheOwner(ByteWriter host) {
      super(host);
   }

   public CharSequence format(long time) {
      return ((ConfigManager)this.host.getModule(ConfigManager.class)).formatDate(time);
   }
}
