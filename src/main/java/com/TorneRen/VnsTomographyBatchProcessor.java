/*
 * Creates a project from the canon folder, builds a VNS from the profile named by vns, registers
 * it with the project and saves the project's velocity model under OutputModel. It then sets the
 * velocity model to VTI or isotropic and fills a disk-based tomography action from bounded
 * parameter entries. Finally it runs the action. Progress reaches the status reports through the
 * handler given to the action, and any exception propagates to TorneRen, which reports it as a job
 * error.
 */
package com.TorneRen;

import com.PecosCore.Data.ParameterSet;
import com.PecosLibrary.Action.ActionMonitor;
import com.PecosLibrary.Action.Tomography.VNS.Action_TomoVNS_NewThreadModel_Disk;
import com.PecosLibrary.Batch.ProgressHandler;
import com.PecosLibrary.engine.Project;
import com.PecosLibrary.engine.tomography.vns.VnsModel;

import java.lang.ref.WeakReference;

/**
 * Builds a VNS for a project and runs the disk-based VNS tomography on it,
 * reading all settings from the parameter file.
 */
public final class VnsTomographyBatchProcessor implements BatchProcessor {

	@Override
	public String getName() {
		return IDENTIFIER;
	}

	/**
	 * The value of batch.processor that makes the factory create this processor.
	 */
	public static final String IDENTIFIER = "VNS-Tomography";

	@Override
	public void run(ParameterSet root, ProgressHandler progressHandler) throws Exception {
		try {
			// These four entries are read with requireString and have no default, while
			// OutputModel falls back to batch.
			String profile = root.requireString("vns");
			String projectName = root.requireString("project");
			String version = root.requireString("version");
			String folder      = root.requireString("canon");
			String savename    = root.getString("OutputModel","batch");
			
	        Project project = new Project(true, projectName, folder);
		    // Prints the shot and receiver table sizes to stdout as a check that the project
		    // loaded.
		    System.out.println("BatchTomoVNS.process shotTable() "+project.getShotTable().size());
		    System.out.println("BatchTomoVNS.process receiverTable() "+project.getReceiverTable().size());
		        
	        // Build a new VNS from the profile file
	        VnsModel newVNS = new VnsModel(profile,project.getSurvey(),project,false);
	        // The VNS is linked both ways: its project field is set, and the project registers it.
	        newVNS.project = project;		       
	        project.addVns(newVNS);
		    // The model is saved before the VTI or isotropic setting below is applied to it.
	        // Now save the velocity model
	        project.getVelocityModel().save(savename);
	        
	        System.out.println("VNS created and saved");

		    Action_TomoVNS_NewThreadModel_Disk action = new Action_TomoVNS_NewThreadModel_Disk();
		    
		    // The action holds the handler through a WeakReference, so it does not keep the
		    // handler reachable by itself.
		    action.progressListener = new WeakReference<ProgressHandler>(progressHandler);
		    
	        action.setDescription("Batch VNS: "+profile+" --> "+savename);
	        action.project = project;   // pass along entire project..  
	        System.out.println("action.BatchProject");
	        action.interactive = false;
	        
	        boolean myVtiApply = root.getBoolean("m_chkVtiApply",false);

			if(myVtiApply){
				// With VTI on, epsilon defaults to 0.1 and delta to 0.0, each bounded to
				// -0.3..0.4. applyVti takes delta first.
				double myVtiEps = root.getBoundedDouble("m_txtVtiEps",0.1,-0.3,0.4);
				double myVtiDelta = root.getBoundedDouble("m_txtVtiDelta",0.0,-0.3,0.4);
				project.getVelocityModel().applyVti(myVtiDelta,myVtiEps);
			}else{
				project.getVelocityModel().setIsotropic();  // Simple Isotropic velocity model to start
			}
	        
	        // Some extra controls
	        action.applyBlend = root.getBoolean("m_chkApplyBlend",false);
	        action.raypathDepthWeight = root.getBoolean("m_radRaypathDepthWeight",false);						
			action.raypathDepthWeightSq = root.getBoolean("m_radRaypathDepthWeightSq",false);							
	        action.allowInversions = root.getBoolean("m_chkAllowInversions",false);
			
			action.useNewInterpolation = root.getBoolean("m_chkUseNewInterpolation",false);	
	 
	        action.limitVelocity = root.getBoolean("m_chkLimitVel",false);
	        action.forceShallow = root.getBoolean("m_chkForceShallow",false);
	        // forceDepth and forceVelocity are read even when forceShallow is off.
	        action.forceDepth = root.getBoundedDouble("m_txtForceDepth",0.0,0.0,5000.0);

	        action.forceVelocity = root.getBoundedDouble("m_txtForceVelocity",3000,10.0,50000);
	        
	        action.subSample = root.getBoundedInt("m_txtSubSample",2,2,5);
	                
	 	    action.decimation = root.getBoundedInt("m_txtDecimation",1,1,50);
	 	    action.decimatePick = root.getBoolean("m_chkDecimatePick",false);
	 	   
			action.pickShift = root.getBoundedDouble("m_txtPickShift",0.0,-500.0,500.0);
	 
	        action.prediction = root.getBoolean("m_chkPrediction",false);	
	        action.predictedPickVersion = root.getString("m_predictedPickVersionCombo","");
	        			
			action.hybridCompute = root.getBoolean("m_chkHybridCompute",false);
			action.hybridVelocity = root.getBoundedDouble("m_txtHybridVel",2000.0,500.0,20000.0);
			
			action.hybridTimeShift = root.getBoundedDouble("m_txtHybridTimeShift",200.0,100.0,20000.0);
			
			action.applyAzimuth = root.getBoolean("m_chkApplyAzimuth",false);
			
			// Azimuth limits are bounded in degrees and then converted to radians, so a center of
			// 90 becomes about 1.571.
			action.azimuthCenter = Math.toRadians(root.getBoundedDouble("m_txtAzimuthCenter",0.0,-180.0,180.0));
			action.azimuthRadius = Math.toRadians(root.getBoundedDouble("m_txtAzimuthRadius",0.0,0.0,90.0));
	        
	        action.velocityModel = project.getVelocityModel();
	        
	        action.numIterations = root.getBoundedInt("m_txtNumIter",10,1,50);
	        
			action.smoothRadiusZ = root.getBoundedInt("m_txtSmoothRadiusZ",0,0,5);
			action.smoothRadiusH = root.getBoundedInt("m_txtSmoothRadiusH",3,0,100);
			
			action.smoothDecay = root.getBoundedDouble("m_txtSmoothDecay",0.2,0.01,1.0);
			// The cell size is fixed at 25.0 and is not read from the parameter file.
			action.cellSize = 25.0;
	 
	        action.minOffset = root.getBoundedDouble("m_txtMinOffset",0.0,0.0,100000.0);
	        // minOffset must be read first because it shifts both the default and the lower bound
	        // here: minOffset 500 gives a default of 1500 and a lower bound of 510.
	        action.maxOffset = root.getBoundedDouble("m_txtMaxOffset",1000.0+action.minOffset,10.0+action.minOffset,100000.0);
	        action.minVelocity = root.getBoundedDouble("m_txtMinVel",800.0,10.0,100000.0);
	        action.maxVelocity = root.getBoundedDouble("m_txtMaxVel",800.0,10.0,100000.0);
	 		
	 		// Picks come from the FBP_User version unless m_pickVersionCombo names another.
	 		action.pickVersion = root.getString("m_pickVersionCombo","FBP_User");

			// The thread count is bounded above by the number of processors the JVM reports.
			action.numThreads = root.getBoundedInt("m_txtNumThreads",2,2,Runtime.getRuntime().availableProcessors());
			System.out.println("action.work...");
			// work is called last, after every field above has been set on the action.
			action.work(new ActionMonitor());

		} catch (Exception e) {
			throw e;
		}
	}
}
