package prirafen;

import java.util.Arrays;

//   SceneRenderer - scene renderer: the triangles of the collected shapes, in eye space and lit

class SceneRenderer implements Constants {

	private prirafen3d s;

	SceneRenderer(prirafen3d x) {
		s = x;
	}

	// M takes world positions to eye space, N world directions; makes the vertices and triangles
	// of each collected Shape whose geometry is an IndexedFaceSet
	void buildTriangles(float M[], float N[]) {
		prirafen3d x = s;
		if (x.firstTriangles.length <= x.shapeCount) x.firstTriangles = new int[x.shapeCount + 1];
		for (int i = 0; i < x.shapeCount; i++) {
			x.firstTriangles[i] = x.triangleCount;
			Node y = x.shapes[i].node(GEOMETRY, 0);
			if (y == null || y.type != INDEXED_FACE_SET_NODE) continue;
			float w[] = x.shapeMatrices[i];
			Node pn = y.node(COORD, 0), tn = y.node(TEX_COORD, 0);
			float pt[] = pn == null ? new float[0] : pn.numbers(POINT), tp[] = tn == null ? null : tn.numbers(TEXTURE_COORDINATE_POINT);
			float ix[] = y.numbers(COORD_INDEX), tx[] = y.numbers(TEX_COORD_INDEX).length > 0 ? y.numbers(TEX_COORD_INDEX) : ix;
			boolean cw = y.fields[CCW] == null || y.fields[CCW].isTrue, so = y.fields[SOLID] == null || y.fields[SOLID].isTrue;
			for (int j = 0; j < ix.length; j++) {
				int k = j, f = x.vertexCount;
				while (j < ix.length && ix[j] >= 0) j++;
				if (j - k < 3) continue;
				// the face's normal from its first three corners, in world then in eye space
				float p0[] = transform(w, pt, (int) ix[k], 1), p1[] = transform(w, pt, (int) ix[k + 1], 1), p2[] = transform(w, pt, (int) ix[k + 2], 1);
				float e[] = new float[3];
				for (int h = 0; h < 3; h++)
					e[h] = (p1[(h + 1) % 3] - p0[(h + 1) % 3]) * (p2[(h + 2) % 3] - p0[(h + 2) % 3])
						- (p1[(h + 2) % 3] - p0[(h + 2) % 3]) * (p2[(h + 1) % 3] - p0[(h + 1) % 3]);
				e = transform(N, e, 0, 0);
				normalize(e);
				float d = 0;
				for (int h = 0; h < 4 * x.lightCount; h += 4) {
					float o = -(e[0] * x.lights[h] + e[1] * x.lights[h + 1] + e[2] * x.lights[h + 2]);
					if (!cw) o = -o;
					if (!so) o = Math.abs(o);
					d += x.lights[h + 3] * Math.max(0, o);
				}
				for (int h = k; h < j; h++) {
					if (x.vertexCount == x.vertices.length) x.vertices = Arrays.copyOf(x.vertices, 2 * x.vertexCount);
					Vertex q = x.vertices[x.vertexCount] == null ? x.vertices[x.vertexCount] = new Vertex() : x.vertices[x.vertexCount];
					x.vertexCount++;
					float z[] = transform(M, transform(w, pt, (int) ix[h], 1), 0, 1);
					q.x = z[0];
					q.y = z[1];
					q.z = z[2];
					q.light = Math.min(1, d);
					q.s = tp == null ? 0 : tp[2 * (int) tx[h]];
					q.t = tp == null ? 0 : 1 - tp[2 * (int) tx[h] + 1];
				}
				for (int h = f + 1; h + 1 < x.vertexCount; h++) {
					if (3 * x.triangleCount + 3 > x.triangles.length) x.triangles = Arrays.copyOf(x.triangles, 2 * x.triangles.length);
					x.triangles[3 * x.triangleCount] = f;
					x.triangles[3 * x.triangleCount + 1] = h;
					x.triangles[3 * x.triangleCount + 2] = h + 1;
					x.triangleCount++;
				}
			}
		}
		x.firstTriangles[x.shapeCount] = x.triangleCount;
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
