/*
 * Holds static strings that describe an update request: the plugin's identifier and display name,
 * an action name, and query fragments for resource, user, plugin version and nonce. It also holds
 * a placeholder value and a plugin interface class name. All are set once in the static
 * initializer.
 */
package welsara;

final class UpdateConstants {
  protected static transient String pluginId;
  
  protected static transient String pluginName;
  
  protected static transient String updateAction;
  
  protected static transient String resourceParam;
  
  protected static transient String redactedValue;
  
  protected static transient String userParam;
  
  protected static transient String pluginVersionParam;
  
  protected static transient String nonceParam;
  
  protected static transient String bukkitPluginClass;
  
  protected static transient String emptyString;
  
  protected static transient String tag;
  
  protected static transient String tag2;
  
  protected static transient String tag3;
  
  static {
    pluginId = "welsara";
    pluginName = "WelsaRa";
    updateAction = "update";
    // The first query fragment begins with ? and the rest with &, so they can be appended in this
    // order after a base address.
    resourceParam = "?resourceId=";
    redactedValue = "redacted";
    userParam = "&userId=";
    pluginVersionParam = "&pluginVersion=";
    nonceParam = "&nonceId=";
    bukkitPluginClass = "org.bukkit.plugin.Plugin";
    emptyString = "";
    tag = "44620";
    tag2 = "";
    tag3 = "";
  }
}
