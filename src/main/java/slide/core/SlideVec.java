/*
 * Immutable 3D vector of doubles used for positions, velocities and slide directions.
 */
package slide.core;

public record SlideVec(double x, double y, double z) {
	public static final SlideVec ZERO = new SlideVec(0.0, 0.0, 0.0);

	public SlideVec subtract(SlideVec other) {
		return new SlideVec(x - other.x, y - other.y, z - other.z);
	}

	public SlideVec add(double addX, double addY, double addZ) {
		return new SlideVec(x + addX, y + addY, z + addZ);
	}

	public SlideVec scale(double scale) {
		return new SlideVec(x * scale, y * scale, z * scale);
	}

	public double length() {
		return Math.sqrt(lengthSqr());
	}

	public double lengthSqr() {
		return x * x + y * y + z * z;
	}

	/**
	 * Returns ZERO for near-zero vectors instead of dividing by a tiny length.
	 */
	public SlideVec normalize() {
		double length = length();
		if (length < 1.0E-8) {
			return ZERO;
		}
		return scale(1.0 / length);
	}
}
