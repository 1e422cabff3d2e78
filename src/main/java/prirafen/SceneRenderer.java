/*
 * Turns the shapes that prirafen3d collected into eye-space vertices and triangles, with one light
 * factor per face summed over the viewer's directional lights. It appends to the viewer's vertices
 * and triangles and advances their counts without resetting them. It records each shape's triangle
 * range in firstTriangles, which drawShapes reads. It reads shapeCount, shapeMatrices and lights,
 * so those must be filled for the frame first.
 */
package prirafen;

import java.util.Arrays;

//   SceneRenderer - scene renderer: the triangles of the collected shapes, in eye space and lit

class SceneRenderer implements Constants {

	private prirafen3d viewer;

	SceneRenderer(prirafen3d viewer) {
		this.viewer = viewer;
	}

	// toEye takes world positions to eye space, directionsToEye world directions; makes the
	// vertices and triangles of each collected Shape whose geometry is an IndexedFaceSet
	void buildTriangles(float toEye[], float directionsToEye[]) {
		// The array needs shapeCount + 1 entries, the last closing the final shape's range; a
		// longer array from an earlier frame is kept.
		if (viewer.firstTriangles.length <= viewer.shapeCount) viewer.firstTriangles = new int[viewer.shapeCount + 1];
		for (int i = 0; i < viewer.shapeCount; i++) {
			// This is set before the geometry check, so a shape without an IndexedFaceSet gets an
			// empty range, its start equal to the next one's.
			viewer.firstTriangles[i] = viewer.triangleCount;
			Node geometry = viewer.shapes[i].node(GEOMETRY, 0);
			if (geometry == null || geometry.type != INDEXED_FACE_SET_NODE) continue;
			float matrix[] = viewer.shapeMatrices[i];
			Node coord = geometry.node(COORD, 0), texCoord = geometry.node(TEX_COORD, 0);
			float points[] = coord == null ? new float[0] : coord.numbers(POINT), texPoints[] = texCoord == null ? null : texCoord.numbers(TEXTURE_COORDINATE_POINT);
			float coordIndex[] = geometry.numbers(COORD_INDEX), texCoordIndex[] = geometry.numbers(TEX_COORD_INDEX).length > 0 ? geometry.numbers(TEX_COORD_INDEX) : coordIndex;
			boolean ccw = geometry.fields[CCW] == null || geometry.fields[CCW].isTrue, solid = geometry.fields[SOLID] == null || geometry.fields[SOLID].isTrue;
			// Faces end at a negative index or at the end of coordIndex; the while leaves j on the
			// -1, and the loop's j++ steps past it. For example, [0 1 2 3 -1 4 5 -1] gives one
			// face 0..3 and skips 4 5, which has only two corners.
			for (int j = 0; j < coordIndex.length; j++) {
				int start = j, firstVertex = viewer.vertexCount;
				while (j < coordIndex.length && coordIndex[j] >= 0) j++;
				if (j - start < 3) continue;
				// the face's normal from its first three corners, in world then in eye space
				float p0[] = transform(matrix, points, (int) coordIndex[start], 1), p1[] = transform(matrix, points, (int) coordIndex[start + 1], 1), p2[] = transform(matrix, points, (int) coordIndex[start + 2], 1);
				float normal[] = new float[3];
				// This is the cross product (p1 - p0) x (p2 - p0); h = 0 gives the x part from the
				// y and z differences.
				for (int h = 0; h < 3; h++)
					normal[h] = (p1[(h + 1) % 3] - p0[(h + 1) % 3]) * (p2[(h + 2) % 3] - p0[(h + 2) % 3])
						- (p1[(h + 2) % 3] - p0[(h + 2) % 3]) * (p2[(h + 1) % 3] - p0[(h + 1) % 3]);
				// o = 0 leaves out translation, and the result is normalized afterwards since the
				// matrices may scale.
				normal = transform(directionsToEye, normal, 0, 0);
				normalize(normal);
				float light = 0;
				for (int h = 0; h < 4 * viewer.lightCount; h += 4) {
					// lights hold the direction the light travels, so a normal pointing against it
					// faces the light: normal 0 0 1 with direction 0 0 -1 gives facing 1.
					float facing = -(normal[0] * viewer.lights[h] + normal[1] * viewer.lights[h + 1] + normal[2] * viewer.lights[h + 2]);
					if (!ccw) facing = -facing;
					if (!solid) facing = Math.abs(facing);
					light += viewer.lights[h + 3] * Math.max(0, facing);
				}
				for (int h = start; h < j; h++) {
					if (viewer.vertexCount == viewer.vertices.length) viewer.vertices = Arrays.copyOf(viewer.vertices, 2 * viewer.vertexCount);
					Vertex vertex = viewer.vertices[viewer.vertexCount] == null ? viewer.vertices[viewer.vertexCount] = new Vertex() : viewer.vertices[viewer.vertexCount];
					viewer.vertexCount++;
					float eye[] = transform(toEye, transform(matrix, points, (int) coordIndex[h], 1), 0, 1);
					vertex.x = eye[0];
					vertex.y = eye[1];
					vertex.z = eye[2];
					vertex.light = Math.min(1, light);
					vertex.s = texPoints == null ? 0 : texPoints[2 * (int) texCoordIndex[h]];
					// t = 1 - v, so v 1 becomes t 0 and v 0 becomes t 1.
					vertex.t = texPoints == null ? 0 : 1 - texPoints[2 * (int) texCoordIndex[h] + 1];
				}
				// The face is split as a fan from its first vertex, so n corners give n - 2
				// triangles; vertices 10..13 give 10 11 12 and 10 12 13.
				for (int h = firstVertex + 1; h + 1 < viewer.vertexCount; h++) {
					if (3 * viewer.triangleCount + 3 > viewer.triangles.length) viewer.triangles = Arrays.copyOf(viewer.triangles, 2 * viewer.triangles.length);
					viewer.triangles[3 * viewer.triangleCount] = firstVertex;
					viewer.triangles[3 * viewer.triangleCount + 1] = h;
					viewer.triangles[3 * viewer.triangleCount + 2] = h + 1;
					viewer.triangleCount++;
				}
			}
		}
		viewer.firstTriangles[viewer.shapeCount] = viewer.triangleCount;
	}

	// the point (o = 1) or direction (o = 0) at p[3 i] taken through the 3x4 matrix q
	static float[] transform(float q[], float p[], int i, float o) {
		float z[] = new float[3];
		for (int h = 0; h < 3; h++)
			z[h] = q[4 * h] * p[3 * i] + q[4 * h + 1] * p[3 * i + 1] + q[4 * h + 2] * p[3 * i + 2] + o * q[4 * h + 3];
		return z;
	}

	// scales e to length 1
	static void normalize(float e[]) {
		float d = (float) Math.sqrt(e[0] * e[0] + e[1] * e[1] + e[2] * e[2]);
		for (int h = 0; h < 3; h++) e[h] /= d;
	}

}
