/*
 * A HashMap whose name and text are both its own JSON object form, built by toJsonString. It also
 * carries a static boolean that setFlag writes and isFlag reads.
 */
package welsara;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object; its text is the JSON.
 */
final class JsonMap extends HashMap<String, Object> implements NamedSource {
   private static boolean flag;

   public static String toJsonString(Map<?, ?> map) {
      StringBuilder json = new StringBuilder("{");
      for (Map.Entry<?, ?> entry : map.entrySet()) {
         // More than the opening brace means an entry is already written, so a comma goes first;
         // e.g. {"a":1 becomes {"a":1,"b":2.
         if (json.length() > 1) {
            json.append(',');
         }
         json.append('"').append(Json.escape(String.valueOf(entry.getKey()))).append("\":").append(Json.toJson(entry.getValue()));
      }
      return json.append('}').toString();
   }

   public static boolean checkFlag() {
      return false;
   }

   public static boolean isFlag() {
      return flag;
   }

   public static void setFlag(boolean value) {
      flag = value;
   }

   @Override
   public String name() {
      return toJsonString(this);
   }

   @Override
   public String toString() {
      return this.name();
   }
}
