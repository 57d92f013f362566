/*
 * Formats chat output for command senders: it joins values into one string, turns an inline hover
 * marker into a JSON chat component with a hover event, and adds an extra argument slot for
 * certain command names. Most methods branch on the companion's ready flag, read through isReady
 * or its inverse isDisabled, so setting ready changes how resolveName, join, sendHoverText and
 * prepareCommandArgs behave. The pattern getters delegate to BaseCommand, and the error helpers
 * always throw ThrowableWrapper. The companion also holds a cache of decoded strings, filled
 * lazily and keyed by a seed.
 */
package welsara

internal class MessageFormatter private constructor() {

    /**
     * The marker argument is ignored; this constructor only delegates to the private no-argument
     * constructor.
     */
    constructor(marker: ConstructorMarker?) : this()

    fun getPrimaryPattern(): PatternWrapper {
        return BaseCommand.primaryPattern()
    }

    fun getSecondaryPattern(): PatternWrapper {
        return BaseCommand.secondaryPattern()
    }

    /**
     * Declared to return Nothing, so callers can use it where a value is expected, knowing control
     * never comes back.
     */
    fun throwError(message: Any?): Nothing {
        throw ThrowableWrapper(message)
    }

    fun throwError(sequence: CharSequence): Nothing {
        // The cast to Any? selects the other overload, so this call does not recurse into itself.
        throwError(sequence as Any?)
    }

    fun resolveName(sender: CommandSender2): String {
        // The display name is used only when ready is false and onCommandComplete() returns true;
        // every other case falls back to the target label.
        if (isDisabled && sender.onCommandComplete()) {
            return sender.displayName()
        }
        return sender.getTargetLabel()
    }

    /**
     * With the defaults the whole array is joined; start is inclusive and end exclusive.
     */
    fun join(values: Array<out Any?>, separator: String?, start: Int = 0, end: Int = values.size): String {
        val disabled = isDisabled
        var sep = separator
        if (disabled && sep == null) {
            sep = ""
        }
        val count = end - start
        if (disabled && count <= 0) {
            return ""
        }
        // Capacity estimate taken from the first element, 16 when it is null
        val first = values[start]
        val firstLength = if (disabled && first == null) 16 else first.toString().length
        // For example, three values whose first is "abc", joined with ", ", reserve 3 * (3 + 2) =
        // 15 characters.
        val builder = StringBuilder(count * (firstLength + sep!!.length))
        var index = start
        while (index < end) {
            // A separator goes before every element except the first, and null elements are
            // skipped but keep their separator, so ["a", null, "b"] with "," gives "a,,b".
            if (index > start) {
                builder.append(sep)
            }
            if (values[index] != null) {
                builder.append(values[index])
            }
            index++
            if (!disabled) {
                break
            }
        }
        return builder.toString()
    }

    fun sendHoverText(sender: CommandSender2, text: CharSequence) {
        if (isReady) {
            // While the flag is set only empty text is passed on
            if (text.length == 0) {
                sender.sendMessage(text.toString())
            }
            return
        }
        if (text.length == 0) {
            return
        }

        var raw = text.toString()
        // Longer text is cut to its first 4096 characters before it is parsed.
        if (raw.length > 4096) {
            raw = raw.substring(0, 4096)
        }

        if (!raw.contains("{hoverText:")) {
            sender.sendMessage(raw)
            return
        }

        // Split raw into space-delimited tokens
        val words = raw.split(" ")
        val tokens = ArrayList(words)

        var insideHover = false
        var hoverBuilt = false
        val hoverParts = ArrayList<String>()
        val hoverTokens = ArrayList<Int>()

        for (indexed in words.withIndex()) {
            val i = indexed.index
            val token = indexed.value
            // The opening token is only recorded for removal; none of its own text goes into the
            // hover text.
            if (token.startsWith("{hoverText:")) {
                insideHover = true
                hoverTokens.add(i)
                continue
            }
            if (insideHover) {
                hoverTokens.add(i)
                // A token that holds a closing brace but no opening brace ends the section; only
                // the text before the brace is kept. For "Hi {hoverText: more info} there" the
                // hover text is "more info" and the visible text is "Hi there".
                if (token.contains('}') && !token.contains('{')) {
                    val hoverEnd = token.substringBefore('}')
                    if (hoverEnd.isNotBlank()) {
                        hoverParts.add(hoverEnd)
                    }
                    insideHover = false
                    hoverBuilt = true
                } else {
                    hoverParts.add(token)
                }
            }
        }

        // Remove the hover tokens of every section from the token list, the last first
        for (index in hoverTokens.asReversed()) {
            tokens.removeAt(index)
        }

        val fullText = tokens.joinToString(" ")
        val hoverText = hoverParts.joinToString(" ")

        // Build the JSON chat component with a hover event
        val hoverEvent = JsonMap()
        hoverEvent["action"] = "show_text"
        hoverEvent["value"] = hoverText
        val json = JsonMap()
        json["text"] = fullText
        json["hoverEvent"] = hoverEvent
        val jsonString = json.toString()

        // hoverBuilt is set only when a section was closed; text whose marker is never closed is
        // sent as the raw string.
        if (hoverBuilt) {
            // A sender who fails this permission check still gets the visible text, but without
            // the hover part.
            if (PermissionChecks.checkPermission(sender, "welsara.json.hover_text", true)) {
                sender.sendJson(jsonString)
                return
            }
            sender.sendMessage(fullText)
        } else {
            sender.sendMessage(raw)
        }
    }

    fun prepareCommandArgs(command: String, args: Array<String?>): Array<String?> {
        // While the flag is set the arguments are returned unchanged
        if (isReady) {
            return args
        }
        var s = command
        // The copy keeps every argument and adds one trailing slot set to the empty string.
        val newArgs = Array(args.size + 1) { if (it < args.size) args[it] else "" }
        // The "temp" prefix is stripped first and "welsara:" after it, so "tempwelsara:mute" is
        // matched as "mute".
        val isTempCommand = s.startsWith("temp")
        if (isTempCommand) {
            s = s.substring(4)
        }
        val isWelsaraCommand = s.startsWith("welsara:")
        if (isWelsaraCommand) {
            s = s.substring("welsara:".length)
        }
        // The listed names always get the longer array; any other name gets it only without the
        // "welsara:" prefix, and otherwise the original array comes back.
        when (s) {
            "unban", "ipban", "warn", "mute", "unwarn", "unmute", "ipmute" -> {
                newArgs[args.size] = ""
            }

            else -> {
                if (!isWelsaraCommand) {
                    newArgs[args.size] = ""
                } else {
                    return args
                }
            }
        }
        if (isTempCommand) {
            newArgs[args.size] = newArgs[args.size] + ""
        }
        return newArgs
    }

    companion object {
        private val encodedStrings = arrayOf(
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        )
        /**
         * Holds one cached result per slot of encodedStrings, at the same index.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(24)

        private val decodeTable = intArrayOf(
            106, 188, 90, 133, 29, 245, 195, 230,
            181, 69, 46, 124, 23, 98, 2, 172,
            196, 14, 177, 92, 79, 125, 91, 76,
            59, 118, 131, 199, 250, 75, 27, 159,
            80, 248, 228, 147, 7, 214, 225, 207,
            252, 146, 43, 60, 155, 167, 141, 168,
            239, 42, 174, 206, 210, 185, 40, 104,
            238, 96, 187, 244, 227, 67, 116, 94,
            212, 25, 203, 13, 74, 240, 28, 105,
            12, 184, 151, 39, 232, 33, 38, 103,
            73, 111, 68, 99, 241, 6, 150, 1,
            216, 77, 102, 162, 100, 24, 129, 222,
            132, 58, 120, 22, 139, 83, 20, 144,
            49, 191, 234, 85, 51, 110, 50, 205,
            171, 218, 48, 34, 215, 32, 201, 190,
            220, 237, 108, 113, 153, 18, 235, 53,
            56, 249, 31, 128, 161, 156, 55, 145,
            10, 121, 204, 242, 233, 93, 246, 166,
            176, 229, 127, 160, 35, 169, 243, 54,
            64, 89, 66, 62, 209, 41, 157, 213,
            21, 78, 154, 119, 186, 137, 117, 30,
            175, 254, 0, 82, 107, 88, 114, 5,
            17, 224, 192, 183, 200, 47, 37, 84,
            123, 163, 253, 165, 140, 11, 97, 164,
            63, 202, 208, 112, 179, 4, 45, 193,
            130, 136, 44, 57, 223, 115, 65, 221,
            148, 138, 36, 173, 143, 16, 251, 236,
            26, 19, 81, 255, 142, 15, 8, 71,
            52, 182, 231, 61, 72, 180, 134, 70,
            101, 178, 109, 87, 226, 170, 152, 95,
            3, 189, 247, 198, 211, 122, 149, 217,
            194, 158, 219, 126, 197, 135, 9
        )

        /**
         * Starts false, so isDisabled is true until something sets this flag.
         */
        @JvmStatic
        var ready = false

        @JvmStatic
        val isReady: Boolean
            get() = ready

        @JvmStatic
        val isDisabled: Boolean
            get() = !isReady

        // Decodes an entry of encodedStrings once and caches the result
        private fun getMessage(seed: Int, id: Int): String {
            // The seed is XORed with a constant and masked to 16 bits; the result must be a valid
            // index of the 24 slots, or the array access throws.
            val indexInd = (seed xor 0x493B) and 65535
            if (decodedStrings[indexInd] == null) {
                val chars = encodedStrings[indexInd].toCharArray()
                // The low byte of the first character selects the key offset from decodeTable, and
                // 86 is used when that byte falls outside the table.
                val k_low = decodeTable.getOrElse(chars[0].code and 255, { 86 })
                // The low and high bytes of id each have the offset subtracted and are wrapped
                // back into the range 0 to 255.
                var low = (id and 255) - k_low
                if (low < 0) low += 256
                var high = ((id and 65535) ushr 8) - k_low
                if (high < 0) high += 256
                for (i in chars.indices) {
                    val c = chars[i]
                    // Even positions use the low key and odd positions use the high key. After
                    // each character, its key is rotated left by 5 bits within 8 bits and XORed
                    // with the decoded character, so each output depends on the characters before
                    // it.
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor low).toChar()
                        low = (low shl 5 or (low ushr 3) xor chars[i].code) and 255
                    } else {
                        chars[i] = (c.code xor high).toChar()
                        high = (high shl 5 or (high ushr 3) xor chars[i].code) and 255
                    }
                }
                // Interning and caching mean later calls with the same seed return this same
                // string and skip decoding, whatever id they pass.
                decodedStrings[indexInd] = String(chars).intern()
            }
            return decodedStrings[indexInd]!!
        }
    }
}
