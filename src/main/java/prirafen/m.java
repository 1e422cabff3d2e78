package prirafen;

// One vertex as the renderer draws it
class m {

	float a, b, c;  // eye-space position
	float d;        // light factor 0..1
	float k, l;     // texture coordinates

}
