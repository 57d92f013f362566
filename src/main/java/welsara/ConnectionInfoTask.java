package welsara;

import com.zaxxer.hikari.HikariPoolMXBean;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the state of the database connection to one command sender. run() takes a connection and
 * its holder. If the connection is usable, it sends a series of lines: the driver, the server's
 * identity, the table prefix, the connection pool counts and the sync counters. When sync is
 * enabled it also starts a check for other servers: it registers a listener, publishes a check id
 * and schedules a timeout task. The connection is closed on the way out of run() whenever one was
 * obtained. Any throwable is reported to Diagnostics and then rethrown unchanged.
 */
final class ConnectionInfoTask implements Runnable {
	protected final transient ReflectionHelper command;
	/**
	 * Source of the connection, its holder, the server record and the sync flag; run() asks it for
	 * a fresh connection each time.
	 */
	protected final transient DatabaseAccess database;
	/**
	 * Recipient of every report line sent through BaseCommand.sendMessage.
	 */
	protected final transient CommandSender2 sender;
	/**
	 * Read on each run for the driver key, the table prefix and the minimum and maximum pool
	 * sizes, so changes to the settings show up on the next run.
	 */
	protected final transient ConfigManager config;
	/**
	 * Supplies the two counters printed on the sync events in/out line.
	 */
	protected final transient AsyncTaskRunner syncBus;
	/**
	 * Used twice in run(): it looks up the AsyncTaskRunner that receives the check listener, and
	 * it schedules the timeout task.
	 */
	protected final transient ByteWriter host;
	private static final transient String encryptedStrings[];
	private static final transient String decryptedStrings[];
	protected static transient String text = "";
	static {
		while (ConnectionInfoTask.class.getName().charAt(7) != 's'
				&& (ConnectionInfoTask.class.getModifiers() & 8) != 0)
			;
		encryptedStrings = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		decryptedStrings = new String[15];
	}

	/**
	 * Only stores the references and does no null checks, so a null argument fails later, inside
	 * run(), when that argument is first used.
	 */
	ConnectionInfoTask(final ReflectionHelper command, final DatabaseAccess database, final CommandSender2 sender,
			ConfigManager config, final AsyncTaskRunner syncBus, final ByteWriter host) {
		super();
		this.command = command;
		this.database = database;
		this.sender = sender;
		this.config = config;
		this.syncBus = syncBus;
		this.host = host;
	}

	@Override
	public final void run() {
		// When isReady() returns true, the whole report is skipped and nothing is sent. The
		// connection and holder are still fetched, and the connection is still closed by the
		// finally block.
		final boolean skip = MessageFormatter.isReady();
		try {
			// Taken before the inner try, so if getConnection() throws, the finally block is never
			// reached and the outer catch handles the throwable.
			final Connection2 connection = this.database.getConnection();
			try {
				final ConnectionHolder holder = this.database.getConnectionHolder();
				if (!skip) {
					// A closed connection or a missing holder ends the report with the
					// not-connected message; no pool or server details are sent.
					if (connection.isClosed() || holder == null) {
						BaseCommand.sendMessage(this.sender, Messages.notConnected);
					} else {
						final HikariPoolMXBean pool = holder.getHikariPoolMXBean();
						// A holder with no pool bean is treated the same as having no connection,
						// which keeps every later pool call off a null reference.
						if (pool == null) {
							BaseCommand.sendMessage(this.sender, Messages.notConnected);
						} else {
							final String driver = this.config.getSettings().getDriver();
							// Turns the configured driver key into the name shown to the sender
							// through the driverTypes lookup.
							final String driverName = DatabaseAccess.driverTypes.getDisplayName(driver);
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
									+ "WelsaRa is connected to a " + FormatCodes.VALUE + driverName + FormatCodes.TEXT
									+ " database.");
							// Both sizes come from the configuration, not from the live pool, and
							// they are printed only on the total-connections line below.
							final int maxPoolSize = this.config.getSettings().getMaxPoolSize();
							final int minPoolSize = this.config.getSettings().getMinPoolSize();
							// May be null. In that case the name and UUID lines are left out, and
							// the list of servers for the sync check is seeded with null.
							final Record server = this.database.getServerInfo();
							if (server != null) {
								BaseCommand.sendMessage(this.sender, FormatCodes.TEXT + "Server name: "
										+ FormatCodes.VALUE + server.getName());
								// The timestamp is shown in the value colour by default; a legacy
								// record switches it to the warning colour below.
								String status = "" + FormatCodes.VALUE + server.getTimestamp();
								if (server.isLegacy()) {
									status = "" + FormatCodes.WARNING + server.getTimestamp() + "";
								}
								BaseCommand.sendMessage(this.sender, FormatCodes.TEXT + "Server UUID: "
										+ FormatCodes.VALUE + server.getUuid() + FormatCodes.TEXT + "" + status
										+ FormatCodes.TEXT + "");
							}
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT + "Table prefix: \""
									+ FormatCodes.VALUE + this.config.getSettings().getTablePrefix() + FormatCodes.TEXT
									+ "");
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
									+ "Active pooled connections: " + FormatCodes.VALUE + pool.getActiveConnections());
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
									+ "Idle pooled connections: " + FormatCodes.VALUE + pool.getIdleConnections());
							// Puts the live total next to the configured limits. For example, a
							// pool with 4 open connections, a maximum of 10 and a minimum of 2
							// prints 4, then 10, then 2, each in the value colour.
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
									+ "Total pooled connections: " + FormatCodes.VALUE + pool.getTotalConnections()
									+ FormatCodes.TEXT + "" + FormatCodes.VALUE + maxPoolSize + FormatCodes.TEXT
									+ " (minimum: " + FormatCodes.VALUE + minPoolSize + FormatCodes.TEXT + "");
							final int awaiting = pool.getThreadsAwaitingConnection();
							// This line appears only when at least one thread is blocked waiting
							// for a pooled connection, so a zero count prints nothing.
							if (awaiting > 0) {
								BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
										+ "Threads awaiting connection: " + FormatCodes.VALUE + awaiting);
							}
							// Pairs the two syncBus counters on one line, each in the value
							// colour.
							BaseCommand.sendMessage(this.sender, FormatCodes.TEXT + "Sync events in/out: "
									+ FormatCodes.VALUE + this.syncBus.getStartTime() + FormatCodes.TEXT + ""
									+ FormatCodes.VALUE + this.syncBus.getEndTime());
							// The check for other servers runs only when sync is enabled on the
							// database. Otherwise the report ends after the sync counters.
							if (this.database.isSyncEnabled()) {
								BaseCommand.sendMessage(this.sender, FormatCodes.TEXT
										+ "Checking for other servers connected to the database...");
								// The runner is looked up from host by class here, not taken from
								// the syncBus field.
								final AsyncTaskRunner events = this.host
										.get(AsyncTaskRunner.class);
								// The id is the last three digits of System.nanoTime(). For
								// example, 123456789 gives "789". The value is not unique, and a
								// negative nanoTime gives a negative id.
								final String checkId = String.valueOf(System.nanoTime() % 1000L);
								// A copy-on-write list, so the listener and the timeout task can
								// read and add to it without extra locking. It starts with this
								// server's own record.
								final CopyOnWriteArrayList<Record> servers = new CopyOnWriteArrayList<Record>();
								servers.add(server);
								// Registering the listener before publishing means there is
								// already a listener in place for any reply to the published
								// check.
								final MessageFilter listener = new MessageFilter(this, checkId, servers);
								events.addListener(listener);
								// Publishes the server-check column with the check id, so the
								// listener can match replies to this run.
								connection.publish(Column.SERVER_CHECK, checkId);
								// Schedules the timeout task with a delay of 105. It gets the same
								// runner, listener and list that were set up above. run() returns
								// without waiting for it.
								this.host.runLater(new SyncTimeoutTask(this, events, listener, servers), 105L);
							}
						}
					}
				}
			} finally {
				// Runs on every exit from the inner try: the normal path, the skip path, the
				// not-connected paths, and any throw from a message send or pool call.
				if (connection != null) {
					connection.close();
				}
			}
		} catch (final Throwable thrown) {
			// The error is reported before it propagates, so the caller still sees the original
			// throwable, with no wrapper around it.
			Diagnostics.onError();
			// rethrow never returns. Writing throw in front of it satisfies the compiler's check
			// that the catch block cannot complete normally.
			throw rethrow(thrown);
		}
	}

	private static final String decrypt(int index, int key) {
		int slot = (index ^ 0xFFFF9C96) & 0xFFFF;
		if (decryptedStrings[slot] == null) {
			char[] chars = encryptedStrings[slot].toCharArray();
			int seed;
			switch (chars[0] & 0xff) {
			case 0:
				seed = 119;
				break;
			case 1:
				seed = 76;
				break;
			case 2:
				seed = 50;
				break;
			case 3:
				seed = 224;
				break;
			case 4:
				seed = 8;
				break;
			case 5:
				seed = 16;
				break;
			case 6:
				seed = 181;
				break;
			case 7:
				seed = 202;
				break;
			case 8:
				seed = 247;
				break;
			case 9:
				seed = 214;
				break;
			case 10:
				seed = 198;
				break;
			case 11:
				seed = 182;
				break;
			case 12:
				seed = 99;
				break;
			case 13:
				seed = 31;
				break;
			case 14:
				seed = 219;
				break;
			case 15:
				seed = 252;
				break;
			case 16:
				seed = 139;
				break;
			case 17:
				seed = 88;
				break;
			case 18:
				seed = 255;
				break;
			case 19:
				seed = 109;
				break;
			case 20:
				seed = 83;
				break;
			case 21:
				seed = 122;
				break;
			case 22:
				seed = 2;
				break;
			case 23:
				seed = 223;
				break;
			case 24:
				seed = 37;
				break;
			case 25:
				seed = 79;
				break;
			case 26:
				seed = 131;
				break;
			case 27:
				seed = 56;
				break;
			case 28:
				seed = 77;
				break;
			case 29:
				seed = 23;
				break;
			case 30:
				seed = 82;
				break;
			case 31:
				seed = 108;
				break;
			case 32:
				seed = 249;
				break;
			case 33:
				seed = 5;
				break;
			case 34:
				seed = 20;
				break;
			case 35:
				seed = 154;
				break;
			case 36:
				seed = 175;
				break;
			case 37:
				seed = 166;
				break;
			case 38:
				seed = 0;
				break;
			case 39:
				seed = 127;
				break;
			case 40:
				seed = 118;
				break;
			case 41:
				seed = 226;
				break;
			case 42:
				seed = 27;
				break;
			case 43:
				seed = 117;
				break;
			case 44:
				seed = 75;
				break;
			case 45:
				seed = 134;
				break;
			case 46:
				seed = 195;
				break;
			case 47:
				seed = 230;
				break;
			case 48:
				seed = 52;
				break;
			case 49:
				seed = 69;
				break;
			case 50:
				seed = 84;
				break;
			case 51:
				seed = 22;
				break;
			case 52:
				seed = 102;
				break;
			case 53:
				seed = 19;
				break;
			case 54:
				seed = 28;
				break;
			case 55:
				seed = 68;
				break;
			case 56:
				seed = 250;
				break;
			case 57:
				seed = 163;
				break;
			case 58:
				seed = 10;
				break;
			case 59:
				seed = 194;
				break;
			case 60:
				seed = 123;
				break;
			case 61:
				seed = 218;
				break;
			case 62:
				seed = 101;
				break;
			case 63:
				seed = 208;
				break;
			case 64:
				seed = 71;
				break;
			case 65:
				seed = 34;
				break;
			case 66:
				seed = 171;
				break;
			case 67:
				seed = 164;
				break;
			case 68:
				seed = 190;
				break;
			case 69:
				seed = 93;
				break;
			case 70:
				seed = 6;
				break;
			case 71:
				seed = 148;
				break;
			case 72:
				seed = 26;
				break;
			case 73:
				seed = 1;
				break;
			case 74:
				seed = 213;
				break;
			case 75:
				seed = 4;
				break;
			case 76:
				seed = 73;
				break;
			case 77:
				seed = 187;
				break;
			case 78:
				seed = 25;
				break;
			case 79:
				seed = 98;
				break;
			case 80:
				seed = 11;
				break;
			case 81:
				seed = 174;
				break;
			case 82:
				seed = 55;
				break;
			case 83:
				seed = 80;
				break;
			case 84:
				seed = 143;
				break;
			case 85:
				seed = 196;
				break;
			case 86:
				seed = 66;
				break;
			case 87:
				seed = 32;
				break;
			case 88:
				seed = 51;
				break;
			case 89:
				seed = 185;
				break;
			case 90:
				seed = 203;
				break;
			case 91:
				seed = 150;
				break;
			case 92:
				seed = 24;
				break;
			case 93:
				seed = 30;
				break;
			case 94:
				seed = 7;
				break;
			case 95:
				seed = 225;
				break;
			case 96:
				seed = 215;
				break;
			case 97:
				seed = 97;
				break;
			case 98:
				seed = 64;
				break;
			case 99:
				seed = 140;
				break;
			case 100:
				seed = 49;
				break;
			case 101:
				seed = 253;
				break;
			case 102:
				seed = 251;
				break;
			case 103:
				seed = 197;
				break;
			case 104:
				seed = 130;
				break;
			case 105:
				seed = 13;
				break;
			case 106:
				seed = 201;
				break;
			case 107:
				seed = 144;
				break;
			case 108:
				seed = 176;
				break;
			case 109:
				seed = 81;
				break;
			case 110:
				seed = 43;
				break;
			case 111:
				seed = 40;
				break;
			case 112:
				seed = 161;
				break;
			case 113:
				seed = 61;
				break;
			case 114:
				seed = 104;
				break;
			case 115:
				seed = 186;
				break;
			case 116:
				seed = 14;
				break;
			case 117:
				seed = 60;
				break;
			case 118:
				seed = 220;
				break;
			case 119:
				seed = 95;
				break;
			case 120:
				seed = 42;
				break;
			case 121:
				seed = 53;
				break;
			case 122:
				seed = 167;
				break;
			case 123:
				seed = 12;
				break;
			case 124:
				seed = 136;
				break;
			case 125:
				seed = 246;
				break;
			case 126:
				seed = 200;
				break;
			case 127:
				seed = 192;
				break;
			case 128:
				seed = 120;
				break;
			case 129:
				seed = 44;
				break;
			case 130:
				seed = 240;
				break;
			case 131:
				seed = 87;
				break;
			case 132:
				seed = 121;
				break;
			case 133:
				seed = 48;
				break;
			case 134:
				seed = 129;
				break;
			case 135:
				seed = 169;
				break;
			case 136:
				seed = 236;
				break;
			case 137:
				seed = 178;
				break;
			case 138:
				seed = 138;
				break;
			case 139:
				seed = 105;
				break;
			case 140:
				seed = 216;
				break;
			case 141:
				seed = 221;
				break;
			case 142:
				seed = 232;
				break;
			case 143:
				seed = 125;
				break;
			case 144:
				seed = 244;
				break;
			case 145:
				seed = 248;
				break;
			case 146:
				seed = 124;
				break;
			case 147:
				seed = 45;
				break;
			case 148:
				seed = 229;
				break;
			case 149:
				seed = 100;
				break;
			case 150:
				seed = 41;
				break;
			case 151:
				seed = 38;
				break;
			case 152:
				seed = 207;
				break;
			case 153:
				seed = 72;
				break;
			case 154:
				seed = 94;
				break;
			case 155:
				seed = 157;
				break;
			case 156:
				seed = 188;
				break;
			case 157:
				seed = 116;
				break;
			case 158:
				seed = 96;
				break;
			case 159:
				seed = 180;
				break;
			case 160:
				seed = 115;
				break;
			case 161:
				seed = 113;
				break;
			case 162:
				seed = 231;
				break;
			case 163:
				seed = 36;
				break;
			case 164:
				seed = 85;
				break;
			case 165:
				seed = 67;
				break;
			case 166:
				seed = 151;
				break;
			case 167:
				seed = 110;
				break;
			case 168:
				seed = 89;
				break;
			case 169:
				seed = 165;
				break;
			case 170:
				seed = 132;
				break;
			case 171:
				seed = 58;
				break;
			case 172:
				seed = 206;
				break;
			case 173:
				seed = 152;
				break;
			case 174:
				seed = 193;
				break;
			case 175:
				seed = 106;
				break;
			case 176:
				seed = 233;
				break;
			case 177:
				seed = 168;
				break;
			case 178:
				seed = 235;
				break;
			case 179:
				seed = 209;
				break;
			case 180:
				seed = 239;
				break;
			case 181:
				seed = 149;
				break;
			case 182:
				seed = 59;
				break;
			case 183:
				seed = 128;
				break;
			case 184:
				seed = 92;
				break;
			case 185:
				seed = 3;
				break;
			case 186:
				seed = 159;
				break;
			case 187:
				seed = 177;
				break;
			case 188:
				seed = 57;
				break;
			case 189:
				seed = 147;
				break;
			case 190:
				seed = 29;
				break;
			case 191:
				seed = 103;
				break;
			case 192:
				seed = 35;
				break;
			case 193:
				seed = 70;
				break;
			case 194:
				seed = 160;
				break;
			case 195:
				seed = 153;
				break;
			case 196:
				seed = 205;
				break;
			case 197:
				seed = 142;
				break;
			case 198:
				seed = 179;
				break;
			case 199:
				seed = 90;
				break;
			case 200:
				seed = 135;
				break;
			case 201:
				seed = 183;
				break;
			case 202:
				seed = 146;
				break;
			case 203:
				seed = 74;
				break;
			case 204:
				seed = 158;
				break;
			case 205:
				seed = 114;
				break;
			case 206:
				seed = 234;
				break;
			case 207:
				seed = 107;
				break;
			case 208:
				seed = 191;
				break;
			case 209:
				seed = 243;
				break;
			case 210:
				seed = 254;
				break;
			case 211:
				seed = 126;
				break;
			case 212:
				seed = 39;
				break;
			case 213:
				seed = 170;
				break;
			case 214:
				seed = 112;
				break;
			case 215:
				seed = 228;
				break;
			case 216:
				seed = 227;
				break;
			case 217:
				seed = 137;
				break;
			case 218:
				seed = 78;
				break;
			case 219:
				seed = 155;
				break;
			case 220:
				seed = 242;
				break;
			case 221:
				seed = 212;
				break;
			case 222:
				seed = 65;
				break;
			case 223:
				seed = 91;
				break;
			case 224:
				seed = 217;
				break;
			case 225:
				seed = 245;
				break;
			case 226:
				seed = 17;
				break;
			case 227:
				seed = 54;
				break;
			case 228:
				seed = 145;
				break;
			case 229:
				seed = 172;
				break;
			case 230:
				seed = 9;
				break;
			case 231:
				seed = 211;
				break;
			case 232:
				seed = 241;
				break;
			case 233:
				seed = 189;
				break;
			case 234:
				seed = 18;
				break;
			case 235:
				seed = 21;
				break;
			case 236:
				seed = 133;
				break;
			case 237:
				seed = 210;
				break;
			case 238:
				seed = 46;
				break;
			case 239:
				seed = 141;
				break;
			case 240:
				seed = 111;
				break;
			case 241:
				seed = 86;
				break;
			case 242:
				seed = 237;
				break;
			case 243:
				seed = 173;
				break;
			case 244:
				seed = 15;
				break;
			case 245:
				seed = 199;
				break;
			case 246:
				seed = 238;
				break;
			case 247:
				seed = 62;
				break;
			case 248:
				seed = 47;
				break;
			case 249:
				seed = 156;
				break;
			case 250:
				seed = 63;
				break;
			case 251:
				seed = 162;
				break;
			case 252:
				seed = 222;
				break;
			case 253:
				seed = 204;
				break;
			case 254:
				seed = 184;
				break;
			default:
				seed = 33;
				break;
			}
			int base = seed;
			int evenKey = (key & 0xff) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((key & 0xffff) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// even and odd positions use separate rolling keys fed by the decoded characters
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}

			decryptedStrings[slot] = new String(chars).intern();
		}

		return decryptedStrings[slot];
	}

	// rethrows checked exceptions from run() without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// Type erasure makes the cast to T unchecked and free at runtime, so no ClassCastException
		// can occur. The original throwable, checked or not, leaves the method as it is.
		throw (T) thrown;
	}
}
