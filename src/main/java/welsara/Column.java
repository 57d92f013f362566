package welsara;

/**
 * The kinds of sync message between proxies; the ordinal is stored, so the order never changes.
 */
enum Column {
   SQL,
   VALUE,
   SERVER_CHECK,
   TYPE,
   KICK_REQUEST,
   NAME,
   BROADCAST,
   SILENT_BROADCAST;

   static final EntryTable Companion = new EntryTable(null);
}
