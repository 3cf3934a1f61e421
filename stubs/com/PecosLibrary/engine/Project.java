// Stand-in for the tomography engine's project: it reads only the shot and receiver tables
// (shots.txt and receivers.txt, one station a line) of the folder <canon>/<name> and holds the
// survey and the velocity model.
package com.PecosLibrary.engine;

import com.PecosLibrary.engine.tomography.vns.VnsModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class Project {

	private final List<String> shotTable;
	private final List<String> receiverTable;
	private final Survey survey = new Survey();
	private VelocityModel velocityModel;

	public Project(boolean batch, String name, String folder) throws IOException {
		Path projectFolder = Paths.get(folder, name);
		shotTable = Files.readAllLines(projectFolder.resolve("shots.txt"));
		receiverTable = Files.readAllLines(projectFolder.resolve("receivers.txt"));
	}

	public List<String> getShotTable() {
		return shotTable;
	}

	public List<String> getReceiverTable() {
		return receiverTable;
	}

	public Survey getSurvey() {
		return survey;
	}

	/** Makes the VNS's velocity model the project's. */
	public void addVns(VnsModel vns) {
		velocityModel = vns.velocityModel;
	}

	public VelocityModel getVelocityModel() {
		return velocityModel;
	}
}
