/*
 * Holds one punishment's fields, set once in the constructor and final, with a getter for each;
 * subclasses supply the time-based answers, such as whether it has expired at a given moment and
 * how much of it is left.
 */
package welsara.api;

/**
 * A punishment as other plug-ins see it: a ban, mute, warning or kick.
 */
public abstract class Entry {
   private final String id;
   private final String type;
   private final String uuid;
   private final String ip;
   private final String banner;
   private final String reason;
   private final String serverScope;
   private final String serverOrigin;
   /**
    * The unit of these two values and what an end of 0 means are decided by the subclasses, which
    * compare them with the moment passed to isExpired and the remaining-duration methods.
    */
   private final long dateStart;
   private final long dateEnd;
   private final String silent;
   private final String ipban;
   private final boolean ipbanWildcard;
   private final boolean active;
   private final boolean separate;

   /**
    * The snake_case parameters server_scope, server_origin and ipban_wildcard fill serverScope,
    * serverOrigin and ipbanWildcard; every argument is stored as given, with no null or range
    * check, so a caller's null comes back from the getter.
    */
   public Entry(String id, String type, String uuid, String ip, String banner, String reason, String server_scope, String server_origin,
                long dateStart, long dateEnd, String silent, String ipban, boolean ipban_wildcard, boolean active, boolean separate) {
      this.id = id;
      this.type = type;
      this.uuid = uuid;
      this.ip = ip;
      this.banner = banner;
      this.reason = reason;
      this.serverScope = server_scope;
      this.serverOrigin = server_origin;
      this.dateStart = dateStart;
      this.dateEnd = dateEnd;
      this.silent = silent;
      this.ipban = ipban;
      this.ipbanWildcard = ipban_wildcard;
      this.active = active;
      this.separate = separate;
   }

   public String getId() {
      return this.id;
   }

   public String getType() {
      return this.type;
   }

   public String getUuid() {
      return this.uuid;
   }

   public String getIp() {
      return this.ip;
   }

   public String getBanner() {
      return this.banner;
   }

   public String getReason() {
      return this.reason;
   }

   public String getServerScope() {
      return this.serverScope;
   }

   public String getServerOrigin() {
      return this.serverOrigin;
   }

   public long getDateStart() {
      return this.dateStart;
   }

   public long getDateEnd() {
      return this.dateEnd;
   }

   public String getSilent() {
      return this.silent;
   }

   public String getIpban() {
      return this.ipban;
   }

   public boolean isIpbanWildcard() {
      return this.ipbanWildcard;
   }

   public boolean isActive() {
      return this.active;
   }

   public boolean isSeparate() {
      return this.separate;
   }

   public abstract String getDurationString();

   /**
    * The caller passes the moment to judge by rather than the method reading a clock, so one
    * instant can be used for several calls on the same entry.
    */
   public abstract boolean isExpired(long at);

   public abstract long getRemainingDuration(long at);

   public abstract String getRemainingDurationString(long at);

   public abstract long getDuration();

   public abstract boolean isPermanent();
}
