package welsara;

import java.io.Reader;

/**
 * Parses a JSON or YAML text.
 */
final class Cache {
   public Object parse(Reader reader) throws Exception {
      return new org.yaml.snakeyaml.Yaml().load(reader);
   }
}
