/**
 * 3x4 affine matrix of floats: m00..m22 hold rotation and scale, and m03, m13, m23 hold
 * translation. Each rotation multiplies the whole matrix from the left, so it also rotates
 * everything built before it, translation included.
 */
public final class Transform {
	// transformation matrix
	/** Floating point translations */
	public float m03, m13, m23;
	/** Floating point scale factors */
	public float m00, m11, m22;
	/** Floating point rotations */
	public float m01, m02, m10, m12, m20, m21;
	
	/** Create the identity matrix */
	public Transform() {
		this.m00 = this.m11 = this.m22 = 1f;
		this.m10 = this.m20 = this.m01 = this.m21 = 0f;
		this.m02 = this.m12 = this.m03 = this.m13 = this.m23 = 0f;
	}
	/**
	 * Translate by dx, dy and dz position
	 * without changing the rotation and scale.
	 * @param dx the x position
	 * @param dy the y position
	 * @param dz the z position
	 * @see #reset()
	 */
	public final void translate(float dx, float dy, float dz) {
		// Only the translation column changes, so this shift is applied after all earlier
		// rotations.
		this.m03 += dx;
		this.m13 += dy;
		this.m23 += dz;
	}
	/**
	 * Rotate around the axis X
	 * @param angle the rotation angle (in degrees)
	 */
	public final void rotateX(double angle) {
		// This multiplies by pi/180, so 90 degrees becomes about 1.5708 radians.
		angle = angle * 0.017453292519943295d; // degrees to radians
		double cosine = Math.cos(angle);
		double sine = Math.sin(angle);
		// rotate the second and the third row
		float rm10 =  (float)(this.m10 * cosine + this.m20 * sine);
		float rm11 =  (float)(this.m11 * cosine + this.m21 * sine);
		float rm12 =  (float)(this.m12 * cosine + this.m22 * sine);
		// The translation column is rotated as well, so an earlier translate turns with the model.
		float rm13 =  (float)(this.m13 * cosine + this.m23 * sine);
		float rm20 =  (float)(this.m20 * cosine - this.m10 * sine);
		float rm21 =  (float)(this.m21 * cosine - this.m11 * sine);
		float rm22 =  (float)(this.m22 * cosine - this.m12 * sine);
		float rm23 =  (float)(this.m23 * cosine - this.m13 * sine);
		// set coefficients from `rm` vars
		this.m13 = rm13;
		this.m10 = rm10;
		this.m11 = rm11;
		this.m12 = rm12;
		this.m23 = rm23;
		this.m20 = rm20;
		this.m21 = rm21;
		this.m22 = rm22;
	}
	/**
	 * Rotate around the axis Y
	 * @param angle the rotation angle (in degrees)
	 */
	public final void rotateY(double angle) {
		angle = angle * 0.017453292519943295d; // degrees to radians
		double cosine = Math.cos(angle);
		double sine = Math.sin(angle);
		// rotate the first and the third row
		float rm00 =  (float)(this.m00 * cosine + this.m20 * sine);
		float rm01 =  (float)(this.m01 * cosine + this.m21 * sine);
		float rm02 =  (float)(this.m02 * cosine + this.m22 * sine);
		float rm03 =  (float)(this.m03 * cosine + this.m23 * sine);
		float rm20 =  (float)(this.m20 * cosine - this.m00 * sine);
		float rm21 =  (float)(this.m21 * cosine - this.m01 * sine);
		float rm22 =  (float)(this.m22 * cosine - this.m02 * sine);
		float rm23 =  (float)(this.m23 * cosine - this.m03 * sine);
		// set coefficients from `rm` vars
		this.m03 = rm03;
		this.m00 = rm00;
		this.m01 = rm01;
		this.m02 = rm02;
		this.m23 = rm23;
		this.m20 = rm20;
		this.m21 = rm21;
		this.m22 = rm22;
	}
	/**
	 * Rotate around the axis Z
	 * @param angle the rotation angle (in degrees)
	 */
	public final void rotateZ(double angle) {
		angle = angle * 0.017453292519943295d; // degrees to radians
		double cosine = Math.cos(angle);
		double sine = Math.sin(angle);
		// rotate the first and the second row
		float rm10 =  (float)(this.m10 * cosine + this.m00 * sine);
		float rm11 =  (float)(this.m11 * cosine + this.m01 * sine);
		float rm12 =  (float)(this.m12 * cosine + this.m02 * sine);
		float rm13 =  (float)(this.m13 * cosine + this.m03 * sine);
		float rm00 =  (float)(this.m00 * cosine - this.m10 * sine);
		float rm01 =  (float)(this.m01 * cosine - this.m11 * sine);
		float rm02 =  (float)(this.m02 * cosine - this.m12 * sine);
		float rm03 =  (float)(this.m03 * cosine - this.m13 * sine);
		// set coefficients from `rm` vars
		this.m13 = rm13;
		this.m10 = rm10;
		this.m11 = rm11;
		this.m12 = rm12;
		this.m03 = rm03;
		this.m00 = rm00;
		this.m01 = rm01;
		this.m02 = rm02;
	}
	/**
	 * Reset transformation matrix to the initial (identity) state
	 */
	public final void reset() {
		this.m00 = this.m11 = this.m22 = 1f;
		this.m10 = this.m20 = this.m01 = this.m21 = 0f;
		this.m02 = this.m12 = this.m03 = this.m13 = this.m23 = 0f;
	}
	/** Debugging methods - get the matrix values as a string */
	public final String toString() {
		// Printed row by row, with each row's translation first: [m03,m00,m01,m02;m13,...].
		return new StringBuffer(64).append('[').append(this.m03).append(',').append(this.m00).append(',').append(this.m01).
				append(',').append(this.m02).append(";").append(this.m13).append(',').append(this.m10).append(',').
				append(this.m11).append(',').append(this.m12).append(';').append(this.m23).append(',').append(this.m20).
				append(',').append(this.m21).append(',').append(this.m22).append(']').toString();
	}
}
