package welsara;

/**
 * The punishment manager: the cache of active punishments of online players and their enforcement.
 */
final class CacheOwner extends CountHandle {
   public CacheOwner(ByteWriter host) {
      super(host);
   }
}
