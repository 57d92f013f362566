package welsara;

import java.util.Date;

/**
 * A history row: a name, uuid and ip seen together at a time.
 */
final class Expiry {
   private final String name;
   private final String uuid;
   private final String ip;
   private final Date date;

   public Expiry(String name, String uuid, String ip, Date date) {
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
      this.date = date;
   }

   public String getName() {
      return this.name;
   }

   public String getUuid() {
      return this.uuid;
   }

   public String getIp() {
      return this.ip;
   }

   public Date getDate() {
      return this.date;
   }
}
