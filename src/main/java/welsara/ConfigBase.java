/*
 * Empty subclass; it takes all its members from ConstantsHolder unchanged.
 */
package welsara;

class ConfigBase extends ConstantsHolder {
}
