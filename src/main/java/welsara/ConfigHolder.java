/*
 * An empty class with no fields, methods or declared constructor.
 */
package welsara;

class ConfigHolder {
}
