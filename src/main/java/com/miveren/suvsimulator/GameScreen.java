/*
 * Runs one side-scrolling driving level in libGDX. A Box2D world holds the car and a static
 * terrain body built from level shapes. Each frame, render centres the camera on the chassis, runs
 * gameLogicLoop and then steps physics, and drawing maps Box2D coordinates to screen pixels by the
 * factor scenedelimeter. Touches drive the car, start the countdown on the first touch, restart
 * the level through the reload button, and load the next level once the flag is passed. The
 * constructor's order matters: the camera must exist before CreateMap, because the terrain width
 * comes from the viewport width.
 */
package com.miveren.suvsimulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Extends InputAdapter so the screen can serve as its own input processor; the level state below
 * is changed both from render and from the touch callbacks.
 */
public class GameScreen extends InputAdapter  implements Screen {

	public MyGdxGame3 game;
	
	AssetManager assetManager;
	
	public World world;
	public Box2DDebugRenderer debugRenderer;
	
	public SpriteBatch tirebatch, flagbatch;
	private SpriteBatch batch;
	
	private BitmapFont font;
	
	public Car car;
	
	public OrthographicCamera camera;
	
	public Texture tireimg,carimg,finishflagsimg,accelerometerimg,acceldotimg, righthandimg,reloadlevelimg;
	public Sprite reloadlevelsprite,lefthandsprite,finishflagsprite,carSprite,lefttireSprite,righttireSprite,accelerometersprite,acceldotsprite,righthandsprite;
	
	Body terenBody;
	
	BodyDef terenbodydef;
	FixtureDef terenfixturedef;
	
	
	/**
	 * Physics is advanced by this fixed step once per rendered frame, whatever the frame delta is.
	 */
	public final float BOX_STEP=1/60f;
	public final int BOX_VELOCITY_ITERATIONS=8;
	public final int BOX_POSITION_ITERATIONS=3;
	public final float WORLD_TO_BOX=0.01f;
	public final float BOX_WORLD_TO=100f;
	public float GAMEWIDTH= 1280,GAMEHEIGHT=720;
	public float DEGTORAD=0.0174532925199432957f;
	public float RADTODEG=57.295779513082320876f;

	
	private boolean ismoveright=true;
	private int movepx=300;
	private boolean accelavailable=false;
	
	/**
	 * Countdown seconds per level, indexed by level number; SetLevelTimers fills indices 1 to 11,
	 * and index 0 stays 0.
	 */
	public int[] leveltimers = new int[20];
	public int currentlevel =1;
	
	/**
	 * Pixels per Box2D unit: the camera viewport is the screen size divided by this, and getCarPos
	 * and getTirePos multiply back by it.
	 */
	public int scenedelimeter=8;
	
	/**
	 * The terrain body is this many viewport widths wide.
	 */
	int levelwidthmultiplier=30;
	
	float handsyypos=140;
	
	float accelyypos=40;
	float finishflagposx=1000;
	
	
	private float prevAccelY=0;
	private float prevAccelX=0;
	
	public float finalaccelmeasure=0;
	
	public boolean showbox2dobj=true;
	
	private double timeleft=0;
	/**
	 * Frame counter: the countdown is only recomputed once more than 30 frames have passed, and
	 * since the counter is never reset, it is recomputed every frame after that.
	 */
	private int timeroptimizer=0;
	
	public boolean isGameOver=false;
	public boolean levelpassed=false;
	
	float y;
	float x;
	
	
	float yy;
	
	
	String timingtext="Time";
	
	public boolean levelstarted =false;
	
	/**
	 * Millisecond clock value taken on the first touch of a level; levelTimerCheck measures the
	 * elapsed time from it.
	 */
	public long timer_levelstart=0;
	
	int maxlevel=5;
	
	float accelZ;
	
	float acceldotpositionx;
	/**
	 * Static, so the count survives across GameScreen instances; it is incremented on each timeout
	 * and on each restartLevel call.
	 */
	public static int isgameoveradshowntimes=0;
	
	
	float terenwidth;

	public GameScreen(MyGdxGame3 game) 
	{
		LoadResources();
		
		// SET WORLD AND CAMERA
    	CreateBox2DWorld();
    	// Must run before CreateGroundsAndWalls, because CreateMap reads camera.viewportWidth to
    	// size the terrain.
    	SetCameraAndWorldSize();
    	
    	CreateGroundsAndWalls();
    	
    	// CREATE CAR Etc
    	CreateB2Objects();
    	
    	
    	// Accelerometer steering is only processed when the device reports an accelerometer.
    	accelavailable=Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
    	
	}
	
	
	
	public void LoadResources()
	{
		tirebatch = new SpriteBatch();
		flagbatch = new SpriteBatch();
		
		tireimg = new Texture("tire.png");
		carimg = new Texture("car.png");
		finishflagsimg= new Texture("finishflags.png");
		accelerometerimg= new Texture("accelerometer.png");
		acceldotimg = new Texture("acceldot.png");
		righthandimg = new Texture("righthand.png");
		reloadlevelimg = new Texture("buttons/reloadlevel_button.png");
		
		reloadlevelsprite = new Sprite(reloadlevelimg);
		
		carSprite= new Sprite(carimg);
		lefttireSprite= new Sprite(tireimg);
		righttireSprite= new Sprite(tireimg);
		finishflagsprite= new Sprite(finishflagsimg);
		accelerometersprite= new Sprite(accelerometerimg);
		acceldotsprite= new Sprite(acceldotimg);
		righthandsprite= new Sprite(righthandimg);
		
		// Both hands use the right-hand texture; the left one is mirrored horizontally and turned
		// the opposite way.
		lefthandsprite= new Sprite(righthandimg);
		lefthandsprite.flip(true, false);
		lefthandsprite.rotate(-90);
		
		righthandsprite.rotate(90);
		
		
		// Positioned in screen pixels, 256 from the right edge, because the sprite batches draw in
		// pixel space.
		righthandsprite.setX(Gdx.graphics.getWidth()-256);
		righthandsprite.setY(handsyypos);
		
		
		lefthandsprite.setX(-10);
		lefthandsprite.setY(handsyypos);
		

		
		batch = new SpriteBatch();
		font = new BitmapFont();
		
		font.setColor(Color.WHITE);
		font.getData().setScale(3.0f);
		
		
		LoadSounds();
		
		SetLevelTimers();
		
		this.game=game;
	}
	
	
	public void SetLevelTimers()
	{
		leveltimers[1]=60;
		leveltimers[2]=80;
		leveltimers[3]=50;
		leveltimers[4]=60;
		leveltimers[5]=50;
		leveltimers[6]=80;
		leveltimers[7]=80;
		leveltimers[8]=80;
		leveltimers[9]=80;
		leveltimers[10]=80;
		leveltimers[11]=80;
	}
	
	public void LoadSounds()
	{
		assetManager= new AssetManager();
		
		assetManager.load("sounds/car2.ogg", Sound.class);
		
		
		
		// Blocks until the sound is loaded, so it is available from the manager on the first
		// frame.
		assetManager.finishLoading();
	}
	
	public void CreateBox2DWorld()
	{
		// Gravity starts pointing straight down; processAccelerometer replaces it when a sensor is
		// present.
		world = new World(new Vector2(0, -9.8f), true);
        debugRenderer = new Box2DDebugRenderer();
	}
	
	public void SetCameraAndWorldSize()
	{
		GAMEWIDTH=Gdx.graphics.getWidth();
		GAMEHEIGHT=Gdx.graphics.getHeight();
		
		// Example: a 1280x720 screen gives a 160x90 unit viewport, so one world unit covers 8
		// pixels.
		GAMEWIDTH=GAMEWIDTH/scenedelimeter;
        GAMEHEIGHT=GAMEHEIGHT/scenedelimeter;
        
        
    	camera= new OrthographicCamera(GAMEWIDTH,GAMEHEIGHT);
		camera.viewportWidth=GAMEWIDTH;
		camera.viewportHeight=GAMEHEIGHT;
		
		
		// This is only the start position; render re-centres the camera on the chassis every
		// frame.
		camera.position.set(0, 25.5f, 0);
        camera.update();
        
        System.out.println("CAMD2"+GAMEWIDTH/2+"WI"+Gdx.graphics.getWidth()+"HEI:"+Gdx.graphics.getHeight());
        
	}
	
	private void CreateB2Objects()
	{
		car= new Car(world,-30,270,28,7.5f);
		
		
		// The leading empty InputAdapter handles nothing and returns false, so every event reaches
		// this screen.
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter(), this));
	}
	
	private void CreateGroundsAndWalls()
	{
		CreateMap();
	}
	
	public void CreateMap()
	{
		terenfixturedef = new FixtureDef();
		terenfixturedef.density=10;
		terenfixturedef.friction = 1;
		terenfixturedef.restitution = 0;
		
		// Example: a viewportWidth of 160 gives 160*30 = 4800 units.
		terenwidth=(camera.viewportWidth*levelwidthmultiplier);
		
		
		terenbodydef = new BodyDef();
		terenbodydef.type= BodyDef.BodyType.StaticBody;
		
		// In that example the body sits at 4800/2 - 180 = 2220; the shapes named
		// "level"+currentlevel are attached at a scale of terenwidth.
		terenbodydef.position.set(new Vector2((terenwidth/2)-180,0));
		terenBody = world.createBody(terenbodydef);
		
		BodyEditorLoader terenloader = new BodyEditorLoader(Gdx.files.internal("shapes/test.json"));
		
		
		terenloader.attachFixture(terenBody, "level"+currentlevel, terenfixturedef, terenwidth);
		terenloader.getOrigin("level"+currentlevel, terenwidth).cpy();
        
		
		terenBody.createFixture(terenfixturedef);
	}
	
	
	/**
	 * Rebuilds the terrain for the current value of currentlevel, reusing the body and fixture
	 * definitions made in CreateMap, so CreateMap must run first and currentlevel must be set
	 * before the call.
	 */
	public void LoadNewMap()
	{
		world.destroyBody(terenBody);
		
		terenBody = world.createBody(terenbodydef);
		
		
		BodyEditorLoader terenloader = new BodyEditorLoader(Gdx.files.internal("shapes/test.json"));
		
		
		terenloader.attachFixture(terenBody, "level"+currentlevel, terenfixturedef, terenwidth);
		terenloader.getOrigin("level"+currentlevel, terenwidth).cpy();
        
		
		terenBody.createFixture(terenfixturedef);
	}
	
	
	/**
	 * Converts a Box2D position to batch pixels: the offset from the camera centre, scaled by
	 * scenedelimeter, plus half the screen. Example on a 1280-wide screen: a chassis at the
	 * camera's x maps to 0*8 + 640 = 640, then 640 - 111.936 = 528.064.
	 */
	public float[] getCarPos(float worldx, float worldy)
	{
		float pxx,pyy;
		pxx=(worldx-camera.position.x)*scenedelimeter+(GAMEWIDTH*scenedelimeter)/2;
		pyy=(worldy-camera.position.y)*scenedelimeter+(GAMEHEIGHT*scenedelimeter)/2;
			
		// offset to the centre of the car sprite
		pxx=pxx-111.93601f;
		pyy=pyy-42.56f;
			
			
		float retval[]={pxx,pyy};
			
		return retval;
	}
	
	
	
	
	/**
	 * Uses the same mapping as getCarPos, with the tire sprite's own offset.
	 */
	public float[] getTirePos(float worldx, float worldy)
	{
		float pxx,pyy;
		pxx=(worldx-camera.position.x)*scenedelimeter+(GAMEWIDTH*scenedelimeter)/2;
		pyy=(worldy-camera.position.y)*scenedelimeter+(GAMEHEIGHT*scenedelimeter)/2;
			
		// offset to the centre of the tire sprite
		pxx=pxx-25.5f;
		pyy=pyy-25.5f;
			
			
		float retval[]={pxx,pyy};
		return retval;
	}
	
	
	/**
	 * Sprites are placed in screen pixels through three batches left on their default projection,
	 * not through the Box2D camera.
	 */
	public void drawNormalTextures()
	{
		// TIRES
		float[] lefttirepos=getTirePos(car.leftWheel.getPosition().x,car.leftWheel.getPosition().y);
		lefttireSprite.setPosition(lefttirepos[0],lefttirepos[1]);
		// Box2D angles are in radians, while Sprite rotation takes degrees.
		lefttireSprite.setRotation(car.leftWheel.getAngle()*RADTODEG);
		
		float[] righttirepos=getTirePos(car.rightWheel.getPosition().x,car.rightWheel.getPosition().y);
		righttireSprite.setPosition(righttirepos[0],righttirepos[1]);
		righttireSprite.setRotation(car.rightWheel.getAngle()*RADTODEG);
		
		//CHASSIS
		float[] chassispos=getCarPos(car.chassis.getPosition().x,car.chassis.getPosition().y);
		carSprite.setPosition(chassispos[0],chassispos[1]);
		carSprite.setRotation(car.chassis.getAngle()*RADTODEG);
		carSprite.setScale(1.18f);
		
		
		// BUTTONS
		
		reloadlevelsprite.setX(Gdx.graphics.getWidth()-(reloadlevelsprite.getWidth()+40));
		reloadlevelsprite.setY(Gdx.graphics.getHeight()-(reloadlevelsprite.getHeight()+30));
		
		
		
		tirebatch.begin();
		
		
			carSprite.draw(tirebatch);
			lefttireSprite.draw(tirebatch);
			righttireSprite.draw(tirebatch);
			reloadlevelsprite.draw(tirebatch);
		
		tirebatch.end();
		
		
		flagbatch.begin();
				
			// Levels 1 and 2 set 4578; on other levels the last value assigned is kept, and
			// gameLogicLoop uses that value for the pass check.
			if(currentlevel==1)
				finishflagposx=4578;
			else if(currentlevel==2)
				finishflagposx=4578;
			
			// The flag sits at a height of 175 units; its position relative to the camera is
			// scaled to pixels.
			finishflagsprite.setY((scenedelimeter*175)-camera.position.y*scenedelimeter );
			finishflagsprite.setX((finishflagposx*scenedelimeter)-camera.position.x*scenedelimeter);
			
			finishflagsprite.draw(flagbatch);
			
		flagbatch.end();
		
		
		batch.begin();
			accelerometersprite.setX(Gdx.graphics.getWidth()/2-200);
			accelerometersprite.setY(accelyypos);
			accelerometersprite.draw(batch);
			
			acceldotsprite.setX(acceldotpositionx);
			acceldotsprite.setY(accelyypos+4);
			
			acceldotsprite.draw(batch);
		
			righthandsprite.flip(false, false);
			righthandsprite.draw(batch);
			
			lefthandsprite.draw(batch);
		batch.end();
	}
	
	private void processAccelerometer()
	{
		accelZ = Gdx.input.getAccelerometerZ();
		// The tilt reading minus 0.35 is scaled by 10 and then clamped to ±25; for example, a
		// reading of 3.0 gives 26.5, which is clamped to 25.
		y = ((Gdx.input.getAccelerometerY()-0.35f)*10);
		x = (Gdx.input.getAccelerometerX()*10);
		// The X reading is replaced by 110, so the vertical part of gravity set below is always
		// -110.
		x=110;
		
		if(y>25){
			y=25;
			}
		else if(y<-25)
			{
				y=-25;
			
			}
		// Gravity is only reassigned when a value has changed; the first call always sets it,
		// because the previous values start at 0 and x is 110.
		if (prevAccelX != x || prevAccelY != y) {
			world.setGravity(new Vector2(y, -x));
			prevAccelX = x;
			prevAccelY = y;
		}
		
	
		// Dot x = screen centre - 15 + y*7.5; with a width of 1280 and y = 25 this is 625 + 187.5
		// = 812.5.
		acceldotpositionx=Gdx.graphics.getWidth()/2-15;
		acceldotpositionx=acceldotpositionx+(y)*7.5f;
		
		// Moves 0.01 per call towards the dot, so it lags behind it, and it snaps to the dot only
		// when the two are exactly equal.
		if(acceldotpositionx>finalaccelmeasure)
			finalaccelmeasure=finalaccelmeasure+0.01f;
		else if(acceldotpositionx<finalaccelmeasure)
			finalaccelmeasure=finalaccelmeasure-0.01f;
		else
			finalaccelmeasure=acceldotpositionx;
		
		
	}
	
	public void levelTimerCheck()
	{
		// The countdown runs only while a level is in play: started by a touch, and neither lost
		// nor passed.
		if(levelstarted==true&&isGameOver==false&&levelpassed==false)
		{
			timeroptimizer++;
			
			if(timeroptimizer>30)
			{
				    // Example: level 1 allows 60 s; after 12.2504 s have elapsed, 47.7496 rounds
				    // to 47.75.
				    timeleft = (System.currentTimeMillis() - timer_levelstart)/1000.0;
					timeleft = leveltimers[currentlevel] - timeleft;
				
					timeleft=round(timeleft, 2);
					
					// On timeout the displayed time is clamped to 0, the level is marked lost, and
					// the car is sent a touchUp call.
					if(timeleft<0)
					{
						isgameoveradshowntimes=isgameoveradshowntimes+1;
						
						timeleft=0;
						isGameOver = true;
						car.touchUp(5, 5, 0, 0);
					}
			}
		}
	}
	
	/**
	 * new BigDecimal(double) holds the exact binary value, so a decimal half that a double cannot
	 * store exactly may round down; negative places throw.
	 */
	public static double round(double value, int places) {
	    if (places < 0) throw new IllegalArgumentException();

	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
	
	
	/**
	 * Per-frame order: pass check, countdown, car update, accelerometer, sprites, and finally the
	 * text, so the text draws on top.
	 */
	public void gameLogicLoop()
	{
		// The level counts as passed once the chassis is within 100 units of the flag, unless time
		// has already run out.
		if(car.chassis.getPosition().x>finishflagposx-100&&isGameOver!=true)
		{
			levelpassed=true;
		}
		
		levelTimerCheck();
		
		
		// The asset manager is passed in so the car can use the loaded sound.
		car.UpdatePitchAndTireFriction(assetManager);
		
		
		if(accelavailable==true)
		processAccelerometer();
		
		
		drawNormalTextures();
		
		timingtext="Time Left: "+timeleft;
    	
    	// RENDER TEXT'S
		batch.begin();
		
			
			font.draw(batch, timingtext, 20, font.getCapHeight()+10);
			font.draw(batch, "Level: "+currentlevel, Gdx.graphics.getWidth()-220, font.getCapHeight()+10);
			
			
			if(isGameOver){
				font.draw(batch, "Game Over!", Gdx.graphics.getWidth()/2-150, Gdx.graphics.getHeight()/2);}
			
			else if(levelpassed)
			{
				font.draw(batch, "Level "+ currentlevel+" Passed!", Gdx.graphics.getWidth()/2-150, Gdx.graphics.getHeight()/2-130);
				
				
				// No prompt is shown on the last level, because touchDown only advances while
				// currentlevel < maxlevel.
				if(currentlevel<maxlevel){
				font.draw(batch, "TAP Anywhere to load level "+(currentlevel+1)+" !", Gdx.graphics.getWidth()/2-250, Gdx.graphics.getHeight()/2-190);
				}
			}
			
			
		
		batch.end();
	}
	
	
	
	
	
	
	@Override
	public void render(float delta) {
		 Gdx.gl.glClearColor(1, 0, 0, 1);
		 Gdx.gl.glClearColor(0, 0, 0, 1);
		 Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		 
		 // The camera follows the chassis, so getCarPos keeps the car near the centre of the
		 // screen.
		 camera.position.set(car.chassis.getPosition().x, car.chassis.getPosition().y, 0);
		 
		camera.update();
		
		gameLogicLoop();
		
		if(showbox2dobj==true)
		{
			// The debug outlines use the camera's world projection and are drawn over the sprites.
			debugRenderer.render(world, camera.combined);
		}
		
		// Stepping after drawing means each frame shows the positions from the previous step.
		world.step(BOX_STEP, BOX_VELOCITY_ITERATIONS, BOX_POSITION_ITERATIONS);
		
		
		
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}


	public void resetTimer()
	{
		// Clearing levelstarted makes the next touchDown take a fresh start time.
		levelstarted=false;
		timeleft=0;
	}
	
	/**
	 * Does not clear levelpassed; touchDown clears it after loading the next map.
	 */
	public void restartLevel()
	{
		
		
		// Counted in the same way as a timeout in levelTimerCheck.
		isgameoveradshowntimes=isgameoveradshowntimes+1;
		
		resetTimer();
		car.resetPosition();
		
		
		car.replaybgmusic();
		
		isGameOver=false;
	}
	
	
	@Override
	public boolean keyDown(int keycode) {
		// Keys are consumed and otherwise ignored.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	public boolean checkSpriteTouch(int touchx, int touchy,Sprite sprite)
	{
	    // Touch y grows downward while sprite y grows upward, hence the flip; for example, on a
	    // 720-high screen a touchy of 20 becomes 700. The strict comparisons exclude the sprite's
	    // edges.
	    int TapY = Gdx.graphics.getHeight()-touchy;
	    
	    
	    if((touchx<sprite.getX()+sprite.getWidth()) && (touchx>sprite.getX()) && (TapY<sprite.getY()+ sprite.getHeight()) && (TapY>sprite.getY()))
	    {
	    	return true;
	    }
		
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		// The reload button restarts the level, and the touch is still passed on to the car below.
		if(checkSpriteTouch(screenX, screenY, reloadlevelsprite))
		{
			System.out.println("==RELOAD LEVEL==");
			
			
			restartLevel();
			
		}	
		
		
		
		// Clears the green press tint that touchDown put on the hands.
		righthandsprite.setColor(1, 1, 1, 1);
		
		lefthandsprite.setColor(1, 1, 1, 1);
		
		car.touchUp(screenX, screenY, pointer, button);
		
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// A touch on the left half of the screen tints the left hand; a touch on the right half
		// tints the right hand.
		if(screenX<Gdx.graphics.getWidth()/2)
		{
			lefthandsprite.setColor(0.2f, 1, 0.2f, 1);
		}
		else{
			righthandsprite.setColor(0.2f, 1, 0.2f, 1);
		}
		
		
		
		// The first touch of a level starts the countdown clock.
		if(levelstarted==false)
		{
			levelstarted=true;
			timer_levelstart=System.currentTimeMillis();
		}
		
		
		if(isGameOver!=true&&levelpassed!=true)
		{
			car.touchDown(screenX, screenY, pointer, button);
		}
		else if(levelpassed==true&&isGameOver!=true && currentlevel<maxlevel)
		{
			
			
			// After a pass, a tap loads the next level: the map first, then the car reset. On the
			// last level or after a game over, only the tint and timer steps above run.
			currentlevel=currentlevel+1;
			
			LoadNewMap();
			restartLevel();
			
			isGameOver=false;
			levelpassed=false;
		}
		
		
		
		
		return true;
	}
}
