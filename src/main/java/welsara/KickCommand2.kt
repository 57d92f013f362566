/*
 * Handles a kick command: it reads flags and words from the arguments, takes the first word as the
 * target and joins the rest into a reason. A target found locally gets a CacheStore record, a kick
 * screen run through host.runAsync and a broadcast. The record is then inserted through the
 * connection unless the settings mark the reason as unlogged. A target not found locally is either
 * reported as missing or, when database sync is on, published as a kick request for other servers
 * while a scheduled listener waits for the result.
 */
package welsara

import java.util.ArrayList

internal class KickCommand2(
    @JvmField protected val command: KickCommand,
    @JvmField protected val host: ByteWriter,
    @JvmField protected val sender: CommandSender2,
    @JvmField protected val args: Array<String>,
    @JvmField protected val database: DatabaseAccess
) : AbstractTask(1), Task {

    companion object{
        protected val seed:String = "57286"

        private val encodedStrings: Array<String> = arrayOf(
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", ""
        )

        private val decodedStrings:Array<String?> = arrayOfNulls(16)

        // start offset per first character of an encoded entry
        private val OFFSETS = intArrayOf(
            235, 172, 88, 150, 24, 244, 145, 139, 185, 52, 42, 184, 165, 217, 74, 91,
            25, 232, 159, 49, 6, 126, 54, 84, 114, 141, 140, 158, 218, 199, 38, 252,
            228, 105, 33, 10, 41, 117, 22, 225, 37, 27, 174, 63, 28, 183, 97, 249,
            179, 188, 58, 53, 250, 112, 162, 222, 161, 153, 20, 118, 18, 204, 148, 135,
            120, 239, 216, 15, 221, 17, 142, 68, 187, 247, 208, 96, 132, 70, 226, 61,
            123, 175, 92, 12, 213, 83, 57, 237, 7, 151, 60, 64, 69, 176, 243, 90,
            47, 43, 209, 136, 242, 34, 223, 166, 30, 82, 116, 55, 109, 59, 129, 156,
            137, 193, 254, 79, 143, 157, 87, 76, 93, 71, 127, 197, 251, 99, 56, 245,
            186, 224, 173, 241, 164, 89, 155, 80, 212, 29, 128, 134, 171, 255, 149, 205,
            100, 62, 202, 0, 138, 108, 195, 253, 39, 46, 4, 133, 113, 51, 98, 36,
            121, 131, 40, 210, 246, 9, 101, 2, 220, 154, 194, 5, 152, 144, 206, 11,
            190, 180, 160, 119, 67, 102, 182, 73, 248, 16, 78, 196, 65, 48, 44, 110,
            1, 229, 32, 168, 26, 181, 203, 233, 35, 198, 95, 103, 122, 111, 45, 85,
            230, 94, 77, 130, 72, 81, 104, 214, 146, 227, 19, 125, 147, 3, 115, 107,
            23, 238, 75, 234, 240, 219, 231, 167, 201, 207, 236, 189, 177, 200, 66, 8,
            14, 106, 31, 211, 86, 191, 163, 215, 178, 170, 13, 50, 192, 21, 124, 169
        )

        private fun decodeString(index:Int, key:Int):String{
            // Only the low 16 bits of index xor 0x5338 are kept, and the result must fall in 0..15
            // to index both arrays; for example, index 0x5339 gives slot 1.
            val slot = (index xor 0x5338) and 0xFFFF
            // Each slot is decoded once and then served from decodedStrings, interned, on later
            // calls.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot].toCharArray()
                // The first character's low byte picks one of the 256 OFFSETS entries, which is
                // then subtracted from both key bytes.
                val offset = OFFSETS[chars[0].code and 0xFF]
                // Even positions use the low key byte and odd positions the next byte, each
                // reduced mod 256 by the offset; for example, a low byte of 10 with offset 235
                // gives -225, which becomes 31.
                var even = (key and 0xFF) - offset
                if (even < 0) even += 256
                var odd = ((key and 0xFFFF) ushr 8) - offset
                if (odd < 0) odd += 256
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor even).toChar()
                        // The running key is rotated right by 3 within 8 bits and mixed with the
                        // character just produced; for example, 31 rotates to 227 before the XOR.
                        even = (((even ushr 3) or (even shl 5)) xor chars[pos].code) and 0xFF
                    } else {
                        chars[pos] = (chars[pos].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[pos].code) and 0xFF
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * The argument must be a Connection2, otherwise the cast throws; ObjectRegistry.INSTANCE is
     * returned whatever the kick does.
     */
    override fun invoke(o: Any?): Any {
        this.kickPlayer(o as Connection2)
        return ObjectRegistry.INSTANCE
    }

    fun kickPlayer(connection: Connection2) {
        // ── obtain services ──────────────────────────────────────────────
        val cacheOwner = host.getService(CacheOwner::class.java)
        val configManager = host.getService(ConfigManager::class.java)

        var senderName = PermissionChecks.resolveValue(sender)
        var senderUuid = BaseCommand.formatter.resolveName(sender)
        val words = ArrayList<String>()
        var silent = false
        var extraSilent = false
        var flagsEnded = false

        // ── parse arguments ──────────────────────────────────────────────
        for (arg in args) {
            var word = arg
            // A lone "-" counts as a plain word, and once "--" has been seen every later argument
            // is a word even if it starts with a dash.
            if (!flagsEnded && word.startsWith("-") && word != "-") {
                if (word == "--") {
                    flagsEnded = true
                    continue
                }
                // strip every leading dash
                while (word.isNotEmpty() && word[0] == '-') {
                    // All leading dashes are removed, so "--sender=Bob" and "-sender=Bob" both
                    // become "sender=Bob".
                    word = word.substring(1)
                }
                when {
                    // Sender overrides need welsara.admin; without it, and for any unknown flag,
                    // no branch matches and the flag is dropped, not added to words.
                    word.startsWith("sender=") && PermissionChecks.checkPermission(sender, "welsara.admin", true) ->
                        senderName = word.substring("sender=".length)

                    word.startsWith("sender-uuid=") && PermissionChecks.checkPermission(sender, "welsara.admin", true) ->
                        senderUuid = PlayerLookup.resolveUuid(word.substring("sender-uuid=".length)) ?: BaseCommand.formatter.throwError(Messages.usage)

                    // Flags are applied in order, so a later public flag cancels an earlier silent
                    // one.
                    word == "" || word == "s:true" || word == "" + Messages.silentFlag ->
                        silent = true

                    word == "s:false" || word == "" + Messages.publicFlag ->
                        silent = false

                    word == "" ->
                        if (PermissionChecks.checkPermission(sender, "welsara.extrasilent", true))
                            extraSilent = true
                }
            } else {
                words.add(word)
            }
        }

        // ── build reason string ──────────────────────────────────────────
        if (words.isEmpty()) {
            // The code below reads words[0] and treats target as non-null, so throwError is relied
            // on not to return.
            BaseCommand.formatter.throwError(Messages.usage)
        }

        val time = connection.currentTime()
        val size = words.size

        // Everything after the target word becomes the reason; for example, ["Steve","spam","bot"]
        // gives target "Steve" and reason "spam bot", while a lone word gives an empty reason.
        val reason: String = (if (size == 1) {
            ""
        } else {
            BaseCommand.formatter.join(words.toTypedArray().copyOfRange(1, size), " ")
        }).trim { it <= ' ' }

        // Reasons carrying hover-text markup are refused unless the sender holds welsara.admin.
        if (reason.contains("{hoverText:") && !PermissionChecks.checkPermission(sender, "welsara.admin", true)) {
            BaseCommand.formatter.throwError(Messages.noHoverTextPermission)
        }

        val targetName = words[0]

        // ── resolve target player ─────────────────────────────────────────
        val target = command.findPlayer(targetName)
        if (target == null) {
            if (!database.isSyncEnabled()) {
                BaseCommand.formatter.throwError(Messages.playerNotFound)
            }

            // forward the kick to other servers
            val runner = host.getService(AsyncTaskRunner::class.java)
            // The listener is registered before the request is published so that it is in place
            // for any reply to it.
            val listener = PlayerPermissionHandler(this, targetName, runner)
            runner.addListener(listener)

            val separator = AsyncTaskRunner.getZeroWidthString()
            // The payload carries four fields, sender UUID, sender name, target name and reason,
            // split by the zero-width separator.
            connection.publish(Column.KICK_REQUEST, senderUuid + separator + senderName + separator + targetName + separator + reason)

            TaskScheduler.schedule(listener, 400L)

            // The kick-sent message is raised through throwError, which ends the command after the
            // request has gone out.
            BaseCommand.formatter.throwError(Messages.kickSent.format("player", targetName))
        }

        // ── exemption check ───────────────────────────────────────────────
        val exempt = cacheOwner.isExempt(target, Kinds.KICK) ||
                (configManager.getSettings().exemptPermissionEnabled() &&
                        PermissionChecks.checkPermission(target, "welsara.exempt.kick", true))
        // A target counts as exempt through the cache or, when the settings enable it, through
        // welsara.exempt.kick; a sender who may override the exemption still goes ahead.
        if (exempt && !CacheOwner.canOverrideExempt(sender, Kinds.KICK)) {
            BaseCommand.formatter.throwError(Messages.playerExempt.format("player", target.getName()))
        }

        // ── kick the player ───────────────────────────────────────────────
        val entry = CacheStore(
            Kinds.KICK, target.getIdentifier(), target.getAddress(), reason, senderUuid, senderName,
            time, 0L, "*", OriginResolver.resolve(sender, host), false, false, false
        )
        // The id is set to one past the last id in the kick table because the screen and broadcast
        // below format this entry before it is inserted.
        entry.id = connection.getLastId(Kinds.KICK.getTable()) + 1L
        val prepared = cacheOwner.buildScreen(entry, target.getAddress(), target.getIdentifier(), target.getName(), time, connection)
        val targetDisplayName = PermissionChecks.resolveValue(target)
        val kickScreen = Formatter.applySender(Formatter.format(Messages.kickScreen, entry), target)
        host.runAsync(DelayedCommandTask(this, target, cacheOwner, prepared, kickScreen))

        // ── broadcast ─────────────────────────────────────────────────────
        var broadcastMessage: CharSequence = if (reason.isEmpty()) Messages.broadcastNoReason else Messages.broadcastWithReason
        // The silent prefix is added only for a silent, not extra-silent kick.
        if (!extraSilent && silent) {
            broadcastMessage = Messages.silentPrefix.toString() + broadcastMessage.toString()
        }
        broadcastMessage = Formatter.format(
            Formatter.applySender(Formatter.replace(broadcastMessage, "player", targetDisplayName), target),
            entry
        )
        // An extra-silent kick is neither broadcast locally nor published, and reaches the console
        // only when logExtraSilent is set.
        if (!extraSilent) {
            cacheOwner.broadcast(sender, broadcastMessage, if (silent) "silent" else "broadcast")
            connection.publish(if (silent) Column.SILENT_BROADCAST else Column.BROADCAST, broadcastMessage)
        } else if (configManager.getSettings().logExtraSilent()) {
            BaseCommand.formatter.sendHoverText(host.getConsole(), broadcastMessage)
        }

        // ── store the kick ────────────────────────────────────────────────
        if (configManager.getSettings().isUnlogged(reason)) {
            if (configManager.isLogLevel(1)) {
                configManager.log("Kick not added to database due to reason: \"" + reason + '"')
            }
            BaseCommand.formatter.throwError("")
        }

        try {
            connection.insert(entry)
        } catch (e: Exception) {
            // A failed insert is reported but not rethrown, so the notifier still receives the
            // entry.
            Diagnostics.handle()
            database.reportError(e)
        }
        EntryNotifier.dispatch(host, entry)
    }
}
