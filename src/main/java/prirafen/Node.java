package prirafen;

// A node of the world: its type and its field values
class Node {

	int type;                          // type id, index in Constants.TYPE_NAMES
	// field values by field id, index in Constants.FIELD_NAMES
	FieldValue fields[] = new FieldValue[Constants.FIELD_NAMES.length];
	FieldValue fieldOfView, headlight; // of a bound Viewpoint, of a bound NavigationInfo
	int texture[];                     // ImageTexture: {slot, allOpaque} once loaded, {} when it can't be

	// node i of field f, or null
	Node node(int f, int i) {
		return fields[f] != null && i >= 0 && i < fields[f].nodes.length ? fields[f].nodes[i] : null;
	}

	// numbers of field f
	float[] numbers(int f) {
		return fields[f] == null ? new float[0] : fields[f].numbers;
	}

	// number i of field f, or x when the world doesn't give it
	float number(int f, int i, float x) {
		return fields[f] != null && i < fields[f].numbers.length ? fields[f].numbers[i] : x;
	}

}
