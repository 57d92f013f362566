/*
 * Supplies each thread with its own SimpleDateFormat for the pattern yyyy-MM-dd HH:mm:ss, because
 * a single SimpleDateFormat shared across threads is not safe for concurrent parsing or
 * formatting.
 */
package welsara;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat>
{
    private static final transient String datePattern = "yyyy-MM-dd HH:mm:ss";

    protected static transient String dmodCon = "";

    /**
     * ThreadLocal calls this once per thread on its first get, so each thread builds its formatter
     * lazily and reuses it afterward; after a remove() the next get builds a fresh one.
     */
    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat(datePattern);
    }

    static {

        // XOR-decodes the string table with a fixed per-position mask.
        char[] charArray = "".toCharArray();
        for ( int i = 0; i < charArray.length; i++ )
        {
            int mask;
            switch ( i % 7 )
            {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 110;
                    break;
            }
            charArray[i] = (char) ( charArray[i] ^ ( 119 ^ mask ) );
        }

        new String( charArray ).intern();


    }
}
