package com.rallaza.laut.fm.daos;

public class ErrorState {
	private Boolean mInError = false;

	/**
	 * Sets error state to be true or false.
	 * 
	 * @param inError Sets error state to be true or false
	 */
	final public void inError(Boolean inError) {
		mInError = inError;
	}

	/**
	 * Indicates whether the current state is in error.
	 * 
	 * @return true if state is error, otherwise false
	 */
	final public Boolean inError() {
		// Compares against Boolean.TRUE so that a null passed to the setter reads as not in error
		// instead of throwing on unboxing.
		return Boolean.TRUE.equals(mInError);
	}
}
