// Stand-in for the tomography engine's velocity model: layers of depth and velocity, and the
// VTI parameters delta and eps.
package com.PecosLibrary.engine;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class VelocityModel {

	private final List<double[]> layers;
	private double delta;
	private double eps;

	/** Each layer is {depth, velocity}. */
	public VelocityModel(List<double[]> layers) {
		this.layers = layers;
	}

	/** Writes the layers to the file {@code name}, one "depth velocity" a line. */
	public void save(String name) throws IOException {
		try (PrintWriter out = new PrintWriter(name)) {
			for (double[] layer : layers) out.println(layer[0] + " " + layer[1]);
		}
	}

	public void applyVti(double delta, double eps) {
		this.delta = delta;
		this.eps = eps;
	}

	public void setIsotropic() {
		applyVti(0, 0);
	}
}
