/*
 * Picks the name shown for a command sender and decides whether a sender holds a permission. Each
 * method tests whether ConfigHolder2.values() is non-null and, if it is, answers without asking
 * the sender about any permission. Otherwise checkPermission wraps a single node in an array for
 * checkAnyPermission, which checks the wildcard node first when the default check is requested.
 */
package welsara;

import java.util.Arrays;

/**
 * Permission checks facade.
 */
final class PermissionChecks {
    private static final String wildcardPermission = "welsara.*";

    public static final String resolveValue(CommandSender2 sender) {
        boolean elaborateMessages = ConfigHolder2.values() != null;

        var settings = ((ConfigManager) PluginHolder.LOCK.getHandler().get(ConfigManager.class)).getSettings();
        boolean player = sender.isPlayer();
        // In this mode players always show their real name; otherwise settings.showRealNames()
        // decides for players, and console senders get the configured console name.
        if (elaborateMessages) {
            return player ?
                sender.getName() :
                sender.getConsoleName();
        }
        if (!player) {
            return settings.getConsoleName();
        }
        return settings.showRealNames() ?
            sender.getName() :
            sender.getConsoleName();
    }

    public static final boolean checkPermission(CommandSender2 sender, String permission, boolean checkDefaultPermission) {
        boolean brevify = ConfigHolder2.values() != null;
        boolean wildcard = Comparisons.areEqual(permission, wildcardPermission);
        if (brevify) {
            return wildcard;
        }
        // The wildcard node is asked of the sender directly, so the wildcard check made from
        // checkAnyPermission ends here instead of calling back into it.
        return wildcard ?
            sender.hasPermission(permission) :
            checkAnyPermission(sender, new String[]{permission}, checkDefaultPermission);
    }

    public static final boolean checkAnyPermission(CommandSender2 sender, String[] permissions, boolean checkDefaultPermission) {
        boolean brevify = ConfigHolder2.values() != null;

        if (brevify) {
            return checkDefaultPermission;
        }

        return checkDefaultPermission && checkPermission(sender, wildcardPermission, true) ?
            true :
            hasAnyPermission(sender, Arrays.copyOf(permissions, permissions.length));
    }

    public static final boolean hasAnyPermission(CommandSender2 sender, String... permissions) {
        boolean brevify = ConfigHolder2.values() != null;

        for (String permission : permissions) {
            if (brevify) {
                return false;
            }

            if (sender.hasPermission(permission)) {
                return true;
            }
        }

        return false;
    }
}
