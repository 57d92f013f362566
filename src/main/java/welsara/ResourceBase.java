package welsara;

/**
 * Empty subclass of ClassNameVerifier that adds no members of its own.
 */
class ResourceBase extends ClassNameVerifier {
}
