package prirafen;

// A node of the world: its type and its field values
class n {

	int a;                       // type id, index in Constants.TYPE_NAMES
	v b[] = new v[Constants.FIELD_NAMES.length];  // field values by field id, index in Constants.FIELD_NAMES
	v W, C;                      // fieldOfView of a bound Viewpoint, headlight of a bound NavigationInfo
	int d[];                     // ImageTexture: {slot, allOpaque} once loaded, {} when it can't be

	// node i of field f, or null
	n a(int f, int i) {
		return b[f] != null && i >= 0 && i < b[f].n.length ? b[f].n[i] : null;
	}

	// numbers of field f
	float[] a(int f) {
		return b[f] == null ? new float[0] : b[f].f;
	}

	// number i of field f, or x when the world doesn't give it
	float a(int f, int i, float x) {
		return b[f] != null && i < b[f].f.length ? b[f].f[i] : x;
	}

}
