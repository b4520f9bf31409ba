import java.io.DataInputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {

	static int f_2 = 60;

	private static c a;

	private static Display display;

	private static int g;

	private static AppTHQindi a_3;

	private static Object a_4 = new Object();

	private static Graphics a_5;

	private static int h;

	private static int i;

	private static int j;

	private static int[] a_6 = new int[72];

	private static int l;

	private static final int[] b = new int[16];

	private static int m;

	private static a[] a_9 = new a[1];

	private static int[] c = {0, 1, 0};

	private static int[] d = {0, 1, 0};

	private static boolean[] b_3 = new boolean[3];

	private static int n = 1;

	private static int o = 2;

	private static byte[] b_4;

	private static DataInputStream a_14;

	private static long a_15;

	private static byte[][] a_16;

	private static byte[][] b_5;

	private static byte[] c_4;

	private static int v;

	private static byte[][] e_4;

	private static byte[][] f_5;

	private static byte[][] g_4;

	private static int x;

	private static int[][] a_20;

	private static int[] j_3;

	private static int B;

	private static char a_23;

	private static int H;

	private static int I;

	private static int J;

	private static int K;

	private static Thread[] a_24;

	private static Image[] b_9;

	private static int N;

	private static volatile int O;

	private static byte[][] h_4;

	private static int[] l_2;

	private static final e a_25;

	private static int P;

	private static int[] m_2;

	private static int[] n_2;

	private static int R;

	private static int W;

	private static int Y;

	private static StringBuffer a_27;

	private static int aa;

	private static int ab;

	private static byte[] h_5;

	private static int bs;

	// Measures how many characters of s, starting at start, fit on one line of maxWidth pixels.
	// Inline tags are written as {x}; '|' ends a line.
	static final int a(int font, int maxWidth, String s, int start) {
		int length;
		if ((length = s.length()) >= 1 && start < length) {
			int breakPos = -1;
			int lineEnded = 0;
			int pos = start;
			int kerning = 0;
			a_16(s, start - 2);
			// When an {i} tag is in effect, the measured width starts at 24, the same indent the
			// drawing code adds to x.
			int width = 'i' == a_23 ? 24 : 0;
			while (lineEnded == 0 && width < maxWidth && pos < length) {
				char ch;
				if ((ch = s.charAt(pos)) == '{') {
					pos++;
					for (; ch != '}' && pos < length; pos++) {
						if ((ch = s.charAt(pos)) == 't') {
							// A {t} tag moves the width to the next multiple of 24 and always
							// moves it forward: 30 becomes 48, and 48 becomes 72.
							width = (width / 24 + 1) * 24;
						}
					}
					continue;
				}
				// Kerning from the previous character is added before this one's width. It is used
				// only when f_5[font][0] is 1.
				int prevWidth = width + kerning;
				kerning = f_5[font][0] == 1 ? d(font, ch) : 0;
				width = prevWidth + a(font, ch);
				if (ch != ' ' && ch != '\t') {
					// A hyphen is a break point only after a visible character, not after a space
					// or a closing tag brace.
					if (pos > 0 && ch == '-' && width < maxWidth) {
						char prev;
						if ((prev = s.charAt(pos - 1)) != ' ' && prev != '}') {
							breakPos = pos;
							if (width > H) {
								H = width;
							}
						}
						pos++;
						continue;
					}
					if (ch == '\u00ad' && width < maxWidth) {
						breakPos = pos;
						if (width > H) {
							H = width;
						}
						pos++;
						// A soft hyphen takes no width unless the line is broken on it.
						width -= a(font, ch) + kerning;
						continue;
					}
					if (ch == '|') {
						lineEnded = 1;
						pos++;
						continue;
					}
					// The character is taken only while the line still fits; once the width
					// reaches maxWidth, the loop ends without it.
					if (0 < width && width < maxWidth) {
						pos++;
					}
					continue;
				}
				if (pos < length - 1) {
					char next;
					// A space before a digit is a break point only when the character before the
					// space is not a digit, so a digit group split by a space stays on one line.
					if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
						char prev;
						if (pos > 0 && ((prev = s.charAt(pos - 1)) < '0' || prev > '9')) {
							breakPos = pos;
							if (width > H) {
								H = width;
							}
						}
					} else if (next != ':' && next != '?' && next != '!') {
						breakPos = pos;
						if (width > H) {
							H = width;
						}
					}
				} else {
					breakPos = pos;
					if (width > H) {
						H = width;
					}
				}
				pos++;
			}
			skipSpaces: {
				// When the scan stopped on a space, the line keeps its own end and does not fall
				// back to breakPos.
				if (lineEnded == 0 && pos < length) {
					char ch;
					if ((ch = s.charAt(pos)) == ' ' || ch == '\t') {
						while (true) {
							if (ch != ' ' && ch != '\t' || pos >= length) {
								break skipSpaces;
							}
							ch = s.charAt(pos);
							pos++;
						}
					}
					if (breakPos > -1) {
						// Otherwise the line moves back to just after the last break point. With
						// no break point, the word is cut where the width ran out.
						pos = breakPos + 1;
					}
				}
			}
			// H holds the widest line measured so far and only grows. Widths at or over maxWidth
			// never count.
			if (width < maxWidth && width > H) {
				H = width;
			}
			// This returns 0 for an empty string or when start is past the end.
			return pos - start;
		}
		return 0;
	}

	// Draws lineCount lines of s whose lengths are stored in lineLengths, starting at firstLine.
	static final void a(Graphics graphics, int unused, int y, String s, int start, short[] lineLengths, int charLimit,
			int firstLine, int lineCount, int headingFont, int normalFont, int anchor, boolean softHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLength = lineLengths[firstLine + line];
			a_16(s, pos + lineLength - 2);
			font = b(font, s, pos, headingFont, normalFont);
			int level;
			a(graphics, font, s, pos, lineLength, charLimit, 0, y, anchor, softHyphens,
					a((level = AppTHQindi.l) < 6 ? a(0, 0, 240, 320)
							: a(a_6[level - 6], a_6[level - 5], a_6[level - 2], a_6[level - 1])));
			y += j(font);
			pos += lineLength;
		}
	}

	// Picks the heading font for lines that begin with {h}, otherwise the normal font.
	static final int b(int font, String s, int pos, int headingFont, int normalFont) {
		int length = s.length();
		// A negative font means this is the first line drawn. The code scans back to the last '|'
		// to see whether this paragraph began with {h}.
		if (font < 0) {
			if (length - pos > 2) {
				char next = s.charAt(pos + 1);
				char afterNext = s.charAt(pos + 2);
				for (int k = pos; k >= 0; k--) {
					char ch;
					if ((ch = s.charAt(k)) == '{' && next == 'h' && afterNext == '}'
							&& (k == 0 || s.charAt(k - 1) == '|')) {
						return headingFont;
					}
					if (ch == '|') {
						return normalFont;
					}
					afterNext = next;
					next = ch;
				}
			}
			return normalFont;
		}
		// A line that continues a paragraph keeps the font of the previous line. Only a line that
		// starts after '|' is checked again.
		if (pos > 0 && s.charAt(pos - 1) != '|') {
			return font;
		}
		if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
			return headingFont;
		}
		return normalFont;
	}

	// Returns the position of the tag {tag} between from and end, or -1.
	static final int a(String s, char tag, int from, int end) {
		// The check against end - 2 keeps the whole three-character tag before end. The next
		// search starts after that tag.
		for (int brace = s.indexOf('{', from); brace >= from && brace < end - 2; brace = s.indexOf('{', brace + 3)) {
			if (s.charAt(brace + 1) == tag && s.charAt(brace + 2) == '}') {
				return brace;
			}
		}
		return -1;
	}

	// Tells whether s holds a soft hyphen.
	static final boolean a_15(String s) {
		if (s.indexOf('\u00ad') >= 0) {
			return true;
		}
		return false;
	}

	// Draws one line, handling the alignment tags and {t} tab stops; text after {r} is drawn right-aligned.
	private static final void a(Graphics graphics, int font, String s, int start, int length, int charLimit, int x,
			int y, int anchor, boolean softHyphens, int areaWidth) {
		int measureLength = length;
		if (charLimit >= 0) {
			length = charLimit;
		}
		char ch;
		// Trailing spaces, tabs and '|' are never drawn.
		for (; length > 0 && ((ch = s.charAt(start + length - 1)) == ' ' || ch == '\t' || ch == '|'); length--) {}
		if (softHyphens) {
			StringBuffer buffer = new StringBuffer();
			for (int k = 0; k < length; k++) {
				char c1;
				if ((c1 = s.charAt(start + k)) == '\u00ad') {
					// Soft hyphens are dropped, except on the last character, which is drawn as
					// '-'.
					if (k == length - 1) {
						buffer.append('-');
					}
				} else {
					buffer.append(c1);
				}
			}
			s = buffer.toString();
			start = 0;
			measureLength = length = s.length();
		}
		int end = start + length;
		int rightTag;
		if ((rightTag = a(s, 'r', start, end)) >= start) {
			// Drawing here stops after {r}. The rest is drawn by the call at the bottom, anchored
			// with 24 (Graphics.RIGHT | Graphics.TOP) at x = areaWidth.
			end = rightTag + 3;
		}
		if (a_23 != '\0') {
			if (a_23 == 'c') {
				// {c} sets HCENTER and clears LEFT and RIGHT. Any other tag sets LEFT and clears
				// HCENTER and RIGHT.
				anchor = (anchor | 1) & ~0xc;
			} else {
				anchor = (anchor | 4) & ~9;
				if (a_23 == 'i') {
					int indexOf = s.indexOf("{i}", start);
					boolean tagInLine = start < indexOf && indexOf < start + length && s.charAt(indexOf - 1) != '}';
					// The line is indented by 24 unless {i} lies inside this line and does not
					// directly follow another tag.
					if (!tagInLine) {
						x += 24;
					}
				}
			}
		}
		if ((anchor & 1) != 0) {
			// Centering is done by hand: x moves by half the free width, then the text is drawn
			// left-anchored. For an area 240 wide and text 100 wide, x grows by 70.
			x += (areaWidth - a(font, s, start, measureLength)) >> 1;
			anchor = (anchor & ~1) | 4;
		} else if ((anchor & 8) != 0) {
			x += areaWidth;
		}
		int segmentStart = start;
		for (int brace = s.indexOf('{', segmentStart); brace >= 0 && brace < end; brace = s.indexOf('{', segmentStart)) {
			x += a(font, graphics, s, segmentStart, brace - segmentStart, x, y, anchor);
			if ((segmentStart = s.indexOf('}', segmentStart)) < 0 || segmentStart >= end) {
				segmentStart = end;
				break;
			}
			// Only {t} moves x. Every other tag is skipped without drawing.
			if (s.charAt(segmentStart - 1) == 't') {
				x = (x / 24 + 1) * 24;
			}
			segmentStart++;
		}
		a(font, graphics, s, segmentStart, end - segmentStart, x, y, anchor);
		if (end < start + length) {
			a(graphics, font, s, end, length + start - end, charLimit, 0, y, 24, softHyphens, areaWidth);
		}
	}

	// Finds the alignment tag ({l}, {c} or {i}) in effect at the given position.
	private static final void a_16(String s, int from) {
		// The scan goes backward, so a '|' met first means no alignment tag is in effect.
		for (int k = from; k >= 0; k--) {
			char ch;
			if ((ch = s.charAt(k)) == '|') {
				a_23 = '\0';
				return;
			}
			char tag;
			if (ch == '}' && k > 1 && s.charAt(k - 2) == '{'
					&& ((tag = s.charAt(k - 1)) == 'l' || tag == 'c' || tag == 'i')) {
				a_23 = tag;
				return;
			}
		}
		a_23 = '\0';
	}

	// Current value of the option shown on page P.
	private static int d() {
		switch (P) {
			case 9:
				return I;
			case 12:
				return I;
			case 23:
				return K;
			case 30:
				return J;
			default:
				return l_2[P];
		}
	}

	private static void l_2(int value) {
		int oldValue = d();
		switch (P) {
			case 9:
				I = value;
				break;
			case 12:
				I = value;
				break;
			case 23:
				K = value;
				break;
			case 30:
				J = value;
				break;
			default:
				l_2[P] = value;
				// Only options kept in l_2 call c(false). v() runs only when the value actually
				// changed.
				c(false);
				break;
		}
		if (value != oldValue) {
			v();
		}
	}

	// Number of choices of the option shown on page P.
	private static int e() {
		switch (P) {
			case 9:
				return 3;
			case 12:
				return 3;
			case 23:
				return B;
			case 30:
				return 16;
			default:
				return R;
		}
	}

	// Label of a choice of the option shown on page P.
	private static String c_4(int choice) {
		switch (P) {
			case 9:
				return getString(choice + 104);
			case 12:
				return getString(choice + 104);
			case 23:
				{
					String[] names = new String[B];
					for (int k = 0; k < B; k++) {
						names[k] = b_5(k);
					}
					return names[choice];
				}
			case 30:
				{
					d(getString(109));
					a(a_27, 0, Integer.toString(choice + 1));
					return a_27.toString();
				}
			default:
				return a_5(n_2[choice]);
		}
	}

	public final void run() {
		int index = -1;
		// A thread that holds no slot in a_24 returns at once.
		synchronized (a_24) {
			Thread thread = Thread.currentThread();
			for (int k = 0; k < 4; k++) {
				if (a_24[k] == thread) {
					index = k;
					break;
				}
			}
			if (index == -1) {
				return;
			}
		}
		try {
			switch (index) {
				case 2:
					{
						// loading thread
						try {
							Thread.sleep(500L);
						} catch (Exception ignored) {}
						o();
						n();
						a(new f(0), 0, 4504136511914145L, 1, 0, 15);
						a(new f(2), 1, 4785632963330188L, 1, 0, 15);
						f item = new f(1);
						item.g(true);
						item.ab = true;
						item.aa = true;
						a(item, 2, 4504136511914145L, 1, 0, -128);
						i();
						j();
						// The loop sleeps until g_4() passes 8900. After that, h_5(67) runs under
						// a_4.
						for (int wait = 9000 - g_4(); wait >= 100; wait = 9000 - g_4()) {
							try {
								Thread.sleep(wait);
							} catch (Exception ignored) {}
						}
						synchronized (a_4) {
							h_5(67);
						}
						break;
					}
				case 3:
					// main loop
					while (!e_4(3)) {
						long frameStart = e.a();
						synchronized (a_4) {
							N++;
							if (m != 0) {
								for (int k = m - 1; k >= 0; k--) {
									int arg;
									// Each event packs its type in the top 4 bits and an argument
									// in bits 22 to 27. The value 63 stands for -1.
									if ((arg = (b[k] & 0xfc00000) >> 22) == 63) {
										arg = -1;
									}
									switch ((b[k] & 0xf0000000) >> 28) {
										case 2:
											b(k, 2, arg);
											break;
										case 5:
											b(k, 2, -1);
											b(k, 5, arg);
											break;
										case 7:
											b(k, -1, -1);
											break;
										default:
											break;
									}
								}
								int count = m;
								for (int k = 0; k < count; k++) {
									switch ((b[k] & 0xf0000000) >> 28) {
										case 2:
											// A type 2 event stays queued until a() returns true
											// for it.
											if (a(b[k])) {
												b[k] = 0;
											}
											break;
										case 5:
											e(b[k]);
											b[k] = 0;
											break;
										case 7:
											h();
											b[k] = 0;
											break;
										default:
											break;
									}
								}
								// drop the handled events and close the gaps
								int remaining = m;
								// Compaction keeps the queue order. Afterwards m counts the
								// nonzero events left.
								m = 0;
								for (int k = 0; k < remaining; k++) {
									if (b[k] == 0) {
										for (int next = k + 1; next < remaining; next++) {
											b[next - 1] = b[next];
										}
										b[remaining - 1] = 0;
										remaining--;
										k--;
									} else {
										m++;
									}
								}
							}
							for (int k = 0; k < 1; k++) {
								a panel;
								if ((panel = a_9[0]) != null && panel.a != null && panel.c() && panel.a.Y) {
									int bF = panel.a.bF;
									int bD = panel.a.bD;
									int panelValue = panel.e;
									e(a_3(bF + 4, bD, 0, 0));
									a(a_3(bF + 1, bD, panelValue, 0));
								}
								if (panel != null) {
									panel.b();
								}
							}
							// b_3 is cleared once per frame, after the events are handled.
							for (int k = 0; k < 3; k++) {
								b_3[k] = false;
							}
						}
						long frameEnd;
						int elapsed = (int) ((frameEnd = e.a()) - frameStart);
						a.W();
						// The frame takes at least f_2 ms and always waits at least 10 ms. With
						// f_2 = 60, 45 ms of work gives a 15 ms wait and 70 ms gives 10 ms.
						int delay = max(10, f_2 - elapsed);
						do {
							Thread.yield();
						} while (e.a() - frameEnd < delay);
					}
					break;
				default:
					break;
			}
		} catch (Exception ignored) {}
		synchronized (a_24) {
			// The slot is cleared only if this thread still owns it, so a thread that replaced it
			// keeps it.
			if (!e_4(index)) {
				m_2(index);
			}
		}
	}

	// Tells whether the calling thread no longer owns the given thread slot.
	private static boolean e_4(int slot) {
		boolean stopped;
		synchronized (a_24) {
			// This is also true after m_2 clears the slot, which is how destroyApp stops the main
			// loop.
			stopped = a_24[slot] != Thread.currentThread();
		}
		return stopped;
	}

	private static void m_2(int slot) {
		synchronized (a_24) {
			a_24[slot] = null;
		}
	}

	private static void n(int slot) {
		Thread thread = new Thread(a_3);
		thread.setPriority(1);
		synchronized (a_24) {
			// The thread is stored before it starts, so run() finds its slot.
			a_24[slot] = thread;
		}
		thread.start();
	}

	protected void destroyApp(boolean unconditional) {
		synchronized (a_4) {
			a_25.stop();
			m_2(3);
			// On page 28, h() and g() are skipped.
			if (P == 28) {
				return;
			}
			h();
			g();
			return;
		}
	}

	protected void startApp() {
		synchronized (a_4) {
			// O guards against a second setup when startApp is called again.
			if (O == 0) {
				O = 2;
				a_3 = this;
				display = Display.getDisplay(this);
				a = new c();
				a_9("/db");
				// unpack the integer tables of the database
				int pos = 3;
				byte tableCount = b_4[pos++];
				a_20 = new int[tableCount][];
				j_3 = new int[tableCount];
				for (int table = 0; table < tableCount; table++) {
					byte columns = b_4[pos++];
					byte[] widths = new byte[columns];
					for (int column = 0; column < columns; column++) {
						widths[column] = b_4[pos++];
					}
					int rows = (b_4[pos++] & 0xff) << 8 | b_4[pos++] & 0xff;
					int[] values = new int[rows * columns];
					int valueIndex = 0;
					for (int row = 0; row < rows; row++) {
						for (int column = 0; column < columns; column++) {
							int value = 0;
							for (int byteIndex = 0; byteIndex < widths[column]; byteIndex++) {
								int shifted = value << 8;
								int next = b_4[pos++];
								// Only the first byte of a value keeps its sign. A 2-byte value
								// 0xFF 0x38 reads as -200.
								if (byteIndex > 0) {
									next &= 0xff;
								}
								value = shifted | next;
							}
							values[valueIndex++] = value;
						}
					}
					a_20[table] = values;
					j_3[table] = columns;
				}
				b(true);
				display.setCurrent(a);
				b_9 = new Image[3];
				for (int k = 0; k < 3; k++) {
					b_9[k] = a_14(new StringBuffer().append("/splash").append(k + 1).append(".png").toString());
				}
				x();
				// preset bytes of the h_4 records
				h_4[6][0] = 2;
				h_4[7][1] = 1;
				h_4[7][2] = -96;
				h_4[7][4] = 37;
				h_4[7][6] = 1;
				h_4[8][0] = 48;
				h_4[9][1] = 5;
				h_4[10][1] = 4;
				h_4[11][1] = 17;
				h_4[11][3] = -52;
				h_4[11][4] = 98;
				h_4[11][5] = -112;
				h_4[12][1] = 5;
				h_4[14][1] = 4;
				h_4[15][0] = 1;
				h_4[15][1] = 4;
				h_4[16][0] = 2;
				h_4[17][0] = 48;
				h_4[19][1] = 4;
				h_4[20][1] = 4;
				h_4[20][2] = 80;
				h_4[21][1] = 4;
				h_4[21][2] = 80;
				h_4[22][1] = 5;
				h_4[22][4] = -124;
				h_4[22][5] = 3;
				h_4[23][1] = 5;
				h_4[27][0] = 2;
				h_4[29][1] = 4;
				h_4[30][1] = 5;
				h_4[31][1] = 4;
				h_4[31][2] = 1;
				h_4[32][0] = 48;
				h_4[34][0] = 2;
				h_4[37][1] = 4;
				h_4[37][2] = 32;
				h_4[40][0] = 2;
				h_4[42][2] = 2;
				h_4[43][0] = 2;
				h_4[46][0] = 2;
				h_4[47][0] = 48;
				h_4[49][0] = 2;
				h_4[50][1] = 5;
				h_4[50][5] = 12;
				h_4[54][0] = 80;
				h_4[57][1] = 84;
				h_4[57][3] = 2;
				h_4[59][1] = 5;
				h_4[59][3] = 48;
				h_4[60][0] = 48;
				h_4[61][0] = 2;
				h_4[61][1] = 4;
				h_4[64][2] = 2;
				h_4[65][0] = 2;
				h_4[68][0] = 2;
				h_4[70][0] = 2;
				h_4[71][3] = 1;
				h_4[72][3] = 1;
				h_4[73][0] = 48;
				h_4[74][0] = 2;
				h_4[76][1] = 64;
				h_4[78][7] = 48;
				a(56, false);
			}
		}
	}
}
