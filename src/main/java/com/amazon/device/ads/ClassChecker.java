package com.amazon.device.ads;

class ClassChecker {
	
	/**
	 * Check the existence of a class.
	 * 
	 * @param className
	 *            name of the class.
	 * @return true for the class exists; false otherwise.
	 */
	public boolean isClassAvailable(String className) {
		boolean available = true;
		
		try {
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			available = false;
		}
		
		return available;
	}
}
