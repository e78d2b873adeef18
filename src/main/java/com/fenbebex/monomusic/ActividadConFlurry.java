package com.fenbebex.monomusic;

import com.flurry.android.FlurryAgent;

import java.io.Serializable;

import roboguice.activity.RoboActivity;

/** Sobreescribe la actividad por defecto para que se pueda añadir
    con facilidad el seguimiento de Flurry a cualquier actividad.
 */
public abstract class ActividadConFlurry extends RoboActivity implements Serializable {	
	private static final long serialVersionUID = -8157612861038863430L;
  	  
	
	/**
	 * Each Flurry session opens in onStart and closes in onStop, so subclasses must call super in
	 * both.
	 */
	public void onStart(){
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
	
	public void onStop(){
		super.onStop();		
		FlurryAgent.onEndSession(this);	    
    }
}
