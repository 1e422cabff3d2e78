package prirafen;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.Hashtable;

// World reader: VRML97 text into nodes and values
class WorldReader implements Constants {

	private StreamTokenizer tokens;
	private Hashtable<String, Node> defined = new Hashtable<>(); // DEF names

	WorldReader(byte text[]) {
		tokens = new StreamTokenizer(new CharByteStream(text));
		// '#' comments run to the end of the line, which also skips the #VRML header.
		tokens.commentChar('#');
		// Makes names like value_changed one word.
		tokens.wordChars('_', '_');
		// Commas separate like spaces, as in "-1 -1 0, 1 -1 0".
		tokens.whitespaceChars(',', ',');
	}

	// reads the whole world: a Group whose children are the top-level nodes
	Node read() throws IOException {
		Node world = new Node();
		world.type = GROUP_NODE;
		world.fields[CHILDREN] = new FieldValue();
		readItems(world.fields[CHILDREN], StreamTokenizer.TT_EOF);
		return world;
	}

	// reads one field value: a list in [ ], or numbers, a string, TRUE / FALSE, a node or NULL
	private FieldValue readValue() throws IOException {
		FieldValue value = new FieldValue();
		// A value not starting with '[' is pushed back and read as a single item.
		if (tokens.nextToken() == '[') readItems(value, ']');
		else {
			tokens.pushBack();
			readItems(value, 0);
		}
		value.number = value.numbers.length > 0 ? value.numbers[0] : 0;
		return value;
	}

	// reads items into value up to the token end, or one item (numbers that follow each other)
	// when end is 0
	private void readItems(FieldValue value, int end) throws IOException {
		int count = 0;
		// Stops at the end token or at EOF; an unclosed list just ends at EOF.
		while (tokens.nextToken() != end && tokens.ttype != StreamTokenizer.TT_EOF) {
			if (tokens.ttype == StreamTokenizer.TT_NUMBER) {
				if (count == value.numbers.length) value.numbers = Arrays.copyOf(value.numbers, 2 * count + 8);
				value.numbers[count++] = (float) tokens.nval;
			}
			else if (tokens.ttype == '"') {
				value.strings = Arrays.copyOf(value.strings, value.strings.length + 1);
				value.strings[value.strings.length - 1] = tokens.sval;
			}
			else if ("TRUE".equals(tokens.sval) || "FALSE".equals(tokens.sval)) value.isTrue = tokens.sval.equals("TRUE");
			else if (!skipRoute()) {
				Node node = readNode();
				if (node != null) {
					value.nodes = Arrays.copyOf(value.nodes, value.nodes.length + 1);
					value.nodes[value.nodes.length - 1] = node;
				}
			}
			// With end 0, the reader peeks after each item. It goes on only from a number to a
			// number, so "translation 1 2 3" takes three numbers and stops before the next field
			// name.
			if (end == 0) {
				boolean number = tokens.ttype == StreamTokenizer.TT_NUMBER;
				tokens.nextToken();
				tokens.pushBack();
				if (!number || tokens.ttype != StreamTokenizer.TT_NUMBER) break;
			}
		}
		value.numbers = Arrays.copyOf(value.numbers, count);
	}

	// reads a node from its first word: DEF name Type { fields }, USE name or NULL
	private Node readNode() throws IOException {
		String word = tokens.sval;
		if ("NULL".equals(word)) return null;
		if ("USE".equals(word)) {
			tokens.nextToken();
			// USE gives the DEF'd node itself, shared. An undefined name gives null, which
			// readItems drops.
			return defined.get(tokens.sval);
		}
		String name = null;
		if ("DEF".equals(word)) {
			tokens.nextToken();
			name = tokens.sval;
			tokens.nextToken();
			word = tokens.sval;
		}
		Node node = new Node();
		// Searches down from the last name and stops at 0, so slot 0 never matches and type 0
		// means unknown.
		for (node.type = TYPE_NAMES.length; --node.type > 0 && !TYPE_NAMES[node.type].equals(word); );
		// An unknown type aborts the whole read.
		if (node.type == 0) throw new IOException("unknown node type " + word + " in line " + tokens.lineno());
		// A later DEF of the same name replaces the earlier one for the USEs that follow.
		if (name != null) defined.put(name, node);
		// The '{' is skipped unchecked.
		tokens.nextToken(); // {
		while (tokens.nextToken() != '}' && tokens.ttype != StreamTokenizer.TT_EOF) {
			if (skipRoute()) continue;
			int field = fieldId(node.type, tokens.sval);
			FieldValue value = readValue();
			// Unknown field names are still read through, so parsing carries on.
			if (field >= 0) node.fields[field] = value;
		}
		return node;
	}

	// reads and drops ROUTE a.b TO c.d
	private boolean skipRoute() throws IOException {
		if (!"ROUTE".equals(tokens.sval)) return false;
		// a.b, TO and c.d are three tokens, since '.' continues a word.
		for (int i = 0; i < 3; i++) tokens.nextToken();
		return true;
	}

	// field id of the name in a node of the type: its index in FIELD_NAMES, searched from the slot
	// that belongs to the type for the names that FIELD_NAMES repeats (point, keyValue,
	// value_changed), or -1
	static int fieldId(int type, String name) {
		// For Scalar (0x1d) the search starts at 0x3d + 2 * 4 = 0x45, so keyValue is 0x45 and
		// value_changed 0x46. The index wraps, so names before the start, like key, are still
		// found. Other types start at 0 and get the first occurrence.
		int from = type == TEXTURE_COORDINATE_NODE ? TEXTURE_COORDINATE_POINT
			: type >= COLOR_INTERPOLATOR_NODE && type <= SCALAR_INTERPOLATOR_NODE ? KEY_VALUE + 2 * (type - COLOR_INTERPOLATOR_NODE) : 0;
		for (int i = 0; i < FIELD_NAMES.length; i++)
			if (FIELD_NAMES[(from + i) % FIELD_NAMES.length].equals(name)) return (from + i) % FIELD_NAMES.length;
		return -1;
	}

}
