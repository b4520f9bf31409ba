import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
	private static c a;
	private static byte[] a_2;
	private static int g;
	private static AppTHQindi a_3;
	private static Object a_4 = new Object();
	private static Graphics a_5;
	private static int h;
	private static int i;
	private static int j;
	private static int k;
	private static int[] a_6 = new int[72];
	private static int l;
	private static final int[] b = new int[16];
	private static int m;
	protected static final Object[] a_7 = new Object[19];
	private static b[] a_8 = new b[19];
	private static a[] a_9 = new a[1];
	private static boolean[] a_10 = { false, true, false };
	private static boolean a_11;
	private static boolean b_2;
	private static int[] c = { 0, 1, 0 };
	private static int[] d = { 0, 1, 0 };
	private static boolean[] b_3 = new boolean[3];
	private static int n = 1;
	private static int o = 2;
	private static int p = 3;
	private static String[] a_12 = new String[134];
	private static final int[] f_3 = new int[134];
	private static String a_13;
	private static int[] h_2;
	private static byte[] b_4;
	private static DataInputStream a_14;
	private static int q;
	private static int r;
	private static int s;
	private static int[] i_2;
	private static boolean d_2;
	private static boolean e_3;
	private static boolean f_4;
	private static byte[][] a_16;
	private static byte[][] b_5;
	private static byte[][] c_3;
	private static Image[] a_17;
	private static byte[] c_4;
	private static int t;
	private static boolean i_3;
	private static byte[] d_3;
	private static int u;
	private static int v;
	private static boolean j_2;
	private static byte[][] f_5;
	private static int z;
	private static int[] k_2;
	private static String c_7;
	private static int bs;

	private static boolean b(int id) {
		return a_8[id] != null && (b_4(7, id, 0) & q) != 0;
	}

	private static final a a_4(int id) {
		// a_9 holds one entry, so only that one is checked.
		for (int pass = 0; pass < 1; pass++) {
			a entry;
			b owner;
			if ((entry = a_9[0]) != null && entry.a_4() != null && (owner = entry.a_4()).bD == id && entry.b())
				return entry;
		}
		return null;
	}

	private static final void a(boolean active, int slot) {
		// Enabling restores the value saved on the last disable, or 1 if none was saved; disabling
		// saves it and zeroes the slot.
		if (active != a_10[slot])
			if ((a_10[slot] = active) == true) {
				if (d[slot] != 0)
					c[slot] = d[slot];
				else
					c[slot] = 1;
				if (slot != 0)
					for (int pass = 0; pass < 1; pass++) {
						b owner;
						if (a_9[0] != null && a_9[0].a_4() != null && (owner = a_9[0].a_4()).bF == slot) {
							a_9[0].a();
							b_3[slot] = true;
						}
					}
			} else {
				d[slot] = c[slot];
				c[slot] = 0;
				// Slot 0 has no entry to notify, so it takes this branch instead.
				if (slot == 0) {
					a_2(4, 63, 0, 0);
					return;
				}
				for (int pass = 0; pass < 1; pass++) {
					b owner;
					if (a_9[0] != null && a_9[0].a_4() != null && (owner = a_9[0].a_4()).bF == slot) {
						a_9[0].a(false);
						b_3[slot] = false;
					}
				}
			}
	}

	private static String getString(int id) {
		if (id < 0)
			return null;
		return a_12[id];
	}

	private static String a_5(int id) {
		// String ids for this lookup start at 20.
		return a_12[id + 20];
	}

	// Reads the string table header and records where each string's length field lies.
	private static void j() {
		try {
			DataInputStream dataInputStream = new DataInputStream(
					a_3.getClass().getResourceAsStream(new StringBuffer().append('/').append(c_7).toString()));
			dataInputStream.readUnsignedByte();
			dataInputStream.readUnsignedByte();
			dataInputStream.readUnsignedByte();
			int count = dataInputStream.readUnsignedShort();
			// Three header bytes and the two-byte count come first, so the first entry starts at
			// byte 5.
			int position = 5;
			for (int entry = 0; entry < count; entry++) {
				int id = dataInputStream.readUnsignedShort();
				position += 2;
				// Stores the offset of the length field, never below 7, so zero in f_3 means the
				// id is absent from the table.
				f_3[id] = position;
				int length = dataInputStream.readUnsignedShort();
				dataInputStream.skipBytes(length);
				position += length + 2;
			}
			dataInputStream.close();
		} catch (Exception e) {
		}
	}

	// Drops strings outside the current mask and counts the ones still to be read.
	private static int b() {
		// Strings outside the mask are released; missing counts only ids that have an offset.
		int missing = 0;
		for (int id = 0; id < 134; id++)
			if ((b_4(5, id, 0) & q) != 0) {
				if (a_12[id] == null && f_3[id] != 0)
					missing++;
			} else
				a_12[id] = null;
		return missing;
	}

	private static void k() {
		if (a_14 == null) {
			a_14 = new DataInputStream(
					a_3.getClass().getResourceAsStream(new StringBuffer().append('/').append(c_7).toString()));
			// Restarts at stream offset 0; r is set to -1 so m() lands on the first id in the mask
			// that has an offset.
			s = 0;
			r = -1;
			m();
		}
	}

	// Reads the next missing string; returns true once the table is finished.
	private static boolean i_2() {
		boolean loaded = false;
		while (r < 134 && !loaded)
			try {
				// s must equal the stream position here; the skip only moves forward, so
				// length-field offsets must grow as the id grows, the order in which m() visits
				// them.
				a_14.skipBytes(f_3[r] - s);
				int length = a_14.readUnsignedShort();
				if (a_12[r] == null) {
					a_12[r] = a_14.readUTF();
					h_2[1]++;
					loaded = true;
				} else
					a_14.skipBytes(length);
				// The body of length bytes holds a readUTF record with its own two-byte prefix, so
				// the next position is the offset, plus two, plus that length.
				s = f_3[r] + 2 + length;
				m();
			} catch (Exception e) {
			}
		if (r == 134) {
			try {
				a_14.close();
			} catch (Exception e) {
			}
			a_14 = null;
			return true;
		}
		return false;
	}

	// Checks every string against the limits in "/$check" and collects the ones that do not fit.
	private static void l() {
		// A second call clears the report and returns, so the check alternates with c(true).
		if (a_13 != null) {
			a_13 = null;
			c(true);
			return;
		}
		// Loads every string with an all-ones mask for the check, then restores the caller's mask
		// and reloads, dropping the extra strings again.
		int savedMask = q;
		q = -1;
		b();
		k();
		while (!i_2())
			;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			DataInputStream dataInputStream = new DataInputStream(a_3.getClass().getResourceAsStream("/$check"));
			short id = dataInputStream.readShort();
			while (id != -1) {
				int maxWidth = dataInputStream.readUnsignedShort();
				int maxHeight = dataInputStream.readUnsignedShort();
				int fontId = dataInputStream.readUnsignedByte();
				int altFontId = dataInputStream.readUnsignedByte();
				byte mode = dataInputStream.readByte();
				boolean wrapped = mode == 1;
				boolean singleLine = mode == 2;
				String string = getString(id);
				if (string != null) {
					int result;
					if (f_5[fontId][0] == 1 && a(string, fontId))
						result = o;
					else if (f_5[altFontId][0] == 1 && a(string, altFontId))
						result = o;
					else {
						int fontHeight = j(fontId);
						if (wrapped) {
							if (a(string, maxWidth, altFontId, fontId))
								result = a(maxWidth, maxHeight, string, altFontId, fontId) > maxHeight ? n : 0;
							else
								result = p;
						} else if (singleLine) {
							if (a(string, maxWidth, altFontId, fontId))
								result = fontHeight > maxHeight ? n : 0;
							else
								result = p;
						} else {
							byte[] record;
							int height = f_5[fontId][0] == 1 ? g((record = f_5[fontId])[7]) - record[6] : fontHeight;
							int width = a(fontId, string);
							// A limit of zero means that dimension is not checked.
							if ((width > maxWidth && maxWidth > 0) || (height > maxHeight && maxHeight > 0))
								result = n;
							else
								result = 0;
						}
					}
					// Each failing string is reported as "id:code", where n marks an overflow, o a
					// font match and p a string that cannot be broken within the width.
					if (result != 0) {
						if (stringBuffer.length() != 0)
							stringBuffer.append(", ");
						stringBuffer.append(id);
						stringBuffer.append(':');
						stringBuffer.append(result);
					}
				}
				id = dataInputStream.readShort();
			}
			dataInputStream.close();
			System.gc();
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		q = savedMask;
		b();
		k();
		while (!i_2())
			;
		a_13 = stringBuffer.toString();
	}

	private static void a(Graphics graphics, int width, int height) {
		if (a_13 != null)
			if (a_13.length() > 0) {
				graphics.setColor(16711680);
				f(graphics, 0, 0, width, height);
				graphics.setColor(16777215);
				int length = a_13.length();
				Font font = graphics.getFont();
				int start = 0;
				int line = 0;
				int lineHeight = font.getHeight();
				while (start < length) {
					int count = length - start;
					int lineLength;
					measure: {
						int indexOf;
						if ((indexOf = a_13.indexOf(32, start)) >= 0) {
							// Adds whole words while the line still fits; count keeps the trailing
							// space, and a remainder with no space is drawn on one line.
							while (font.substringWidth(a_13, start, indexOf - start) < width && indexOf < length) {
								count = indexOf - start + 1;
								if ((indexOf = a_13.indexOf(32, indexOf + 1)) < 0) {
									indexOf = length;
									if (font.substringWidth(a_13, start, indexOf - start) < width) {
										lineLength = length - start;
										break measure;
									}
								}
							}
						}
						lineLength = count;
					}
					graphics.drawSubstring(a_13, start, lineLength, 0, line * lineHeight, 0);
					start += lineLength;
					line++;
				}
			} else {
				// An empty report draws a green bar over the top half instead of text.
				graphics.setColor(65280);
				f(graphics, 0, 0, width, height >> 1);
			}
	}

	private static void m() {
		r++;
		while (r < 134 && ((b_4(5, r, 0) & q) == 0 || f_3[r] == 0))
			r++;
	}

	private static final boolean a(String str, int maxWidth, int altFontId, int fontId) {
		int length = str.length();
		int position = 0;
		int state = -1;
		int fitted;
		while (position < length && (fitted = a(state = b(state, str, position, altFontId, fontId), maxWidth, str,
				position)) != 0 && (position += fitted) < length) {
			char charAt = str.charAt(position - 1);
			// Every break between fitted chunks must fall after a space, hyphen, soft hyphen (173)
			// or '|'; any other break fails the whole string.
			if (charAt != ' ' && charAt != '-' && charAt != 173 && charAt != '|')
				return false;
		}
		return true;
	}

	// Replaces "\\uXXXX" escapes with the characters they stand for.
	private static String a_6(String str) {
		int last = -2;
		StringBuffer stringBuffer = new StringBuffer();
		if (str != null) {
			int indexOf = str.indexOf("\\u");
			int length = str.length();
			while (indexOf < length && indexOf >= 0) {
				if (indexOf > 0)
					stringBuffer.append(str.substring(last >= 0 ? last + 6 : 0, indexOf));
				stringBuffer.append(String.valueOf(
						(char) Short.parseShort(str.substring(indexOf + 2, indexOf + 6).trim(), 16)));
				last = indexOf;
				indexOf = str.indexOf("\\u", indexOf + 1);
			}
			if (last >= 0)
				stringBuffer.append(str.substring(last + 6));
			else if (last == -2)
				stringBuffer.append(str);
		}
		return stringBuffer.toString();
	}

	private static int abs(int value) {
		return value < 0 ? -value : value;
	}

	static final int max(int first, int second) {
		return first > second ? first : second;
	}

	static final int min(int first, int second) {
		return first < second ? first : second;
	}

	private static int a_7(int value, int low, int high) {
		if (value < low)
			return low;
		if (value > high)
			return high;
		return value;
	}

	// Integer square root.
	private static int a_8(int value) {
		int root = 0;
		// Starting at 4^14, the result is the exact floor root for values below 2^30; a_8(10) is
		// 3.
		for (int bit = 268435456; bit != 0; bit >>= 2) {
			int trial = root + bit;
			root >>= 1;
			if (trial <= value) {
				value -= trial;
				root += bit;
			}
		}
		return root;
	}

	private static int b_2(int bound) {
		return abs(e.s()) % bound;
	}

	// Replaces the placeholder "{<number>}" whose number matches with the given text.
	private static void a(StringBuffer stringBuffer, int number, String str) {
		for (int start = 0; start < stringBuffer.length(); start++)
			if (stringBuffer.charAt(start) == '{') {
				int value = 0;
				int pos = start + 1;
				while (pos < start + 4 && pos < stringBuffer.length()) {
					int digit;
					if ((digit = stringBuffer.charAt(pos) - 48) < 0 || digit >= 10) {
						// 48 + 77 is '}', so this matches a closed placeholder of up to three
						// digits, e.g. "{12}" for number 12.
						if (digit == 77 && value == number) {
							stringBuffer.delete(start, ++pos);
							stringBuffer.insert(start, str);
							// Moves past the inserted text so it is never scanned for
							// placeholders.
							start += str.length() - 1;
						}
						break;
					}
					value = value * 10 + digit;
					pos++;
				}
			}
	}

	// Returns the comma separated field with the given index.
	private static String a(String str, int field, char ch) {
		int length = str.length();
		int start = 0;
		while (start < length - 1) {
			int end;
			if ((end = str.indexOf(44, start)) == -1)
				end = length;
			if (field == 0)
				return str.substring(start, end);
			start = end + 1;
			field--;
		}
		return null;
	}

	private static int c(int value) {
		int count = 0;
		// The loop ends when the bit shifts past bit 31, so all 32 bits are counted.
		for (int bit = 1; bit != 0; bit <<= 1)
			if ((value & bit) != 0)
				count++;
		return count;
	}

	private static int d_2(int keys) {
		// Opposite keys pressed together cancel to 0.
		return ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
	}

	private static int e_3(int keys) {
		return ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1);
	}

	private static long a(int high, int low) {
		// The low word is masked so a negative low does not fill the high half; a(1, -1) is
		// 0x1FFFFFFFF.
		return ((long) high) << 32 | low & 0xFFFFFFFFL;
	}

	private static int c(long packed) {
		if (packed == 0L)
			return 0;
		int x = (int) (packed >> 32);
		int y = (int) packed;
		int absY = y < 0 ? -y : y;
		int angle = x >= 0 ? 64 - m(d(x - absY, x + absY)) : 192 - m(d(x + absY, absY - x));
		// A turn is 512 steps, and negative y mirrors the angle; the zero vector returns 0.
		if (y < 0)
			angle = 512 - angle;
		return angle;
	}

	private static int a_9(String path) {
		int read = 0;
		try {
			DataInputStream dataInputStream = new DataInputStream(a_3.getClass().getResourceAsStream(path));
			// A single read may fill only part of b_4; the count read is returned, or 0 on
			// failure.
			read = dataInputStream.read(b_4);
			dataInputStream.close();
		} catch (Exception e) {
		}
		return read;
	}

	private static int a(DataInputStream dataInputStream, byte[] buffer, int offset, int length) throws IOException {
		dataInputStream.readFully(buffer, offset, length);
		return length;
	}

	private static void a(Graphics graphics, int sprite, int x, int y) {
		a(graphics, sprite, x, y, 0);
	}

	private static void a(Graphics graphics, int sprite, int x, int y, int flags) {
		a(graphics, sprite, a_16[sprite], x, y, flags);
	}

	private static int f_4(int sprite) {
		return a_16[sprite][6] & 0xFF;
	}

	private static int g(int sprite) {
		return a_16[sprite][7] & 0xFF;
	}

	private static Image a_10(int sprite, int frame) {
		int imageIndex = a_11(sprite, frame);
		return a_17[imageIndex];
	}

	private static void n() {
		try {
			DataInputStream dataInputStream = new DataInputStream(a_3.getClass().getResourceAsStream("/outfits"));
			dataInputStream.skipBytes(3);
			t = dataInputStream.readUnsignedShort();
			b_5 = new byte[t][];
			c_4 = new byte[t];
			a_17 = new Image[t];
			for (int image = 0; image < t; image++) {
				byte[] header = new byte[6];
				// Only bytes 2 to 4 come from the file; 0, 1 and 5 are filled from the sprite info
				// below.
				a(dataInputStream, header, 2, 3);
				b_5[image] = header;
			}
			int spriteCount = dataInputStream.readUnsignedShort();
			for (int sprite = 0; sprite < spriteCount; sprite++) {
				byte[] info = new byte[9];
				a(dataInputStream, info, 0, 9);
				int partCount = dataInputStream.readByte() & 0xFF;
				byte[] parts = new byte[partCount << 2];
				a(dataInputStream, parts, 0, partCount << 2);
				int frameCount = dataInputStream.readUnsignedShort();
				byte[] frames = new byte[frameCount << 1];
				a(dataInputStream, frames, 0, frameCount << 1);
				// Layout: 9 info bytes, part count, 4 bytes per part, 2-byte frame count, 2 bytes
				// per frame; 3 parts and 2 frames give 28 bytes.
				byte[] record = new byte[10 + (partCount << 2) + 2 + (frameCount << 1)];
				a_16[sprite] = record;
				System.arraycopy(info, 0, record, 0, 9);
				record[9] = (byte) partCount;
				System.arraycopy(parts, 0, record, 10, partCount << 2);
				record[10 + (partCount << 2)] = (byte) (frameCount >> 8);
				record[10 + (partCount << 2) + 1] = (byte) frameCount;
				System.arraycopy(frames, 0, record, 10 + (partCount << 2) + 2, frameCount << 1);
				int count = i(sprite);
				for (int frame = 0; frame < count; frame++) {
					int imageIndex = a_11(sprite, frame);
					b_5[imageIndex][0] = info[0];
					b_5[imageIndex][1] = info[1];
					b_5[imageIndex][5] = info[8];
				}
			}
			int paletteCount = dataInputStream.readUnsignedShort();
			c_3 = new byte[paletteCount][];
			for (int palette = 0; palette < paletteCount; palette++) {
				int size = dataInputStream.readUnsignedShort() * 3;
				byte[] colors = new byte[size];
				a(dataInputStream, colors, 0, size);
				c_3[palette] = colors;
			}
			dataInputStream.close();
		} catch (Exception e) {
		}
	}

	private static boolean j_2() {
		boolean loaded;
		// Stops after one image is created, so loading can be spread over several calls.
		for (loaded = false; r < t && !loaded;)
			loaded = k_2();
		if (r == t) {
			try {
				a_14.close();
			} catch (Exception e) {
			}
			a_14 = null;
			return true;
		}
		return false;
	}

	// Decodes the next image; returns true when an image was created.
	private static boolean k_2() {
		boolean loaded = false;
		try {
			if (a_14 == null)
				(a_14 = new DataInputStream(a_3.getClass().getResourceAsStream("/images"))).skipBytes(5);
			int key = h(r);
			// When the pixel source changes and no image of the previous source was built, its
			// block is still unread and must be skipped to stay aligned.
			if (r != 0 && key != h(r - 1)) {
				j_2 = false;
				if (i_3) {
					u = a_14.readUnsignedShort();
					v = a_14.readUnsignedShort();
					a_14.skipBytes(u * v);
				}
				i_3 = true;
			}
			// A run of images with the same key shares one pixel block, which is decoded again
			// with each image's own palette and transform.
			boolean reuse = c(key, r);
			if (c_4[r] == 1 && a_17[r] == null) {
				i_3 = false;
				byte[] header;
				int palette = ((header = b_5[r])[0] & 0xFF) << 8 | header[1] & 0xFF;
				int transform = header[2] & 0xFF;
				if (!reuse) {
					u = a_14.readUnsignedShort();
					v = a_14.readUnsignedShort();
					j_2 = true;
					d_3 = b_4;
					a(a_14, d_3, 0, u * v);
				}
				byte[] colors = c_3[palette];
				Image createRGBImage = null;
				// A nonzero value here leaves the slot null but still counts it as loaded.
				if ((header[5] & 0xFF) <= 0) {
					int width = u;
					int height = v;
					boolean rotated = a(k_2, d_3, width, height, colors, null, transform);
					// A rotating transform swaps the output width and height.
					createRGBImage = Image.createRGBImage(k_2, rotated ? height : width, rotated ? width : height,
							true);
				}
				Image image = createRGBImage;
				h_2[1]++;
				a_17[r] = image;
				loaded = true;
			}
		} catch (Exception e) {
		}
		// Advances on every call, even after an exception, so a failing image is skipped rather
		// than retried.
		r++;
		return loaded;
	}

	// True when the pixels already read belong to this image's source and were used for an earlier image.
	private static boolean c(int key, int index) {
		return j_2 && index > 0 && key == h(index - 1)
				&& ((a_17[index - 1] != null) || c(key, index - 1));
	}

	private static int h(int index) {
		byte[] header;
		return ((header = b_5[index])[3] & 0xFF) << 8 | header[4] & 0xFF;
	}

	private static int i(int sprite) {
		byte[] record;
		int offset = 10 + (((record = a_16[sprite])[9] & 0xFF) << 2);
		return (record[offset] & 0xFF) << 8 | record[offset + 1] & 0xFF;
	}

	private static int a_11(int sprite, int frame) {
		byte[] record;
		int offset = 10 + (((record = a_16[sprite])[9] & 0xFF) << 2);
		// The frame wraps modulo the frame count; with 2 frames, frame 5 reads entry 1.
		int entry = offset + 2 + (frame % ((record[offset] & 0xFF) << 8 | record[offset + 1] & 0xFF) << 1);
		return (record[entry] & 0xFF) << 8 | record[entry + 1] & 0xFF;
	}
}
