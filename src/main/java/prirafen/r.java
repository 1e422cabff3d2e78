package prirafen;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.Hashtable;

// World reader: VRML97 text into nodes and values
class r implements Constants {

	private StreamTokenizer t;
	private Hashtable<String, Node> d = new Hashtable<>(); // DEF names

	r(byte b[]) {
		t = new StreamTokenizer(new CharByteStream(b));
		t.commentChar('#');
		t.wordChars('_', '_');
		t.whitespaceChars(',', ',');
	}

	// reads the whole world: a Group whose children are the top-level nodes
	Node a() throws IOException {
		Node x = new Node();
		x.type = GROUP_NODE;
		x.fields[CHILDREN] = new FieldValue();
		e(x.fields[CHILDREN], StreamTokenizer.TT_EOF);
		return x;
	}

	// reads one field value: a list in [ ], or numbers, a string, TRUE / FALSE, a node or NULL
	private FieldValue b() throws IOException {
		FieldValue x = new FieldValue();
		if (t.nextToken() == '[') e(x, ']');
		else {
			t.pushBack();
			e(x, 0);
		}
		x.number = x.numbers.length > 0 ? x.numbers[0] : 0;
		return x;
	}

	// reads items into x up to the token y, or one item (numbers that follow each other) when y is 0
	private void e(FieldValue x, int y) throws IOException {
		int i = 0;
		while (t.nextToken() != y && t.ttype != StreamTokenizer.TT_EOF) {
			if (t.ttype == StreamTokenizer.TT_NUMBER) {
				if (i == x.numbers.length) x.numbers = Arrays.copyOf(x.numbers, 2 * i + 8);
				x.numbers[i++] = (float) t.nval;
			}
			else if (t.ttype == '"') {
				x.strings = Arrays.copyOf(x.strings, x.strings.length + 1);
				x.strings[x.strings.length - 1] = t.sval;
			}
			else if ("TRUE".equals(t.sval) || "FALSE".equals(t.sval)) x.isTrue = t.sval.equals("TRUE");
			else if (!h()) {
				Node z = d();
				if (z != null) {
					x.nodes = Arrays.copyOf(x.nodes, x.nodes.length + 1);
					x.nodes[x.nodes.length - 1] = z;
				}
			}
			if (y == 0) {
				boolean g = t.ttype == StreamTokenizer.TT_NUMBER;
				t.nextToken();
				t.pushBack();
				if (!g || t.ttype != StreamTokenizer.TT_NUMBER) break;
			}
		}
		x.numbers = Arrays.copyOf(x.numbers, i);
	}

	// reads a node from its first word: DEF name Type { fields }, USE name or NULL
	private Node d() throws IOException {
		String w = t.sval;
		if ("NULL".equals(w)) return null;
		if ("USE".equals(w)) {
			t.nextToken();
			return d.get(t.sval);
		}
		String f = null;
		if ("DEF".equals(w)) {
			t.nextToken();
			f = t.sval;
			t.nextToken();
			w = t.sval;
		}
		Node x = new Node();
		for (x.type = TYPE_NAMES.length; --x.type > 0 && !TYPE_NAMES[x.type].equals(w); );
		if (x.type == 0) throw new IOException("unknown node type " + w + " in line " + t.lineno());
		if (f != null) d.put(f, x);
		t.nextToken(); // {
		while (t.nextToken() != '}' && t.ttype != StreamTokenizer.TT_EOF) {
			if (h()) continue;
			int i = c(x.type, t.sval);
			FieldValue y = b();
			if (i >= 0) x.fields[i] = y;
		}
		return x;
	}

	// reads and drops ROUTE a.b TO c.d
	private boolean h() throws IOException {
		if (!"ROUTE".equals(t.sval)) return false;
		for (int i = 0; i < 3; i++) t.nextToken();
		return true;
	}

	// field id of the name s in a node of type x: its index in cn, searched from the slot that
	// belongs to the type for the names that cn repeats (point, keyValue, value_changed), or -1
	static int c(int x, String s) {
		int o = x == TEXTURE_COORDINATE_NODE ? TEXTURE_COORDINATE_POINT : x >= COLOR_INTERPOLATOR_NODE && x <= SCALAR_INTERPOLATOR_NODE ? KEY_VALUE + 2 * (x - COLOR_INTERPOLATOR_NODE) : 0;
		for (int i = 0; i < FIELD_NAMES.length; i++)
			if (FIELD_NAMES[(o + i) % FIELD_NAMES.length].equals(s)) return (o + i) % FIELD_NAMES.length;
		return -1;
	}

}
