package welsara;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.PluginManager;

/**
 * The Bukkit module for the plug-ins AuthMe (history is recorded at its login) and Vault (its permission service for the exempt check).
 */
final class Integrations extends CountHandle {
   private final Hook authMe = new Hook();
   private Object vaultPermission;

   public Integrations(ByteWriter host) {
      super(host);
   }

   @Override
   public void execute() {
      PluginManager plugins = ((Clock)this.host).getServer().getPluginManager();
      if (plugins.getPlugin("AuthMe") != null) {
         this.authMe.setEnabled(true);
         this.host.registerListeners(new AuthMeLoginListener(this.host));
      }
      if (plugins.getPlugin("Vault") != null) {
         try {
            this.vaultPermission = VaultExemptChecker.instance.getServiceProvider(this.host, Permission.class);
         } catch (NoClassDefFoundError e) {
            // Vault without its permission API: no exemptions through Vault
         }
      }
   }

   public Hook getAuthMe() {
      return this.authMe;
   }

   public Object getVaultPermission() {
      return this.vaultPermission;
   }
}
