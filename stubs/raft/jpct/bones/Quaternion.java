// Stand-in for raft.jpct.bones.Quaternion of the Bones animation library for jPCT (not served by
// any registry). Only the members the project calls: set and slerp.
package raft.jpct.bones;

public class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w = 1;

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	/**
	 * Spherical interpolation from src (t = 0) to dest (t = 1), taking the shorter way (dest
	 * negated when the dot product is below 0); linear when the two are close. The result is not
	 * normalised. Stored in this, which is returned.
	 */
	public Quaternion slerp(Quaternion src, Quaternion dest, float t) {
		if (src.x == dest.x && src.y == dest.y && src.z == dest.z && src.w == dest.w) {
			return set(src.x, src.y, src.z, src.w);
		}
		double dot = src.x * dest.x + src.y * dest.y + src.z * dest.z + src.w * dest.w;
		float sign = 1;
		if (dot < 0) {
			dot = -dot;
			sign = -1;
		}
		double s0 = 1 - t;
		double s1 = t;
		if (1 - dot > 0.1) {
			double theta = Math.acos(dot);
			double sinTheta = Math.sin(theta);
			s0 = Math.sin((1 - t) * theta) / sinTheta;
			s1 = Math.sin(t * theta) / sinTheta;
		}
		s1 *= sign;
		return set((float) (s0 * src.x + s1 * dest.x), (float) (s0 * src.y + s1 * dest.y),
				(float) (s0 * src.z + s1 * dest.z), (float) (s0 * src.w + s1 * dest.w));
	}
}
