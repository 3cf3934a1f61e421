package com.numeric.arrays;

/** A float array of the given dimensions, held flat in {@link #data}. */
public class FloatArray {

	public float[] data;

	public FloatArray(int[] dims) {
		int length = 1;
		for (int dim : dims) length *= dim;
		data = new float[length];
	}
}
