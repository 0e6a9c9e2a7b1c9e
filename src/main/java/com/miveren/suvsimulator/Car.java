/*
 * Builds a Box2D vehicle from a chassis shape file and two wheel joints with motors, then drives
 * it from touch input and ties engine sound pitch to wheel speed. touchDown and touchUp set
 * ismoving and moveforward, and UpdatePitchAndTireFriction, called repeatedly, turns those flags
 * into a ramped motor speed on both joints. The same update starts background music and the
 * looping engine sound through checksounds, then maps the averaged joint speed to a pitch. initx
 * and inity keep the spawn point used by resetPosition.
 */
package com.miveren.suvsimulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;

import java.math.BigDecimal;

public class Car
{
 /**
  * Ceiling that currentmotorspeed ramps up to and is clamped at.
  */
 private float motorSpeed = 100.0f;
 public float initx=0f;
 public float inity=0f;
 private float basemotorTorque=424000f;
 private long last_check = 0;
 private Sound sound_Engine;
 private float enginepitch=0f;
 private boolean engineplaying=false;
 public boolean bgplaying=false;
 public long soundbgmusicid = 0;
 public float bgmusicvolume=0.08f;
 private long soundEngineID=0;
 private long checkframecnt=0;
 float raxspeed=0f;
 float laxspeed=0f;
 Music sound_bgmusic;
 
public  float basemotorsoundpitch=0.6f;
/**
 * Evaluated after motorSpeed because fields initialize in declaration order, giving 106.
 */
public  float motorpitchdelim=this.motorSpeed+6;
 
 public FixtureDef chassisFixtureDef;    
 public FixtureDef leftwheelFixtureDef;
 public FixtureDef rightwheelFixtureDef;
    

 public Body chassis;
 public CircleShape wheelShape;
 public Body leftWheel,rightWheel;
 
 public WheelJoint leftAxis,rightAxis;
 
  public Car(World world, float x, float y, float w, float h)
    {
	    initx=x;inity=y;
        
    	 chassisFixtureDef = new FixtureDef();
    	 chassisFixtureDef.density = 7.0f;
    	 chassisFixtureDef.friction = 0.05f;
    	 chassisFixtureDef.restitution = 0.0f;

    	 leftwheelFixtureDef = new FixtureDef();
    	 // Both wheels get 7.0 * 0.9 = 6.3; the right wheel grips harder, friction 7 against 2.5.
    	 leftwheelFixtureDef.density = chassisFixtureDef.density*0.9f;
    	 leftwheelFixtureDef.friction = 2.5f;
    	 leftwheelFixtureDef.restitution = 0.0f;
    	 
    	 rightwheelFixtureDef = new FixtureDef();
    	 rightwheelFixtureDef.density = chassisFixtureDef.density*0.9f;
    	 rightwheelFixtureDef.friction = 7f;
    	 rightwheelFixtureDef.restitution = 0.0f;

    	 BodyDef bodyDef = new BodyDef();
    	 bodyDef.type = BodyDef.BodyType.DynamicBody;
    	 // This one definition creates the chassis and both wheels, so all three start at (x, y).
    	 bodyDef.position.set(x,y);    	 
    	 
    	//chassis    	
    	 chassis = world.createBody(bodyDef);
    	 
    	 BodyEditorLoader chasiloader = new BodyEditorLoader(Gdx.files.internal("shapes/test.json"));   	
        // The chassis outline is scaled to 1.3 times the given width.
        chasiloader.attachFixture(chassis, "test01", chassisFixtureDef, w*1.3f);
        
     	chasiloader.getOrigin("test01", w * 1.3f).cpy();
    	
        chassis.createFixture(chassisFixtureDef);
                
    	 
    	//wheels    	    	 
    	 wheelShape = new CircleShape();
    	 // For h = 2 the radius is 0.8.
    	 wheelShape.setRadius(h/2.5f);     	
    	 
    	 // Both wheels share this one CircleShape instance.
    	 leftwheelFixtureDef.shape = wheelShape;    	 
    	 leftWheel = world.createBody(bodyDef);
    	 leftWheel.createFixture(leftwheelFixtureDef);
    	 
    	 rightwheelFixtureDef.shape = wheelShape;    	 
    	 rightWheel = world.createBody(bodyDef);
    	 rightWheel.createFixture(rightwheelFixtureDef);
    	  
    	 
    	 //axis def    	         
         WheelJointDef axisDef = new WheelJointDef();
         axisDef.bodyA = chassis;
         axisDef.bodyB = leftWheel;
         // Example with w = 4, h = 2: x = -1.5 + 0.8 = -0.7 and y = -1.5, which the next two lines
         // scale to x = -0.973, y = -1.305.
         axisDef.localAnchorA.set(-w/2f*0.75f+wheelShape.getRadius(),-h/2f*1.5f);
         // Suspension frequency follows chassis density: 7 / 1.2 is about 5.83 Hz.
         axisDef.frequencyHz = chassisFixtureDef.density/1.2f;
         axisDef.localAxisA.set(Vector2.Y);
         axisDef.maxMotorTorque = basemotorTorque;
         
         axisDef.localAnchorA.y*=0.87f;//center
         axisDef.localAnchorA.x*=1.39f;//neg - in deep, pos - out

         this.leftAxis = (WheelJoint) world.createJoint(axisDef);
         // The definition is reused, so the right joint keeps the same y anchor, axis, frequency
         // and torque; only x flips and grows, e.g. -0.973 * -1.495 is about 1.455.
         axisDef.bodyB = rightWheel;
         axisDef.localAnchorA.x*=-1.495f;
         this.rightAxis = (WheelJoint) world.createJoint(axisDef);
                     
         this.leftAxis.enableMotor(true);
         this.rightAxis.enableMotor(true);                            
         
    }

    /**
     * Restarts the track from the beginning; the bgplaying check means nothing happens until
     * checksounds has created the Music.
     */
    public void replaybgmusic()
    {
    	if(bgplaying==true){ 
        	sound_bgmusic.setLooping(false);
        	sound_bgmusic.stop();
        	
        	sound_bgmusic.setLooping(false);
        	sound_bgmusic.play();
        	
        	sound_bgmusic.setLooping(true);
        	sound_bgmusic.setVolume(bgmusicvolume);
    	}
    }
    
    /**
     * Safe to call every update: music is created once, and the engine loop starts only once the
     * asset manager reports the ogg loaded, so it may start several calls later.
     */
    public void checksounds(AssetManager assetManager)
    {
    	if(bgplaying==false)
        {
        	bgplaying=true;
        	sound_bgmusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/bgmusiclong.wav"));        	
        	sound_bgmusic.play();
        	sound_bgmusic.setLooping(true);  
        	sound_bgmusic.setVolume(bgmusicvolume);    	
        }
    	
    	if(engineplaying==false && assetManager.isLoaded("sounds/car2.ogg"))        	
    	{    		
    		engineplaying=true;
    		sound_Engine = assetManager.get("sounds/car2.ogg",Sound.class);
    		soundEngineID = sound_Engine.loop();
    	}
    }
    
    public void UpdatePitchAndTireFriction(AssetManager assetManager)
    {
    	checkframecnt++;
    	// Motor speed, sounds and pitch run on every fourth call only.
    	if(checkframecnt>=4)//update only every fourth call
    	{
    	checkframecnt=0;
    	
    	if(ismoving)
    	{
    		// A stopped motor restarts at 30, because the proportional ramp below would never grow
    		// from 0.
    		if(this.currentmotorspeed<1)
    		{ 
    			currentmotorspeed = 30.0f;    			
    		}
    		
    		if(this.currentmotorspeed<this.motorSpeed){ 
    			// The step is 3 * speed / motorSpeed, e.g. 30 -> 30.9 -> about 31.83; a final step
    			// can overshoot 100, and the next update clamps it back.
    			this.currentmotorspeed += ((this.currentmotorspeed/this.motorSpeed))*3;
    		}
    		else
    			this.currentmotorspeed=this.motorSpeed; 
    		
            if(moveforward)
            {
            	 // Forward drive is negative joint speed here; reverse uses the positive value.
            	 this.leftAxis.setMotorSpeed(-(this.currentmotorspeed));    
            	 this.rightAxis.setMotorSpeed(-(this.currentmotorspeed)); 
            }
            else{
            	 this.leftAxis.setMotorSpeed((this.currentmotorspeed));    
            	 this.rightAxis.setMotorSpeed((this.currentmotorspeed));             		
            }         	
    	}
    	else{
       	    // Setting speed 0 while motors are disabled by touchUp leaves the wheels free to roll.
       	    this.currentmotorspeed = 0.0f;    	        
    	    this.leftAxis.setMotorSpeed(-(this.currentmotorspeed));    
    	    this.rightAxis.setMotorSpeed(-(this.currentmotorspeed));               	    	  
    	}
                
          checksounds(assetManager);
          if(engineplaying){        	                                  
        	
        	double difference = System.currentTimeMillis()-last_check;
			
    		// Besides the frame counter, pitch is recomputed at most once per 50 ms of wall time;
    		// last_check of 0 forces the first one.
    		if(last_check == 0 || difference>50){
    			 last_check = System.currentTimeMillis();
    			 
        	     float currleftwheelspeed = this.leftAxis.getJointSpeed();
        	     float currrightwheelspeed = this.rightAxis.getJointSpeed();
        	     currleftwheelspeed = Math.abs(currleftwheelspeed);
        	                	     
        	     // Example: wheel speeds averaging 53 give 53 / 106 + 0.6 = 1.1.
        	     enginepitch=((Math.abs(currrightwheelspeed)+currleftwheelspeed)/2f/this.motorpitchdelim+this.basemotorsoundpitch);//pitch is clamped between the base pitch and 1.9
        	     if(enginepitch>1.9f)enginepitch=1.9f;else if(enginepitch<this.basemotorsoundpitch)enginepitch=basemotorsoundpitch;                 	    
        	    
        	     sound_Engine.setPitch(soundEngineID , enginepitch); 
    		}
    	}
    	}
    }

    /**
     * Rounds through the decimal string form, so 2.345f with 2 places gives 2.35 instead of being
     * affected by binary rounding.
     */
    public static float roundfloat(int decimalPlace,Float d)
	{
		BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
	    return bd.floatValue();
	}

    public boolean ismoving=false;
    public float currentmotorspeed = 0.0f;
    public boolean moveforward=true;
    /**
     * A touch on the right half of the screen drives forward, the left half reverses; the joint on
     * the leading side gets 1.2 times the base torque, 508800.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) 
    {                               
 		if(screenX>Gdx.graphics.getWidth()/2)	{					 				
 			moveforward=true;
			ismoving=true;
			this.leftAxis.enableMotor(true);
			this.rightAxis.enableMotor(true);
			
			this.leftAxis.setMaxMotorTorque(this.basemotorTorque);
			this.rightAxis.setMaxMotorTorque(this.basemotorTorque*1.2f);
 
		}
		else{			
			moveforward=false;
			ismoving=true;
			this.leftAxis.setMaxMotorTorque(this.basemotorTorque*1.2f);
			this.rightAxis.setMaxMotorTorque(this.basemotorTorque);
			this.leftAxis.enableMotor(true);
			this.rightAxis.enableMotor(true);
		}
				
        return true;
    }

    /**
     * Raises friction on each wheel's first fixture to 20 and turns the motors off; touchDown does
     * not lower it again, so after the first release both wheels keep friction 20.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) 
    {    	
    	    this.leftAxis.setMotorSpeed(0.1f);    
			this.rightAxis.setMotorSpeed(0.1f);
			this.leftWheel.getFixtureList().get(0).setFriction(20f);
			this.rightWheel.getFixtureList().get(0).setFriction(20f);
			
			ismoving=false;
			this.leftAxis.enableMotor(false);
			this.rightAxis.enableMotor(false);
	
		return true;
    }
    
    /**
     * Moves all three bodies back to the spawn point with zero angle; their velocities are not
     * changed here.
     */
    public void resetPosition()
    {
    	chassis.setTransform(initx, inity, 0);
    	leftWheel.setTransform(initx, inity, 0);
    	rightWheel.setTransform(initx, inity, 0);
   	    
    }

}
