// Stand-in for the picker-training engine: in place of training, it prints the training set of
// each project and then the number of sets, the fold and the folder.
package com.PecosLibrary.engine;

import java.util.ArrayList;

public class PickerTrainer {

	public PickerTrainer(int minFold, String folder, ArrayList<String> projects, ArrayList<String> versions,
			ArrayList<String> picks, ArrayList<String> minp, ArrayList<String> maxp) {
		for (int i = 0; i < projects.size(); i++) {
			System.out.println("PickerTrainer: project " + projects.get(i) + ", version " + versions.get(i)
					+ ", pick " + picks.get(i) + ", window " + minp.get(i) + ".." + maxp.get(i));
		}
		System.out.println("PickerTrainer: " + projects.size() + " training sets, fold " + minFold + ", folder " + folder);
	}
}
