/*
 * Table from each EntryType ordinal to a fixed case number, 1 to 4 for FIRST through FOURTH, for
 * use in switches; ordinals without a listed constant keep 0.
 */
package welsara;

final class EntryTypeSwitchMap {
    protected static final transient int[] $SwitchMap$welsara$EntryType;

    static {
        $SwitchMap$welsara$EntryType = new int[EntryType.values().length];
        // Each assignment has its own NoSuchFieldError catch, so a missing constant leaves its
        // slot at 0 without stopping the rest.
        try {
            $SwitchMap$welsara$EntryType[EntryType.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welsara$EntryType[EntryType.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welsara$EntryType[EntryType.THIRD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welsara$EntryType[EntryType.FOURTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
