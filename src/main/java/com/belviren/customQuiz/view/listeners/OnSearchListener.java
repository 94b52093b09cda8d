package com.belviren.customQuiz.view.listeners;

/**
 * An abstract class that tells a list that a query has been entered.
 */
public abstract class OnSearchListener {

	/**
	 * Callback method that runs at the very beginning of a search operation.
	 */
	public abstract void beforeSearch();

	/**
	 * Callback method that does the actual search operation.
	 * 
	 * @param query
	 *            The search string to look for.
	 */
	public abstract void onSearch(String query);

}
