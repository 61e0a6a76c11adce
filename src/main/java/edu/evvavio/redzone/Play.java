/*
 * Holds one play's id, type, name and saved flag together with the players, eleven of which the
 * constructor creates and numbers 1 to 11 through Player.Id. Players() hands out the live list, so
 * changes made through it change the play.
 */
package edu.evvavio.redzone;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;

public class Play implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final int MAX_PLAYERS = 11;
	private int mId;
	private String mType;
	private String mName;
	/**
	 * Volatile because a save worker thread sets it while the UI thread reads it.
	 */
	private volatile boolean mIsSaved;
	private ArrayList<Player> mPlayers;
	
	public Play(String type, String name, Resources res)
	{
		mType = type;
		mName = name;
		mIsSaved = false;
		mPlayers = new ArrayList<Player>();
		for(int i = 0; i < MAX_PLAYERS; i++)
		{
			Player player = new Player(res);
			player.Id(i + 1);
			mPlayers.add(player);
		}
	}
	
	public boolean Saved()
	{
		return mIsSaved;
	}
	
	public void Id(int value)
	{
		this.mId = value;
	}
	
	public int Id()
	{
		return mId;
	}
	
	public String Type()
	{
		return mType;
	}
	
	public void Name(String value)
	{
		this.mName = value;
	}
	
	public String Name()
	{
		return mName;
	}
	
	public ArrayList<Player> Players()
	{
		return mPlayers;
	}
	
	public void Type(String value)
	{
		this.mType = value;
	}
	
	public void Saved(boolean value)
	{
		this.mIsSaved = value;
	}
}
