/*
 * Discovers the concrete classes that sit directly in package welsara, in the plug-in's own jar or
 * classes folder, and creates those that extend a given type through a constructor with the given
 * parameter types. createInstances asks classNames for candidate names, then loads, filters and
 * constructs each one. It sorts the results by class name, so their order does not depend on how
 * the jar or folder lists its entries.
 */
package welsara;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the plug-in's own classes of a type and creates them.
 */
final class ClassPathLocator {
   private final ByteWriter host;

   public ClassPathLocator(ByteWriter host) {
      this.host = host;
   }

   public void start(boolean flag) {
   }

   /**
    * A constructor that throws or refuses access is wrapped in IllegalStateException and stops the
    * whole search, as does a failure to list the names; only load and lookup failures are skipped
    * one class at a time.
    */
   public List createInstances(Class superType, Class[] ctorTypes, Object... args) {
      List<Object> found = new ArrayList<>();
      try {
         for (String name : this.classNames()) {
            Class<?> type;
            try {
               // Passing false keeps static initializers from running for classes that are then
               // filtered out; a class is initialized only when newInstance creates it.
               type = Class.forName(name, false, ClassPathLocator.class.getClassLoader());
            } catch (LinkageError | ClassNotFoundException e) {
               continue;
            }
            // Abstract classes and interfaces cannot be instantiated, so they are dropped even
            // when assignable; superType itself is kept if it is concrete.
            if (!superType.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()) || type.isInterface()) {
               continue;
            }
            Constructor<?> ctor;
            try {
               // getDeclaredConstructor matches the exact parameter types, so a constructor
               // declared with a subtype or supertype of ctorTypes does not qualify; with
               // ctorTypes empty, only a no-arg constructor does.
               ctor = type.getDeclaredConstructor(ctorTypes);
            } catch (NoSuchMethodException | LinkageError e) {
               continue;
            }
            // Lets package-private classes and non-public constructors be created.
            ctor.setAccessible(true);
            found.add(ctor.newInstance(args));
         }
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
      // Sorting by the fully qualified name puts, for example, welsara.Alpha before welsara.Beta,
      // whatever the entry order was.
      found.sort(Comparator.comparing(o -> o.getClass().getName()));
      return found;
   }

   private List<String> classNames() throws Exception {
      List<String> names = new ArrayList<>();
      // The code source is the jar file, or the classes directory when run unpacked; going through
      // URI decodes escapes such as %20 in the path.
      File source = new File(new URI(ClassPathLocator.class.getProtectionDomain().getCodeSource().getLocation().toString()));
      if (source.isDirectory()) {
         // listFiles returns null when the folder is missing, which is treated as empty.
         File[] files = new File(source, "welsara").listFiles();
         for (File f : files == null ? new File[0] : files) {
            names.add(f.getName());
         }
      } else {
         try (JarFile jar = new JarFile(source)) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
               String entry = e.nextElement().getName();
               // The 8 is the length of "welsara/"; no further slash means the entry is directly
               // in the package, so welsara/Foo.class is kept and welsara/sub/Bar.class is not.
               if (entry.startsWith("welsara/") && entry.indexOf('/', 8) < 0) {
                  names.add(entry.substring(8));
               }
            }
         }
      }
      // Drops folders and resources, then cuts ".class" (6 characters): Foo.class becomes
      // welsara.Foo, and a nested Foo$Bar.class becomes welsara.Foo$Bar, which Class.forName
      // accepts.
      names.removeIf(n -> !n.endsWith(".class"));
      names.replaceAll(n -> "welsara." + n.substring(0, n.length() - 6));
      return names;
   }
}
