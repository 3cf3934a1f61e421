// Stand-in for the tomography engine's VNS: it reads a profile file, one layer a line as
// "depth velocity", into a velocity model.
package com.PecosLibrary.engine.tomography.vns;

import com.PecosLibrary.engine.Project;
import com.PecosLibrary.engine.Survey;
import com.PecosLibrary.engine.VelocityModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class VnsModel {

	public Project project;
	public final VelocityModel velocityModel;

	public VnsModel(String profileFile, Survey survey, Project project, boolean interactive) throws IOException {
		this.project = project;
		ArrayList<double[]> layers = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(profileFile))) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 2) layers.add(new double[] {Double.parseDouble(fields[0]), Double.parseDouble(fields[1])});
		}
		velocityModel = new VelocityModel(layers);
	}
}
