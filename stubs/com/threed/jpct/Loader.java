// Stand-in for jPCT-AE's com.threed.jpct.Loader (the library is not served by any registry).
// loadTextFile reads text as jPCT does. jPCT's own serialized-model format cannot be read here:
// loadSerializedObject(Array) read instead a plain text mesh, the vertex and face lines of the
// OBJ format ("v x y z", "f a b c ..." with 1-based vertex numbers, "a/b/c" forms allowed, faces
// of more than three corners split into a fan); "o" lines start a new object for the array form,
// other lines are skipped. Each object is built (its center computed).
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Loader {
	/** The whole stream as UTF-8 text, line endings unchanged. */
	public static String loadTextFile(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object3D loadSerializedObject(InputStream in) {
		return load(in, false)[0];
	}

	public static Object3D[] loadSerializedObjectArray(InputStream in) {
		return load(in, true);
	}

	private static Object3D[] load(InputStream in, boolean split) {
		List<SimpleVector> vertices = new ArrayList<SimpleVector>();
		List<Object3D> objects = new ArrayList<Object3D>();
		Object3D current = new Object3D(0);
		objects.add(current);
		for (String line : loadTextFile(in).split("\r?\n")) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("v")) {
				vertices.add(new SimpleVector(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])));
			} else if (w[0].equals("f")) {
				for (int i = 3; i < w.length; i++) {
					current.addTriangle(corner(vertices, w[1]), corner(vertices, w[i - 1]), corner(vertices, w[i]));
				}
			} else if (w[0].equals("o") && split && current.getMesh().getTriangleCount() > 0) {
				current = new Object3D(0);
				objects.add(current);
			}
		}
		for (Object3D o : objects) {
			o.build();
		}
		return objects.toArray(new Object3D[objects.size()]);
	}

	private static SimpleVector corner(List<SimpleVector> vertices, String ref) {
		return vertices.get(Integer.parseInt(ref.split("/")[0]) - 1);
	}
}
