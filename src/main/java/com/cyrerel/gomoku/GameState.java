package com.cyrerel.gomoku;

/**
 * Contains information about the game state.<br>
 */
public abstract class GameState {
	
	/**
	 * One atlas for the whole program; Sprite reads its coordinate tables through here.
	 */
	public static TextureAtlas sharedTextures = new TextureAtlas();//Textures in memory.
	
	public static boolean boardShown = false;
	public static boolean flagC = false;
	public static boolean flagD = false;
}
