/*
 * Wraps BungeeCord proxy calls behind one helper: group and permission checks against the
 * configuration adapter, plugin lookup, target-server resolution for pending logins, reading the
 * listener port, and cancelling or disconnecting with a chat message. Most methods reach the proxy
 * through ProxyAccess.getProxy with the PluginHolder instance, so that holder must be set before
 * they run. Failures in the group, permission and port lookups go to Diagnostics.onException and
 * the ConfigManager service's logError, then fall back to false or 25565. A companion keeps a
 * settable string array and a cached table decoder available statically.
 */
package welsara

import net.md_5.bungee.api.AbstractReconnectHandler
import net.md_5.bungee.api.ProxyServer
import net.md_5.bungee.api.chat.TextComponent
import net.md_5.bungee.api.config.ListenerInfo
import net.md_5.bungee.api.config.ServerInfo
import net.md_5.bungee.api.connection.PendingConnection
import net.md_5.bungee.api.connection.ProxiedPlayer
import net.md_5.bungee.api.event.LoginEvent
import net.md_5.bungee.api.event.ServerConnectEvent
import net.md_5.bungee.api.plugin.Cancellable
import net.md_5.bungee.chat.ComponentSerializer
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor

internal class ProxyHelper private constructor() {

    companion object {

        /**
         * Null until setStrings runs; getStrings hands back the same array reference that
         * setStrings last stored.
         */
        private var strings: Array<out String>? = null

        @JvmStatic
        fun setStrings(vararg strings: String) {
            this.strings = strings
        }

        @JvmStatic
        fun getStrings(): Array<out String>? = strings

        private fun unwrap(throwable: Throwable): Throwable = throwable

        /**
         * Each slot of decodedCache holds the decoded form of the same slot here, so both arrays
         * share the index range 0 to 7.
         */
        private val encodedStrings = arrayOf("", "", "", "", "", "", "", "")
        private val decodedCache = arrayOfNulls<String>(8)

        // Decodes one entry of the string table and caches the result.
        private fun decode(id: Int, key: Int): String {
            // The id is XORed with a fixed constant and masked to 16 bits; callers must pass ids
            // that land in 0 to 7, since any other result throws ArrayIndexOutOfBoundsException.
            val index = id xor -0x6b7f and 0xFFFF
            if (decodedCache[index] == null) {
                val chars = encodedStrings[index].toCharArray()
                // The low byte of the entry's first character selects an offset from this table;
                // byte values 0 to 254 each have a case and 255 falls to else.
                val offset = when (chars[0].code and 0xFF) {
                    0 -> 126; 1 -> 24; 2 -> 150; 3 -> 39; 4 -> 165; 5 -> 99; 6 -> 64; 7 -> 111
                    8 -> 198; 9 -> 110; 10 -> 33; 11 -> 98; 12 -> 147; 13 -> 82; 14 -> 172; 15 -> 55
                    16 -> 123; 17 -> 95; 18 -> 119; 19 -> 54; 20 -> 231; 21 -> 136; 22 -> 141; 23 -> 0
                    24 -> 192; 25 -> 245; 26 -> 18; 27 -> 143; 28 -> 149; 29 -> 254; 30 -> 36; 31 -> 101
                    32 -> 37; 33 -> 46; 34 -> 16; 35 -> 14; 36 -> 220; 37 -> 233; 38 -> 31; 39 -> 50
                    40 -> 89; 41 -> 189; 42 -> 230; 43 -> 59; 44 -> 212; 45 -> 9; 46 -> 114; 47 -> 38
                    48 -> 171; 49 -> 58; 50 -> 128; 51 -> 23; 52 -> 29; 53 -> 91; 54 -> 235; 55 -> 215
                    56 -> 8; 57 -> 188; 58 -> 92; 59 -> 72; 60 -> 84; 61 -> 47; 62 -> 62; 63 -> 20
                    64 -> 90; 65 -> 168; 66 -> 43; 67 -> 113; 68 -> 223; 69 -> 56; 70 -> 129; 71 -> 186
                    72 -> 70; 73 -> 109; 74 -> 240; 75 -> 205; 76 -> 181; 77 -> 108; 78 -> 253; 79 -> 151
                    80 -> 206; 81 -> 66; 82 -> 120; 83 -> 40; 84 -> 146; 85 -> 194; 86 -> 234; 87 -> 155
                    88 -> 224; 89 -> 48; 90 -> 25; 91 -> 34; 92 -> 32; 93 -> 6; 94 -> 187; 95 -> 145
                    96 -> 244; 97 -> 148; 98 -> 75; 99 -> 226; 100 -> 252; 101 -> 173; 102 -> 199; 103 -> 210
                    104 -> 200; 105 -> 1; 106 -> 116; 107 -> 170; 108 -> 21; 109 -> 77; 110 -> 2; 111 -> 69
                    112 -> 78; 113 -> 238; 114 -> 81; 115 -> 157; 116 -> 28; 117 -> 104; 118 -> 195; 119 -> 255
                    120 -> 138; 121 -> 183; 122 -> 130; 123 -> 159; 124 -> 27; 125 -> 122; 126 -> 176; 127 -> 76
                    128 -> 242; 129 -> 42; 130 -> 134; 131 -> 100; 132 -> 162; 133 -> 232; 134 -> 180; 135 -> 216
                    136 -> 182; 137 -> 211; 138 -> 248; 139 -> 152; 140 -> 125; 141 -> 65; 142 -> 219; 143 -> 133
                    144 -> 202; 145 -> 247; 146 -> 249; 147 -> 35; 148 -> 164; 149 -> 3; 150 -> 156; 151 -> 85
                    152 -> 163; 153 -> 106; 154 -> 86; 155 -> 142; 156 -> 10; 157 -> 87; 158 -> 97; 159 -> 140
                    160 -> 193; 161 -> 118; 162 -> 93; 163 -> 15; 164 -> 80; 165 -> 246; 166 -> 227; 167 -> 53
                    168 -> 190; 169 -> 225; 170 -> 49; 171 -> 153; 172 -> 167; 173 -> 174; 174 -> 13; 175 -> 222
                    176 -> 132; 177 -> 139; 178 -> 213; 179 -> 137; 180 -> 237; 181 -> 154; 182 -> 61; 183 -> 57
                    184 -> 41; 185 -> 185; 186 -> 51; 187 -> 11; 188 -> 217; 189 -> 103; 190 -> 96; 191 -> 44
                    192 -> 5; 193 -> 241; 194 -> 135; 195 -> 166; 196 -> 161; 197 -> 207; 198 -> 117; 199 -> 71
                    200 -> 201; 201 -> 239; 202 -> 204; 203 -> 209; 204 -> 251; 205 -> 60; 206 -> 107; 207 -> 112
                    208 -> 127; 209 -> 229; 210 -> 63; 211 -> 243; 212 -> 169; 213 -> 105; 214 -> 68; 215 -> 196
                    216 -> 115; 217 -> 124; 218 -> 17; 219 -> 228; 220 -> 121; 221 -> 221; 222 -> 214; 223 -> 158
                    224 -> 102; 225 -> 26; 226 -> 12; 227 -> 144; 228 -> 184; 229 -> 88; 230 -> 203; 231 -> 30
                    232 -> 52; 233 -> 22; 234 -> 79; 235 -> 94; 236 -> 236; 237 -> 74; 238 -> 177; 239 -> 179
                    240 -> 175; 241 -> 208; 242 -> 4; 243 -> 160; 244 -> 197; 245 -> 7; 246 -> 131; 247 -> 218
                    248 -> 73; 249 -> 191; 250 -> 178; 251 -> 250; 252 -> 45; 253 -> 83; 254 -> 67
                    else -> 19
                }
                // Each key is one byte of key minus the offset, wrapped into 0 to 255: a byte of
                // 10 with an offset of 40 gives -30, then 226. key0 uses bits 0 to 7 and key1 bits
                // 8 to 15, so only the lower 16 bits of key matter.
                var key0 = (key and 0xFF) - offset
                if (key0 < 0) key0 += 256
                var key1 = ((key and 0xFFFF) ushr 8) - offset
                if (key1 < 0) key1 += 256
                // Even positions use key0 and odd positions use key1, so the two key streams
                // advance independently.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor key0).toChar()
                        // After each character the key is rotated right by three bits within a
                        // byte and mixed with the character just produced, so each output depends
                        // on every earlier character of the same parity; the final and 0xFF keeps
                        // the key in 0 to 255.
                        key0 = ((key0 ushr 3) or (key0 shl 5)) xor chars[i].code and 0xFF
                    } else {
                        chars[i] = (chars[i].code xor key1).toChar()
                        key1 = ((key1 ushr 3) or (key1 shl 5)) xor chars[i].code and 0xFF
                    }
                }
                // Once stored, later calls with the same index return this interned string without
                // decoding again.
                decodedCache[index] = String(chars).intern()
            }
            return decodedCache[index]!!
        }
    }

    /**
     * Ignores its marker argument and delegates to the private no-argument constructor.
     */
    constructor(marker: ConstructorMarker?) : this()

    /**
     * An unchecked cast: a ByteWriter that is not a WelsaRaPlugin throws ClassCastException.
     */
    fun toPlugin(source: ByteWriter): WelsaRaPlugin {
        return source as WelsaRaPlugin
    }

    /**
     * True when either user belongs to acceptedGroup, compared ignoring case; otherUser's groups
     * are fetched only when user has no match. An IllegalStateException is logged and yields
     * false.
     */
    fun isInGroups(user: String, otherUser: String, acceptedGroup: String): Boolean {
        try {
            val adapter = ProxyAccess.getProxy(PluginHolder.getInstance()).configurationAdapter
            val groupsA = adapter.getGroups(user)
            if (groupsA.any { it.equals(acceptedGroup, ignoreCase = true) }) return true
            val groupsB = adapter.getGroups(otherUser)
            return groupsB.any { it.equals(acceptedGroup, ignoreCase = true) }
        } catch (e: IllegalStateException) {
            Diagnostics.onException()
            PluginHolder.getInstance().getService(ConfigManager::class.java).logError(e)
        }
        return false
    }

    /**
     * Returns the thread factory of the executor the proxy scheduler keeps for this plugin; the
     * cast requires that executor to be a ThreadPoolExecutor.
     */
    fun getThreadFactory(source: ByteWriter): ThreadFactory {
        val plugin = toPlugin(source)
        return (plugin.proxy.scheduler.unsafe().getExecutorService(
            plugin
        ) as ThreadPoolExecutor).threadFactory
    }

    fun getFallbackServer(proxy: ProxyServer, listener: ListenerInfo): ServerInfo? {
        return proxy.getServerInfo(listener.defaultServer)
    }

    fun isOnlineMode(): Boolean {
        return ProxyAccess.getProxy(PluginHolder.getInstance()).config.isOnlineMode
    }

    fun getOnlinePlayerCount(): Int {
        return ProxyAccess.getProxy(PluginHolder.getInstance()).players.size
    }

    fun getPlugin(name: String): Any? {
        return ProxyServer.getInstance().pluginManager.getPlugin(name)
    }

    /**
     * Compares mainClass.toString() with each loaded plugin's declared main class, ignoring case,
     * and returns the first match or null; plugins without a main entry are skipped.
     */
    fun findPluginByMain(mainClass: Any): Any? {
        val mainName = mainClass.toString()
        for (plugin in ProxyServer.getInstance().pluginManager.plugins) {
            val pluginMain = plugin.description.main
            if (pluginMain != null && pluginMain.equals(mainName, ignoreCase = true)) {
                return plugin
            }
        }
        return null
    }

    /**
     * Resolves where a pending login would be sent; any object that is not a PendingConnection
     * gives null.
     */
    fun getTargetServer(connection: Any): Any? {
        val proxy = ProxyAccess.getProxy(PluginHolder.getInstance())
        if (connection !is PendingConnection) return null
        val reconnectHandler = proxy.reconnectHandler
        // Without a reconnect handler, a forced host for the connection wins, otherwise the
        // listener's default server through StringDecoder2's instance.
        if (reconnectHandler == null) {
            return AbstractReconnectHandler.getForcedHost(connection)
                ?: StringDecoder2.instance.getFallbackServer(proxy, connection.listener)
        }

        // The handler receives the connection wrapped in ConnectionWrapper; a null answer falls
        // back to the same default server.
        val server = reconnectHandler.getServer(ConnectionWrapper(connection))

        return server ?: StringDecoder2.instance.getFallbackServer(proxy, connection.listener)
    }

    // Port of the first configured listener, 25565 when it cannot be read.
    fun getListenerPort(): Int {
        // Reads the raw listeners list from configuration; a missing list returns 25565 at once.
        return try {
            val listeners = ProxyAccess.getProxy(PluginHolder.getInstance()).configurationAdapter.getList(
                "listeners",
                null
            ) ?: return 25565

            // Each listener entry must be a map with a string host; an entry of another shape
            // throws and lands in the catch below.
            val hosts = listeners.map { it as Map<*, *> }.map { it["host"] as String }
            // Only the first listener is read; an empty list yields 25565.
            val address = hosts.firstOrNull() ?: return 25565
            address.split("", limit = 2).toTypedArray().getOrNull(1)?.toIntOrNull() ?: 25565

        } catch (th: Throwable) {
            Diagnostics.onException()
            PluginHolder.getInstance().getService(ConfigManager::class.java).logError(th)
            25565
        }
    }

    /**
     * Same two-step shape as isInGroups, but asks whether any group of either user lists the exact
     * permission string among its permissions.
     */
    fun hasPermission(user: String, otherUser: String, permission: String): Boolean {
        try {
            val adapter = ProxyAccess.getProxy(PluginHolder.getInstance()).configurationAdapter

            val groupsA = adapter.getGroups(user)
            if (groupsA.any { permission in adapter.getPermissions(it) }) return true

            val groupsB = adapter.getGroups(otherUser)
            return groupsB.any { permission in adapter.getPermissions(it) }

        } catch (e: IllegalStateException) {
            Diagnostics.onException()
            PluginHolder.getInstance().getService(ConfigManager::class.java).logError(e)
        }
        return false
    }

    /**
     * The sender's handle must be a ProxiedPlayer; the JSON is parsed into chat components that
     * become the kick message.
     */
    fun disconnectPlayer(sender: CommandSender2, json: String) {
        (sender.getHandle() as ProxiedPlayer).disconnect(*ComponentSerializer.parse(json))
    }

    /**
     * Marks any Cancellable event cancelled first, then attaches the message for the two event
     * kinds handled below; other events are only cancelled.
     */
    fun cancelWithMessage(event: Any, message: CharSequence) {
        if (event is Cancellable) {
            event.isCancelled = true
        }

        when (event) {
            is LoginEvent -> {
                // When ProxyAccess reports enabled, the message is set directly as
                // legacy-formatted text; otherwise SharedHandler's handler applies it.
                if (ProxyAccess.getEnabled()) {
                    @Suppress("DEPRECATION")
                    event.setCancelReason(*TextComponent.fromLegacyText(message.toString()))
                } else {
                    SharedHandler.handler.applyCancelReason(event, message)
                }
            }

            is ServerConnectEvent -> {
                // Only players that are not yet on a server get disconnected.
                if (event.player.server != null) return
                // The message is converted from legacy colour-code text into components before the
                // disconnect.
                val player = event.player
                @Suppress("DEPRECATION")
                player.disconnect(*TextComponent.fromLegacyText(message.toString()))
            }
        }
    }

}
