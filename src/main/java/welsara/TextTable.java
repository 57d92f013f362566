/*
 * Builds a plain-text table one cell at a time and renders each cell as a block of space-padded
 * lines. Callers start a row with nextRow, add cells to the last row with addCell, and append
 * lines to the last cell with addText. Each append widens the column's recorded width to the
 * longest line and raises the row's height to the cell's line count. getCellLines reads those
 * widths and heights back, places the cell's lines vertically by its vertical code and pads each
 * line horizontally through padCell. The static state field is shared by every instance, and the
 * validating branches run only while it is non-null.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps three parallel structures: the rows of cells, one width per column and one height per row;
 * addText checks that both size lists match before it indexes them.
 */
abstract class TextTable implements TextSequence {
	/**
	 * Width of each column as an Integer, which is the length of the longest line added to any
	 * cell in that column; addCell starts a new column at 0.
	 */
	private transient final List cellWidths = new ArrayList();
	/**
	 * Height of each row as an Integer, which is the largest line count of any cell in that row;
	 * nextRow appends 0 so this list stays the same size as rows.
	 */
	private transient final List rowHeights = new ArrayList();
	/**
	 * Each element is a List of EntryList cells for one row; only the last row and its last cell
	 * receive new cells and text.
	 */
	private transient final List rows = new ArrayList();
	/**
	 * Largest number of cells any row has reached, raised one at a time by addCell.
	 */
	private transient int columnCount;
	/**
	 * Static, so one value governs every table instance; the static initializer sets it non-null
	 * when the class loads.
	 */
	private static transient String state;
	/**
	 * Source text for decodeString, indexed by the slot that decodeString derives from its id.
	 */
	private static final transient String[] encodedStrings;
	/**
	 * Cache of decodeString results, filled one slot at a time on first use.
	 */
	private static final transient String[] decodedStrings;

	@Override
	public final TextSequence addText(String text) {
		// Read once, so every branch below sees the same value even if setState runs later in this
		// call.
		String state = getState();
		List row;
		if (state == null) {
			row = this.rows;
		} else {
			// Text needs a row to go into, so nextRow must have been called at least once.
			if (this.rows.size() <= 0) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
			row = (List) this.rows.get(this.rows.size() - 1);
		}

		Object lastCell;
		if (state == null) {
			lastCell = row;
		} else {
			// The last row must already hold a cell from addCell, because text always goes to the
			// row's last cell.
			if (row.size() <= 0) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
			lastCell = row.get(row.size() - 1);
		}

		EntryList cell = (EntryList) lastCell;
		try {
			// An IllegalStateException from the cell is reported through Diagnostics and then
			// rethrown unchanged.
			cell.add(text);
		} catch (IllegalStateException e) {
			Diagnostics.reportFailure();
			Diagnostics.reportFailure();
			throw checkError(e);
		}

		int column;
		if (state == null) {
			column = this.cellWidths.size() - this.columnCount;
		} else {
			// Every column must have a width entry before the widths are read.
			if (this.cellWidths.size() != this.columnCount) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
			// The text belongs to the last cell, so its column index is the row's cell count minus
			// one.
			column = row.size() - 1;
		}

		int width = (Integer) this.cellWidths.get(column);
		int rowIndex;
		if (state == null) {
			rowIndex = text.length() - width;
		} else {
			// widen the column when the new text does not fit
			if (text != null && text.length() > width) {
				// With width 3 and text "hello" the entry becomes 5; a null text fails the check
				// above and leaves the width as it was.
				this.cellWidths.set(column, text.length());
			}
			// The height list must match the rows one to one before the last row's entry is read.
			if (this.rowHeights.size() != this.rows.size()) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
			rowIndex = this.rows.size() - 1;
		}

		int height = (Integer) this.rowHeights.get(rowIndex);
		if (state != null) {
			boolean taller;
			try {
				// Row height is the tallest cell's line count: if this cell now holds 3 lines and
				// the row height is 2, the height becomes 3.
				taller = cell.size() > height;
			} catch (IllegalStateException e) {
				Diagnostics.reportFailure();
				Diagnostics.reportFailure();
				throw checkError(e);
			}
			if (taller) {
				try {
					this.rowHeights.set(rowIndex, cell.size());
				} catch (IllegalStateException e) {
					Diagnostics.reportFailure();
					throw checkError(e);
				}
			}
		}

		try {
			// When StatusFlag holds a value, the shared state is set again before this table is
			// returned for chaining.
			if (StatusFlag.get() != null) {
				setState("");
			}
			return this;
		} catch (IllegalStateException e) {
			Diagnostics.reportFailure();
			throw checkError(e);
		}
	}

	@Override
	public final int getColumnCount() {
		return this.columnCount;
	}

	@Override
	public final int getColumnWidth(int column) {
		String state = getState();
		if (state == null) {
			return column;
		}
		// Only columns created by addCell have a width, so the index must be below columnCount.
		if (column < 0 || column >= this.columnCount) {
			throw new IllegalArgumentException();
		}
		return (Integer) this.cellWidths.get(column);
	}

	@Override
	public final String[] getCellLines(int row, int column) {
		String state = getState();
		if (state != null) {
			// Both indexes are checked first, so a bad index throws IllegalArgumentException
			// rather than an index error from the lists.
			if (row < 0 || row >= this.rows.size()) {
				throw new IllegalArgumentException();
			}
			if (column < 0 || column >= this.columnCount) {
				throw new IllegalArgumentException();
			}
		}
		int width = state == null ? row : this.getColumnWidth(column);
		int height = this.getRowHeight(row);
		List cells = (List) this.rows.get(row);

		List lines;
		int horizontalAlign;
		int verticalAlign;
		// A row can hold fewer cells than columnCount when a later row added more columns; such a
		// position is drawn as blank lines with codes 0 and 4.
		if (state != null && cells.size() <= column) {
			// a missing cell renders as empty text
			lines = new ArrayList();
			horizontalAlign = 0;
			verticalAlign = 4;
		} else {
			EntryList cell = (EntryList) (state == null ? cells : cells.get(column));
			// The cell's lines and its horizontal and vertical codes come from the EntryList.
			lines = cell.copyEntries();
			horizontalAlign = cell.getStart();
			verticalAlign = cell.getEnd();
			if (state == null) {
				try {
					StatusFlag.set("");
				} catch (IllegalStateException e) {
					Diagnostics.reportFailure();
					throw checkError(e);
				}
				lines = new ArrayList();
				horizontalAlign = 0;
				verticalAlign = 4;
			}
		}

		// 6 centres the lines vertically, 7 aligns them to the bottom, anything else to the top
		int padding = height - lines.size();
		int top;
		int bottom;
		if (state == null) {
			top = verticalAlign;
			bottom = padding;
		} else if (verticalAlign == 6) {
			int odd = padding % 2;
			padding -= odd;
			top = padding / 2;
			bottom = top + odd;
		} else if (verticalAlign == 7) {
			// Bottom alignment puts all padding above the lines: with padding 3, top is 3 and
			// bottom is 0.
			top = padding;
			bottom = 0;
		} else {
			top = 0;
			bottom = padding;
		}

		// The result is built as top blank lines, then the cell's lines, then bottom blank lines,
		// each padded to the column width with the cell's horizontal code.
		List result = new ArrayList(height);
		int count = 0;
		boolean skipLines = false;
		while (count < top) {
			result.add(padCell("", width, horizontalAlign));
			count++;
			if (state == null) {
				skipLines = true;
				break;
			}
		}

		if (!skipLines) {
			// count is reset so the bottom loop below counts its own blank lines from zero.
			count = 0;
			Iterator iterator = lines.iterator();
			while (iterator.hasNext()) {
				String line = (String) iterator.next();
				result.add(padCell(line, width, horizontalAlign));
				if (state == null) {
					count = 1;
					break;
				}
			}
		}

		while (count < bottom) {
			result.add(padCell("", width, horizontalAlign));
			count++;
			if (state == null) {
				break;
			}
		}

		// The three parts together must give exactly height lines; any other total is reported and
		// thrown as IllegalStateException.
		if (state != null && result.size() != height) {
			Diagnostics.reportFailure();
			throw checkError(new IllegalStateException());
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	@Override
	public final int getRowCount() {
		String state = getState();
		int size = this.rows.size();
		if (state != null) {
			// A table with no rows throws here instead of returning 0, so nextRow must have run
			// first.
			if (size <= 0) {
				throw new IllegalStateException();
			}

			size = this.rows.size();
		}

		return size;
	}

	@Override
	public final int getRowHeight(int row) {
		String state = getState();
		if (state == null) {
			return row;
		}
		// Only rows created by nextRow have a height entry.
		if (row < 0 || row >= this.rows.size()) {
			throw new IllegalArgumentException();
		}
		return (Integer) this.rowHeights.get(row);
	}

	@Override
	public final TextSequence addCell() {
		// Defaults to codes 0 and 4, the same pair that getCellLines uses for a missing cell.
		return this.addCell(0, 4);
	}

	@Override
	public final TextSequence addCell(int horizontal, int vertical) {
		String state = getState();
		if (state == null) {
			if (horizontal <= 0) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
		} else {
			// horizontal alignments are 0 to 3, vertical ones 4 to 7
			if (horizontal != 0 && horizontal != 1 && horizontal != 2 && horizontal != 3) {
				throw new IllegalArgumentException();
			}
			if (vertical != 4 && vertical != 5 && vertical != 6 && vertical != 7) {
				throw new IllegalArgumentException();
			}
			// Cells always go into the last row, so nextRow must come before the first addCell.
			if (this.rows.size() <= 0) {
				Diagnostics.reportFailure();
				throw checkError(new IllegalStateException());
			}
		}
		List row = (List) this.rows.get(this.rows.size() - 1);

		EntryList cell = new EntryList(horizontal, vertical);
		row.add(cell);
		int previousSize;
		if (state == null) {
			previousSize = row.size();
		} else {
			// A row that still fits within the known columns needs no new width entry: with
			// columnCount 3, the first three cells of a row return here.
			if (row.size() <= this.columnCount) {
				return this;
			}
			previousSize = row.size() - 1;
		}

		// Adding one cell can take a row only one past columnCount, so the row must have held
		// exactly columnCount cells before this one.
		if (previousSize != this.columnCount) {
			Diagnostics.reportFailure();
			throw checkError(new IllegalStateException());
		}

		// the row grew past the known columns, so a new column starts
		this.columnCount = row.size();
		// The new column gets width 0 until addText widens it; with columnCount 2, a third cell
		// makes it 3 and cellWidths gains a third entry.
		this.cellWidths.add(0);
		return this;
	}

	@Override
	public final TextSequence nextRow() {
		// Each new row starts empty with room for the current column count and with height 0, and
		// it becomes the target of later addCell and addText calls.
		this.rows.add(new ArrayList(this.columnCount));
		this.rowHeights.add(0);
		return this;
	}

	/**
	 * Returns its argument unchanged, so callers can write throw checkError(e).
	 */
	private static final IllegalStateException checkError(IllegalStateException exception) {
		return exception;
	}

	public static final void setState(String value) {
		// Changes the state seen by all instances, since the field is static.
		state = value;
	}

	public static final String getState() {
		return state;
	}

	private static final String padCell(String text, int width, int align) {
		String state = getState();
		// A null text is treated as empty, so it becomes a run of width spaces.
		if (state != null && text == null) {
			text = "";
		}

		// 2 centres the text, 3 aligns it right, anything else aligns it left
		int remaining = width - text.length();
		int left;
		int right;
		if (state == null) {
			left = align;
			right = remaining;
		} else if (align == 2) {
			// Centring "abc" in width 6 gives remaining 3 and odd 1, so left is 1 and right is 2;
			// the extra space goes on the right.
			int odd = remaining % 2;
			remaining -= odd;
			left = remaining / 2;
			right = left + odd;
		} else if (align == 3) {
			// Right alignment puts all the spaces first: "abc" in width 6 becomes three spaces
			// followed by abc.
			left = remaining;
			right = 0;
		} else {
			left = 0;
			right = remaining;
		}

		// When the text is longer than width, remaining is negative and neither loop adds a space,
		// so the text comes back at its full length.
		StringBuilder builder = new StringBuilder();
		boolean appendText = true;
		for (int i = 0; i < left; i++) {
			builder.append(' ');
			if (state == null) {
				appendText = false;
				break;
			}
		}

		if (appendText) {
			builder.append(text);
		}

		for (int i = 0; i < right; i++) {
			builder.append(' ');
			if (state == null) {
				break;
			}
		}

		return builder.toString();
	}

	static {
		while (!TextTable.class.getSimpleName().startsWith("")) {
		}

		// Sets the shared state non-null at class load, so the validating branches of every
		// instance method run unless setState changes it.
		setState("");


		encodedStrings = new String[]{"", ""};
		// Has the same length as encodedStrings, so each slot can be cached on its own.
		decodedStrings = new String[2];
	}

	private static final String decodeString(int id, int seed) {
		// The id is XORed with a fixed mask and cut to its low 16 bits to give the array slot.
		int slot = (id ^ 0xffffb473) & 0xffff;
		// Each slot is decoded once; later calls return the cached string.
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int key;
			// The low byte of the first character selects a key byte from a fixed table of 256
			// entries, counting the default.
			switch (chars[0] & 0xff) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 157;
					break;
				case 4:
					key = 131;
					break;
				case 5:
					key = 26;
					break;
				case 6:
					key = 248;
					break;
				case 7:
					key = 171;
					break;
				case 8:
					key = 188;
					break;
				case 9:
					key = 194;
					break;
				case 10:
					key = 103;
					break;
				case 11:
					key = 5;
					break;
				case 12:
					key = 44;
					break;
				case 13:
					key = 82;
					break;
				case 14:
					key = 121;
					break;
				case 15:
					key = 65;
					break;
				case 16:
					key = 164;
					break;
				case 17:
					key = 129;
					break;
				case 18:
					key = 133;
					break;
				case 19:
					key = 30;
					break;
				case 20:
					key = 0;
					break;
				case 21:
					key = 71;
					break;
				case 22:
					key = 115;
					break;
				case 23:
					key = 160;
					break;
				case 24:
					key = 97;
					break;
				case 25:
					key = 13;
					break;
				case 26:
					key = 151;
					break;
				case 27:
					key = 14;
					break;
				case 28:
					key = 190;
					break;
				case 29:
					key = 18;
					break;
				case 30:
					key = 176;
					break;
				case 31:
					key = 252;
					break;
				case 32:
					key = 180;
					break;
				case 33:
					key = 175;
					break;
				case 34:
					key = 119;
					break;
				case 35:
					key = 79;
					break;
				case 36:
					key = 59;
					break;
				case 37:
					key = 227;
					break;
				case 38:
					key = 208;
					break;
				case 39:
					key = 107;
					break;
				case 40:
					key = 21;
					break;
				case 41:
					key = 64;
					break;
				case 42:
					key = 183;
					break;
				case 43:
					key = 247;
					break;
				case 44:
					key = 88;
					break;
				case 45:
					key = 169;
					break;
				case 46:
					key = 230;
					break;
				case 47:
					key = 53;
					break;
				case 48:
					key = 92;
					break;
				case 49:
					key = 28;
					break;
				case 50:
					key = 241;
					break;
				case 51:
					key = 31;
					break;
				case 52:
					key = 24;
					break;
				case 53:
					key = 178;
					break;
				case 54:
					key = 154;
					break;
				case 55:
					key = 10;
					break;
				case 56:
					key = 110;
					break;
				case 57:
					key = 220;
					break;
				case 58:
					key = 146;
					break;
				case 59:
					key = 34;
					break;
				case 60:
					key = 185;
					break;
				case 61:
					key = 98;
					break;
				case 62:
					key = 61;
					break;
				case 63:
					key = 214;
					break;
				case 64:
					key = 106;
					break;
				case 65:
					key = 204;
					break;
				case 66:
					key = 195;
					break;
				case 67:
					key = 94;
					break;
				case 68:
					key = 122;
					break;
				case 69:
					key = 244;
					break;
				case 70:
					key = 101;
					break;
				case 71:
					key = 56;
					break;
				case 72:
					key = 187;
					break;
				case 73:
					key = 105;
					break;
				case 74:
					key = 125;
					break;
				case 75:
					key = 166;
					break;
				case 76:
					key = 39;
					break;
				case 77:
					key = 114;
					break;
				case 78:
					key = 186;
					break;
				case 79:
					key = 202;
					break;
				case 80:
					key = 42;
					break;
				case 81:
					key = 161;
					break;
				case 82:
					key = 81;
					break;
				case 83:
					key = 240;
					break;
				case 84:
					key = 145;
					break;
				case 85:
					key = 197;
					break;
				case 86:
					key = 203;
					break;
				case 87:
					key = 193;
					break;
				case 88:
					key = 225;
					break;
				case 89:
					key = 174;
					break;
				case 90:
					key = 210;
					break;
				case 91:
					key = 163;
					break;
				case 92:
					key = 191;
					break;
				case 93:
					key = 93;
					break;
				case 94:
					key = 250;
					break;
				case 95:
					key = 112;
					break;
				case 96:
					key = 12;
					break;
				case 97:
					key = 52;
					break;
				case 98:
					key = 165;
					break;
				case 99:
					key = 182;
					break;
				case 100:
					key = 196;
					break;
				case 101:
					key = 57;
					break;
				case 102:
					key = 229;
					break;
				case 103:
					key = 87;
					break;
				case 104:
					key = 69;
					break;
				case 105:
					key = 215;
					break;
				case 106:
					key = 38;
					break;
				case 107:
					key = 134;
					break;
				case 108:
					key = 37;
					break;
				case 109:
					key = 153;
					break;
				case 110:
					key = 136;
					break;
				case 111:
					key = 231;
					break;
				case 112:
					key = 96;
					break;
				case 113:
					key = 111;
					break;
				case 114:
					key = 80;
					break;
				case 115:
					key = 143;
					break;
				case 116:
					key = 109;
					break;
				case 117:
					key = 113;
					break;
				case 118:
					key = 251;
					break;
				case 119:
					key = 67;
					break;
				case 120:
					key = 84;
					break;
				case 121:
					key = 138;
					break;
				case 122:
					key = 70;
					break;
				case 123:
					key = 89;
					break;
				case 124:
					key = 249;
					break;
				case 125:
					key = 238;
					break;
				case 126:
					key = 9;
					break;
				case 127:
					key = 213;
					break;
				case 128:
					key = 90;
					break;
				case 129:
					key = 6;
					break;
				case 130:
					key = 17;
					break;
				case 131:
					key = 147;
					break;
				case 132:
					key = 4;
					break;
				case 133:
					key = 198;
					break;
				case 134:
					key = 95;
					break;
				case 135:
					key = 45;
					break;
				case 136:
					key = 167;
					break;
				case 137:
					key = 234;
					break;
				case 138:
					key = 130;
					break;
				case 139:
					key = 23;
					break;
				case 140:
					key = 172;
					break;
				case 141:
					key = 11;
					break;
				case 142:
					key = 124;
					break;
				case 143:
					key = 99;
					break;
				case 144:
					key = 74;
					break;
				case 145:
					key = 242;
					break;
				case 146:
					key = 35;
					break;
				case 147:
					key = 117;
					break;
				case 148:
					key = 162;
					break;
				case 149:
					key = 209;
					break;
				case 150:
					key = 54;
					break;
				case 151:
					key = 85;
					break;
				case 152:
					key = 206;
					break;
				case 153:
					key = 91;
					break;
				case 154:
					key = 132;
					break;
				case 155:
					key = 140;
					break;
				case 156:
					key = 68;
					break;
				case 157:
					key = 55;
					break;
				case 158:
					key = 144;
					break;
				case 159:
					key = 179;
					break;
				case 160:
					key = 246;
					break;
				case 161:
					key = 224;
					break;
				case 162:
					key = 102;
					break;
				case 163:
					key = 181;
					break;
				case 164:
					key = 135;
					break;
				case 165:
					key = 243;
					break;
				case 166:
					key = 207;
					break;
				case 167:
					key = 46;
					break;
				case 168:
					key = 127;
					break;
				case 169:
					key = 177;
					break;
				case 170:
					key = 192;
					break;
				case 171:
					key = 200;
					break;
				case 172:
					key = 43;
					break;
				case 173:
					key = 216;
					break;
				case 174:
					key = 47;
					break;
				case 175:
					key = 19;
					break;
				case 176:
					key = 76;
					break;
				case 177:
					key = 48;
					break;
				case 178:
					key = 219;
					break;
				case 179:
					key = 66;
					break;
				case 180:
					key = 36;
					break;
				case 181:
					key = 168;
					break;
				case 182:
					key = 233;
					break;
				case 183:
					key = 212;
					break;
				case 184:
					key = 201;
					break;
				case 185:
					key = 189;
					break;
				case 186:
					key = 128;
					break;
				case 187:
					key = 86;
					break;
				case 188:
					key = 58;
					break;
				case 189:
					key = 205;
					break;
				case 190:
					key = 236;
					break;
				case 191:
					key = 142;
					break;
				case 192:
					key = 108;
					break;
				case 193:
					key = 184;
					break;
				case 194:
					key = 51;
					break;
				case 195:
					key = 211;
					break;
				case 196:
					key = 170;
					break;
				case 197:
					key = 100;
					break;
				case 198:
					key = 217;
					break;
				case 199:
					key = 255;
					break;
				case 200:
					key = 149;
					break;
				case 201:
					key = 245;
					break;
				case 202:
					key = 50;
					break;
				case 203:
					key = 159;
					break;
				case 204:
					key = 40;
					break;
				case 205:
					key = 1;
					break;
				case 206:
					key = 25;
					break;
				case 207:
					key = 235;
					break;
				case 208:
					key = 62;
					break;
				case 209:
					key = 16;
					break;
				case 210:
					key = 152;
					break;
				case 211:
					key = 15;
					break;
				case 212:
					key = 8;
					break;
				case 213:
					key = 32;
					break;
				case 214:
					key = 104;
					break;
				case 215:
					key = 72;
					break;
				case 216:
					key = 232;
					break;
				case 217:
					key = 116;
					break;
				case 218:
					key = 158;
					break;
				case 219:
					key = 199;
					break;
				case 220:
					key = 63;
					break;
				case 221:
					key = 75;
					break;
				case 222:
					key = 20;
					break;
				case 223:
					key = 137;
					break;
				case 224:
					key = 222;
					break;
				case 225:
					key = 2;
					break;
				case 226:
					key = 155;
					break;
				case 227:
					key = 156;
					break;
				case 228:
					key = 83;
					break;
				case 229:
					key = 139;
					break;
				case 230:
					key = 223;
					break;
				case 231:
					key = 49;
					break;
				case 232:
					key = 29;
					break;
				case 233:
					key = 73;
					break;
				case 234:
					key = 218;
					break;
				case 235:
					key = 141;
					break;
				case 236:
					key = 173;
					break;
				case 237:
					key = 148;
					break;
				case 238:
					key = 120;
					break;
				case 239:
					key = 237;
					break;
				case 240:
					key = 33;
					break;
				case 241:
					key = 123;
					break;
				case 242:
					key = 77;
					break;
				case 243:
					key = 253;
					break;
				case 244:
					key = 221;
					break;
				case 245:
					key = 78;
					break;
				case 246:
					key = 150;
					break;
				case 247:
					key = 226;
					break;
				case 248:
					key = 3;
					break;
				case 249:
					key = 254;
					break;
				case 250:
					key = 22;
					break;
				case 251:
					key = 239;
					break;
				case 252:
					key = 228;
					break;
				case 253:
					key = 60;
					break;
				case 254:
					key = 118;
					break;
				default:
					key = 126;
					break;
			}

			// The seed's low byte minus the key, wrapped into the range 0 to 255, starts the key
			// for even positions.
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}

			// The seed's second byte minus the key, wrapped the same way, starts the key for odd
			// positions.
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// Even and odd positions keep separate running keys; after each character is XORed,
			// its key is rotated right by 3 within a byte and mixed with the decoded character, so
			// each output depends on all earlier ones of the same parity.
			for (int index = 0; index < chars.length; index++) {
				char current = chars[index];
				if (index % 2 == 0) {
					chars[index] = (char) (current ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
				} else {
					chars[index] = (char) (current ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
				}
			}

			// The result is interned, so equal decoded strings share one instance.
			decodedStrings[slot] = new String(chars).intern();
		}

		return decodedStrings[slot];
	}
}
