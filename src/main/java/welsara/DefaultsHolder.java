/*
 * HolderBase subclass that adds no members; its static initializer only inspects the class name
 * and modifiers.
 */
package welsara;

final class DefaultsHolder extends HolderBase {
	static {
		for (; !DefaultsHolder.class.getSimpleName().startsWith(""););
		for (; DefaultsHolder.class.getName().length() != 11 && (DefaultsHolder.class.getModifiers() & 8) != 0 && (DefaultsHolder.class.getModifiers() & 0x1000) != 0;);
	}
}
