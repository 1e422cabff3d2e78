package prirafen;

// A node of the world: its type and its field values
class Node {

	int type;                          // type id, index in Constants.TYPE_NAMES
	// field values by field id, index in Constants.FIELD_NAMES
	FieldValue fields[] = new FieldValue[Constants.FIELD_NAMES.length];
	/**
	 * Set only on the bound nodes, by init, which fills in their defaults first.
	 */
	FieldValue fieldOfView, headlight; // of a bound Viewpoint, of a bound NavigationInfo
	int texture[];                     // ImageTexture: {slot, allOpaque} once loaded, {} when it can't be

	// node i of the field, or null
	Node node(int field, int i) {
		// A negative i gives null, as a Switch with whichChoice -1 does.
		return fields[field] != null && i >= 0 && i < fields[field].nodes.length ? fields[field].nodes[i] : null;
	}

	// numbers of the field
	float[] numbers(int field) {
		// An absent field gives an empty array, never null.
		return fields[field] == null ? new float[0] : fields[field].numbers;
	}

	// number i of the field, or fallback when the world doesn't give it
	float number(int field, int i, float fallback) {
		return fields[field] != null && i < fields[field].numbers.length ? fields[field].numbers[i] : fallback;
	}

}
