package prirafen;

// One vertex as the renderer draws it
class Vertex {

	float x, y, z;  // eye-space position
	/**
	 * The sum of the lights, capped at 1 by SceneRenderer.
	 */
	float light;    // light factor 0..1
	float s, t;     // texture coordinates

}
