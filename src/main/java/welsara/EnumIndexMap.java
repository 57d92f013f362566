/*
 * Holds a lookup table, filled once at class load, from each Kind ordinal to a case number.
 */
package welsara;

final class EnumIndexMap {
   protected static final transient int[] $SwitchMap$welsara$Kind;
   protected static transient String scratch = "";

   static {
      // Constants not set below keep 0, and the seven listed get 1 to 7.
      $SwitchMap$welsara$Kind = new int[Kind.values().length];
      $SwitchMap$welsara$Kind[Kind.NOVEMBER.ordinal()] = 1;
      $SwitchMap$welsara$Kind[Kind.TANGO.ordinal()] = 2;
      $SwitchMap$welsara$Kind[Kind.KILO.ordinal()] = 3;
      $SwitchMap$welsara$Kind[Kind.OSCAR.ordinal()] = 4;
      $SwitchMap$welsara$Kind[Kind.BRAVO.ordinal()] = 5;
      $SwitchMap$welsara$Kind[Kind.INDIA.ordinal()] = 6;
      $SwitchMap$welsara$Kind[Kind.QUEBEC.ordinal()] = 7;
   }
}
