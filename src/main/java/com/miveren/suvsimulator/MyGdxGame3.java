/*
 * Creates the single GameScreen at startup and makes it the active screen.
 */
package com.miveren.suvsimulator;

import com.badlogic.gdx.Game;

public class MyGdxGame3 extends Game {
	
	public GameScreen Game_Screen;
	
	@Override
	public void create() 
	{	
		
		Game_Screen=new GameScreen(this);
		
		this.setScreen(Game_Screen);
		
		
	}
	
	
	public void showInterstitialAds()
	{
		
	}
	
}
