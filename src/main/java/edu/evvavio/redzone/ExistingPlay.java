/*
 * Holds a play's type and name, set once by the constructor and read back through getters.
 */
package edu.evvavio.redzone;

public class ExistingPlay 
{
	private String mName;
	private String mType;
	
	
	public String Name() 
	{
		return mName;
	}
	
	public String Type()
	{
		return mType;
	}
	
	public ExistingPlay(String type, String name) 
	{
		mName = name;
		mType = type;
	}
}
