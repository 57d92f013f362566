/*
 * An Entry whose time queries treat a dateEnd of zero or less as permanent; permanent entries
 * never expire and report -1 durations. The string methods format the numeric results with
 * DurationFormat defaults.
 */
package welsara;

import welsara.api.Entry;

public final class PunishmentEntry extends Entry {
   @Override
   public final String getDurationString() {
      return DurationFormat.format$default(TimeUnit2.DEFAULT, this.getDuration(), false, 2, (Object)null);
   }

   @Override
   public final boolean isExpired(long at) {
      // Expiry is inclusive: a query time equal to dateEnd already counts as expired.
      return !this.isPermanent() && at >= this.getDateEnd();
   }

   @Override
   public final long getRemainingDuration(long at) {
      // Example: with dateEnd 1000, at 400 gives 600, and at 1000 gives -1; a non-expired entry
      // always leaves a positive value, so -1 cannot mean zero left.
      return !this.isPermanent() && !this.isExpired(at) ? this.getDateEnd() - at : -1L;
   }

   @Override
   public final String getRemainingDurationString(long at) {
      return DurationFormat.format$default(TimeUnit2.DEFAULT, this.getRemainingDuration(at), false, 2, (Object)null);
   }

   @Override
   public final long getDuration() {
      // Example: dateStart 100 and dateEnd 700 give 600.
      return !this.isPermanent() ? this.getDateEnd() - this.getDateStart() : -1L;
   }

   @Override
   public final boolean isPermanent() {
      return this.getDateEnd() <= 0L;
   }

   public PunishmentEntry(String id, String type, String uuid, String ip, String banner, String reason, String server_scope, String server_origin, long dateStart, long dateEnd, String silent, String ipban, boolean ipban_wildcard, boolean active, boolean separate) {
      super(id, type, uuid, ip, banner, reason, server_scope, server_origin, dateStart, dateEnd, silent, ipban, ipban_wildcard, active, separate);
   }
}
