package welsara;

/**
 * Reloads the messages file.
 */
interface Processor {
   ConfigFile process();
}
