/*
 * Holds one chart entry: id, name, face, position, level, experience, points and three minigame
 * scores; clear closes the face and drops the references.
 */
package com.dortatra.sexyman2in1lite;

import com.dortatra.MyImage;

public class Player {
	
	public String phoneID;
	public String name;
	public MyImage face;
	public int position;
	
	public int level;
	public long exp;
	public long point;
	
	public long [] minigame = new long[3];
	
	public void clear()
	{
		phoneID = null;
		name = null;
		if(face != null)
			face.close();
		face = null;
		
		minigame = null;
	}

}
