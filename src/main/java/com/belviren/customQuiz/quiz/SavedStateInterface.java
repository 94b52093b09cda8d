package com.belviren.customQuiz.quiz;

import android.os.Bundle;

/**
 * Implemented by activities that write their state to a Bundle and rebuild it from one.
 */
public interface SavedStateInterface {

	/**
	 * loadState will be sent the savedInstanceState Bundle.  
	 * This method should read from the bundle and do whatever is required to get the
	 * Activity back to the same state it was in when the bundle was provided
	 * 
	 * @param savedInstanceState	this is the bundle which will be read from to feed 
	 * 								the information necessary to restore the activity
	 */
	public void loadState(Bundle savedInstanceState);
	
	/**
	 * saveState will be sent the Bundle in which it
	 * will place any data required to restore the state of the activity.  
	 * saveState returns this same bundle (it's exactly the same bundle that
	 * comes in and goes out)
	 * 
	 * @param bundle	the bundle which we will staff with the datas
	 * @return			the bundle with the data we put in it filled in (it's the same one)
	 */
	public Bundle saveState(Bundle bundle);
}
