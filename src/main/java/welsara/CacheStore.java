/*
 * One punishment row: the kind, the target uuid and ip, the executor, the time span, the scope and
 * the flags. BanExecutor and CacheOwner create, cache and deactivate these entries, toApi converts
 * one for the public listeners, and sorting puts the newest first.
 */
package welsara;

import java.util.Locale;

/**
 * A punishment entry: a ban, mute, warning or kick.
 */
final class CacheStore implements Comparable<CacheStore> {
   public long id;
   public final Kinds type;
   public final String category;
   public String targetId;
   public String targetIp;
   public String reason;
   public String executorUuid;
   public String executorName;
   public long start;
   public long end;
   public String scope;
   public String origin;
   public boolean silent;
   public boolean ipban;
   public boolean wildcard;
   public boolean active = true;

   public CacheStore(Kinds type, String uuid, String ip, String reason, String executorUuid, String executorName, long start, long end,
                     String scope, String origin, boolean silent, boolean ipban, boolean wildcard) {
      this.type = type;
      // The kind name in lower case, for example "ban" for Kinds.BAN.
      this.category = type.name().toLowerCase(Locale.ROOT);
      this.targetId = uuid;
      this.targetIp = ip;
      this.reason = reason;
      this.executorUuid = executorUuid;
      this.executorName = executorName;
      this.start = start;
      this.end = end;
      this.scope = scope;
      this.origin = origin;
      this.silent = silent;
      this.ipban = ipban;
      this.wildcard = wildcard;
   }

   public boolean isExpired(long now) {
      // An end of 0 marks a permanent entry that never expires. Otherwise the entry is expired
      // from end onward: with end 1000, now 999 is in force and now 1000 is expired.
      return this.end > 0L && now >= this.end;
   }

   public boolean isInForce() {
      return this.active && !this.isExpired(System.currentTimeMillis());
   }

   public PunishmentEntry toApi() {
      return new PunishmentEntry(String.valueOf(this.id), this.category, this.targetId, this.targetIp, this.executorName, this.reason, this.scope,
         this.origin, this.start, this.end, String.valueOf(this.silent), String.valueOf(this.ipban), this.wildcard, this.active, false);
   }

   @Override
   public int compareTo(CacheStore other) {
      // The arguments are reversed so later starts sort first: with this.start 5 and other.start
      // 9, the result is 1, so this entry comes after the other.
      return Long.compare(other.start, this.start);
   }
}
