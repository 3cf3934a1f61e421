package com.TorneRen;

import com.PecosCore.Data.ParameterSet;
import com.PecosLibrary.Batch.ProgressHandler;
import com.PecosLibrary.engine.PickerTrainer;

import java.util.ArrayList;

/**
 * Runs the picker trainer headlessly, reading its settings from the
 * parameter file instead of from dialogs.
 */
public class BatchPickerTrainerProcessor implements BatchProcessor {

	@Override
	public String getName()
	{
		return "BatchPickerTrainer";
	}

	@Override
	public void run(ParameterSet root, ProgressHandler progressHandler) throws Exception
	{
		try{
			root.select(0);
			ArrayList<String> projects = root.getList("List_Project");
			ArrayList<String> versions = root.getList("List_Version");
			ArrayList<String> picks = root.getList("List_Pick");
			
			ArrayList<String> minp = root.getList("List_Min");
			ArrayList<String> maxp = root.getList("List_Max");
			
			// canon is read through requireString, while the five lists and the fold count are
			// read without a requirement.
			String folder = root.requireString("canon");

			// minFold defaults to 20, and getBoundedInt is given 10 to 100 as its bounds.
			int minFold = root.getBoundedInt("m_txt_min_fold", 20, 10, 100);
			// The trainer runs from this constructor call, and the instance is not kept.
			new PickerTrainer(minFold,folder,projects,versions,picks,minp,maxp);
			
		} catch (Exception e) {
			throw e;
		}
	}
}
