/*
 * Draws the bush-pick scene: a background, a prompt label with alternating arrows, two bushes with
 * randomly peeking eyes, a granny, a wolf and two award labels. A bush click plays a sound,
 * disables both bushes and passes 0 or 1 to the handler. The owner later calls openBush with the
 * result, which moves the granny to that bush and shows either a keks or the wolf. The granny
 * callbacks then move the total award and the bush award into the user's money through timed
 * actions, and finally call awardTaken. target_money carries the money goal from one timed step to
 * the next.
 */
package mobi.briderix.slots.b.keks;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.Numeric;
import mobi.briderix.slots.ui.tools.Resizable;
import mobi.briderix.slots.ui.tools.TextureLabel;

/**
 * Boxes component.
 */

public class KeksSuperGroup extends Group implements Resizable
{
    /**
     * Both sounds are fetched when the instance is created and play only when sound is on and they
     * are non-null.
     */
    private Sound sound_win = Connection.getManager().get("sound/keks_b_win.ogg");
    private Sound sound_lose = Connection.getManager().get("sound/keks_b_lose2.mp3");

    private KeksSuper parent;

    private final DrawableActor background;
    private KeksBoxesGroup.LabelAward label_total_award;
    
    /**
     * While this prompt is visible, act keeps swapping the arrows; openBush hides it, which stops
     * the swapping.
     */
    private DrawableActor label;
    // left and right arrows are shown in turn
    public static final float SHOW_TIME_ARROW = 1f; // show / hide time
    /**
     * Seconds since the arrows last swapped; it is reset to 0 at each swap.
     */
    private float show_time_arrow;
    private DrawableActor arrow_left;
    private DrawableActor arrow_right;

    private WolfAnimation wolf;

    // show animation
    public static final float ANIMATION_DURATION = 0.15f;
    private Sound sound_click;

    // click
    private boolean clicked;

    private Bush bush_left;
    private Bush bush_right;
    private TextureLabel label_award;
    private KeksBoxesGroup.GrannyAnimation granny;

    private KeksSuperEventHandler handler;

    /**
     * The money value the next changeUserMoney call should reach; one timed step sets it and the
     * next adds to it.
     */
    private int target_money;
	
    /**
     * Adds the child actors in draw order, so later ones draw on top: the bushes cover the wolf,
     * and the granny draws above the bushes. Sizes and positions are set in newInstance.
     */
    private KeksSuperGroup(KeksSuper parent, Texture background, TextureAtlas atlas, TextureAtlas atlas_granny)
    {
    	// initialize
    	this.parent = parent;
    	this.background = DrawableActor.newInstance(background);
    	super.addActor(this.background);

        label_total_award = KeksBoxesGroup.LabelAward.newInstance(atlas_granny);
        addActor(label_total_award);

        // label
        label = DrawableActor.newInstance(atlas.findRegion(Connection.getTextureLanguage("find_the_keks")));
        super.addActor(label);

        // arrows, the left one is shown first
        show_time_arrow = 0;
        arrow_left = DrawableActor.newInstance(atlas.findRegion("red_arrow"));
        arrow_right = DrawableActor.newInstance(atlas.findRegion("red_arrow"));
        arrow_right.setVisible(false);
        addActor(arrow_left);
        addActor(arrow_right);

        // wolf
        wolf = WolfAnimation.newInstance(atlas);
        wolf.setVisible(false);
        addActor(wolf);

        // sound
        sound_click = Connection.getManager().get("sound/is_change_lines.ogg", Sound.class);

        // click
        clicked = false;

        // bushes
        bush_left = Bush.newInstance(atlas, 0);
        bush_left.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // Only the first click on either bush counts; both listeners share the clicked
                // flag, and this class never clears it again.
                if (!KeksSuperGroup.this.clicked)
                {
                    KeksSuperGroup.this.clicked = true;
                    if (Connection.getInstance().isSoundOn() && sound_click != null)
                    {
                        sound_click.play();
                    }
                    // The bushes are disabled only when a handler is set; without one, the click
                    // is used up by the flag but goes nowhere.
                    if (handler != null)
                    {
                        handler.clicked(0); // left
                        bush_left.setTouchable(Touchable.disabled);
                        bush_right.setTouchable(Touchable.disabled);
                    }
                }
            }
        });
        
        bush_right = Bush.newInstance(atlas, 1);
        bush_right.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if (!KeksSuperGroup.this.clicked)
                {
                    KeksSuperGroup.this.clicked = true;
                    if (Connection.getInstance().isSoundOn() && sound_click != null)
                    {
                        sound_click.play();
                    }
                    if (handler != null)
                    {
                        handler.clicked(1); // right
                        bush_left.setTouchable(Touchable.disabled);
                        bush_right.setTouchable(Touchable.disabled);
                    }
                }
            }
        });

        addActor(bush_left);
        addActor(bush_right);

        label_award = TextureLabel.newInstance(atlas, "digit");
        label_award.setVisible(false);
        // The label fires over and is then hidden here before awardTaken is reported, so the super
        // game can end once the award is counted away.
        label_award.setListener(new Numeric.NumericListener(){
            @Override
            public void over ()
            {
                label_award.setVisible(false);
                if (handler != null)
                {
                    handler.awardTaken();
                }
            }
        });
        addActor(label_award);

        // granny
        granny = KeksBoxesGroup.GrannyAnimation.newInstance(atlas_granny);
        granny.setHandler(new KeksBoxesGroup.GrannyAnimation.GrannyEventHandler(){
            // Keks path: shows the award label. After 1 s it moves label_total_award into money
            // and counts it down to 0, and after another 1 s it adds label_award the same way.
            @Override
            public void gotKeks ()
            {
                // got keks
                if (Connection.getInstance().isSoundOn() && sound_win != null)
                {
                	sound_win.play();
                }

                label_award.setVisible(true);

                // wait then change
                addAction(Actions.delay(1f, Actions.run(new Runnable(){
					@Override
					public void run ()
					{
						// add total award to money
						target_money = Connection.getInstance().getMoney() + label_total_award.getValue();
						// For example, with money 1000 and a total award of 200, target_money is
						// 1200 here.
						parent.changeUserMoney(target_money, 1, 0.6f);

						label_total_award.changeValue(0, 0.6f, false);

						// wait, then add the award to money
						addAction(Actions.delay(1f, Actions.run(new Runnable(){ // start action runnable
	                        @Override
	                        public void run ()
	                        {
	                            // Builds on the previous target rather than reading money again;
	                            // continuing the example, an award of 50 gives 1200 + 50 = 1250.
	                            target_money += label_award.getValue();
	                            parent.changeUserMoney(target_money, 1, 0.6f);

	                            label_award.changeValue(0, 0.6f, true);
	                        }
	                    })));
					}
				})));
            }

            // Wolf path: the wolf appears to the right of the granny, flies up to y 300 and down
            // to y 16, and then waits 2.25 s. It then moves the total award into money and calls
            // awardTaken 1 s later; label_award is never shown on this path.
            @Override
            public void wolfTouch ()
            {
                // wolf fly
                if (Connection.getInstance().isSoundOn() && sound_lose != null)
                {
                	sound_lose.play();
                }

                // For example, a granny at x 100 with width 133 puts the wolf at x 266.25.
                float dx = 1.25f * granny.getWidth(); // dy is 0
                wolf.setX(granny.getX() + dx);
                // Each half of the flight, up and down, takes half of this time, about 0.9 s.
                final float flight_time = 1.8000001f;

                wolf.addAction(Actions.sequence(
                		Actions.moveTo(wolf.getX(), 300, 0.5f * flight_time, Interpolation.linear),
                		Actions.run(new Runnable(){
							@Override
							public void run ()
							{
								// At the top of the flight the wolf takes the granny's z-index,
								// raising it from behind the bushes for the descent.
								wolf.setZIndex(granny.getZIndex());
							}
						}),
                		Actions.moveTo(wolf.getX(), 16, 0.5f * flight_time, Interpolation.linear),
                		Actions.delay(2.25f, Actions.run(new Runnable() { // start action runnable
                            @Override
                            public void run ()
                            {
                                // add total award to money
                                target_money = Connection.getInstance().getMoney() + label_total_award.getValue();
                                parent.changeUserMoney(target_money, 1, 0.6f);

                                label_total_award.changeValue(0, 0.6f, false);

                                // wait, then return to slots game
                                addAction(Actions.delay(1f, Actions.run(new Runnable(){
                                    @Override
                                    public void run ()
                                    {
                                        if (handler != null)
                                        {
                                            handler.awardTaken();
                                        }
                                    }
                                })));

                            }  // end runnable.run()
                        }))
                    )
                );
                // The wolf becomes visible and restarts from frame 0 only after its actions are
                // queued.
                wolf.setVisible(true);
                wolf.play();
            }
        });
        
        addActor(granny);

        handler = null;

        target_money = 0;
    }

    /**
     * Lays out every child on a fixed 1024x516 area; the overridden setBounds stretches the
     * background to match.
     */
    public static KeksSuperGroup newInstance(KeksSuper parent, Texture background, TextureAtlas atlas, TextureAtlas atlas_granny)
    {
    	KeksSuperGroup instance = new KeksSuperGroup(parent, background, atlas, atlas_granny);
    	
    	instance.setBounds(0, 0, 1024, 516);
    	
    	instance.label.setBounds(320, 360, 362, 98);

        // arrows under "find the keks" label
    	instance.arrow_left.setBounds(310, 300, 40, 40);
    	instance.arrow_right.setBounds(655, 300, 40, 40);

        instance.granny.setBounds(10, 20, 133, 235);
    	
    	instance.bush_left.setBounds(185, 74, 270, 220);
    	instance.bush_right.setBounds(550, 74, 270, 220);

        // Only the size is set here; openBush places this label above the granny.
        instance.label_award.setBounds(0, 0, 220, 32);
        instance.label_award.setDigitSize(22, 32, 0);

        instance.label_total_award.setBounds(16, 400, 181, 100);

        instance.wolf.setBounds(0, 64, 213, 303);

    	return instance;
    }
    
    /**
     * The arrows swap at most once per frame: the timer is reset to 0 rather than reduced, so any
     * time beyond SHOW_TIME_ARROW is dropped.
     */
    @Override
    public void act (float delta)
    {
    	super.act(delta);

    	if (label.isVisible())
    	{
    		show_time_arrow += delta;
            if (show_time_arrow >= SHOW_TIME_ARROW)
            {
                show_time_arrow = 0;
                if (arrow_left.isVisible())
                {
                    arrow_left.setVisible(false);
                    arrow_right.setVisible(true);
                }
                else
                {
                    arrow_left.setVisible(true);
                    arrow_right.setVisible(false);
                }
            }
    	}
    }

    public void updateLabelTotalAward (int total_award)
    {
        label_total_award.setValue(total_award);
    }
    
    /**
     * Only the total award label reacts to screen size; the rest use the fixed layout from
     * newInstance.
     */
    @Override
    public void resize (int width, int height)
    {
        label_total_award.resize(width, height);
    }
    
    /**
     * Overridden so the background always fills the group's current bounds.
     */
    @Override
    public void setBounds (float x, float y, float width, float height)
    {
    	super.setBounds(x, y, width, height);
    	
    	background.setBounds(0, 0, width, height);
    }
    
    public KeksSuperEventHandler getHandler ()
    {
        return handler;
    }
    
    public void setHandler (KeksSuperEventHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Hides the prompt and arrows, stops the eyes on both bushes, and moves the granny to x 100
     * for the left bush or x 465 for the right. A positive award shows the keks; zero or less
     * shows the wolf.
     */
    public void openBush (int index, int award)
    {
        label.setVisible(false);
        arrow_left.setVisible(false);
        arrow_right.setVisible(false);

        bush_left.hideEyes();
        bush_right.hideEyes();

        if (index == 0)  // left bush
        {
            granny.setX(100);
        }
        else
        {
            granny.setX(465);
        }
        
        if (award > 0)
        {
            granny.showKeks();

            // With the left bush this puts the label at x 135 and y 20 + 235 + 10 = 265.
            label_award.setPosition(granny.getX() + 35, granny.getY() + granny.getHeight() + 10);
            label_award.setValue(award);
        }
        else // wolf
        {
            granny.showWolf();
        }
    }
    
    /**
     * Grass with an Eyes actor inside. A random countdown of 0.5 to 1.5 s triggers showEyes at a
     * random spot. The Eyes showed callback starts the next countdown, so a new cycle starts only
     * after the previous one ends.
     */
    public static class Bush extends Group
    {
    	/**
    	 * A state machine stepping one frame every ANIMATION_DURATION. State 0 plays grass_open
    	 * frames 0 to 3, state 1 holds grass frame 3 over eyes frames 0 to 7, and state 2 plays
    	 * grass frames 3 back to 0. It then goes idle (-1) and reports showed. A full cycle is 4 +
    	 * 8 + 4 = 16 steps, or 2.4 s, and needs at least 4 grass_open and 8 eyes regions.
    	 */
    	public static class Eyes extends Actor
    	{
    	    private EyesEventHandler handler;
    	    
    		private Array<? extends TextureRegion> eyes; // 'eyes' region is drawn at 0.312x0.3 of whole texture with 0.351 w & 0.375 h
    		private Array<? extends TextureRegion> grass_open;
    		private int state; // idle - -1, grass open - 0, eyes - 1, grass close - 2
    		private int index; // current frame
    		private float time;
    		
    		public Eyes (TextureAtlas atlas)
    		{
    			eyes = atlas.findRegions("eyes");
    			grass_open = atlas.findRegions("grass_open");
    			state = -1;
    			index = 0;
    			time = 0;
    		}
    		
    		public static Eyes newInstance (TextureAtlas atlas)
    		{
    			return new Eyes(atlas);
    		}
    		
    		@Override
    		public void act (float delta)
    		{
    			super.act(delta);
    			if (state != -1)
    			{
    				time += delta;
    				if (time >= KeksSuperGroup.ANIMATION_DURATION)
    				{
    					// Whole periods are taken out of time, but index moves by just one step,
    					// so frames are never skipped. For example, time 0.40 gives c = 2 and
    					// leaves 0.10.
    					float c = MathUtils.floor(time / KeksSuperGroup.ANIMATION_DURATION);
    					time -= c * KeksSuperGroup.ANIMATION_DURATION;
    					
    					if (state == 0) // open
    					{
    						index++;
    						if (index == 4)
    						{
    							state = 1; // show firstly only eyes
    							index = 0;
    						}
    					}
    					else if (state == 1) // show eyes
    					{
                            index++;
                            if (index == 8)
                            {
                                state = 2; // then close grass
                                index = 3;
                            }
    					}
                        else if (state == 2) // close
                        {
                            index--;
                            if (index == -1)
                            {
                                state = -1;
                                index = 0;

                                if (handler != null)
                                {
                                    handler.showed();
                                }
                            }
                        }
    				}
    			}
    		}
    		
    		@Override
    		public void draw (Batch batch, float parentAlpha)
    		{
    			super.draw(batch, parentAlpha);
    			if (state != -1)
    			{
    				float x = getX();
    				float y = getY();
    				float w = getWidth();
    				float h = getHeight();
    				if (state == 0) // open
    				{
    					batch.draw(grass_open.get(index), x, y, w, h);
    				}
                    else if (state == 1) // show eyes only
                    {
                        batch.draw(grass_open.get(3), x, y, w, h);
                        // The eyes are drawn at fixed fractions inside this actor's own rectangle,
                        // over the fully open grass.
                        batch.draw(eyes.get(index), x + 0.312f * w, y + 0.3f * h, 0.351f * w, 0.375f * h);
                    }
    				else if (state == 2) // close
                    {
                        batch.draw(grass_open.get(index), x, y, w, h);
                    }
    			}
    		}
    		
    		/**
    		 * Restarts from the first grass frame even if a cycle is already running.
    		 */
    		public void showEyes ()
    		{
    			// play animation
    			state = 0;
    			index = 0;
    			time = 0;
    		}
    		
    		public EyesEventHandler getHandler ()
    	    {
    	        return handler;
    	    }
    	    
    	    public void setHandler (EyesEventHandler handler)
    	    {
    	        this.handler = handler;
    	    }
    		
    		public interface EyesEventHandler
    		{
    	        public void showed ();
    	    }
    	}
    	
    	private DrawableActor background;
    	private Eyes eyes;
    	/**
    	 * Stays at 0 while the eyes animate; the showed callback sets a new positive value.
    	 */
    	private float eyesWaitTime; // in seconds
        private int index; // 0 or 1
    	
        public Bush (TextureAtlas atlas, int index)
        {
            background = DrawableActor.newInstance(atlas.findRegion("grass"));
            eyes = Eyes.newInstance(atlas);
            eyes.setHandler(new Eyes.EyesEventHandler(){
				@Override
				public void showed ()
				{
					// get new time
					eyesWaitTime = MathUtils.random(0.5f, 1.5f);
				}
			});

            addActor(background);
            addActor(eyes);

            eyesWaitTime = MathUtils.random(0.5f, 1.5f);
            
            this.index = index;
        }
        
        public static Bush newInstance (TextureAtlas atlas, int index)
        {
        	return new Bush(atlas, index);
        }
        
        @Override
        public void act (float delta)
        {
        	super.act(delta);
        	// hideEyes also freezes this countdown, because the countdown runs only while the eyes
        	// are visible.
        	if (eyes.isVisible())
        	{
        		if (eyesWaitTime > 0)
        		{
        			eyesWaitTime -= delta;
        			if (eyesWaitTime <= 0f)
        			{
        				eyesWaitTime = 0;
        				
        				showEyes();
        			}
        		}
        	}
        }
        
        @Override
        public void draw (Batch batch, float parentAlpha)
        {
            super.draw(batch, parentAlpha);
        }

        public void hideEyes ()
        {
          eyes.setVisible(false);
        }
        
        public void showEyes ()
        {
        	// setBounds eyes to random place
        	float w = getWidth();
            float h = getHeight();
            float ew = eyes.getWidth();
            float eh = eyes.getHeight();

            // Keeps the eyes at least half their size from the lower and left edges and one and a
            // half sizes from the upper and right edges. For example, in a 270-wide bush with
            // 94.5-wide eyes, x falls in [47.25, 128.25].
            float x = MathUtils.random(0.5f * ew, w - 1.5f * ew);
            float y = MathUtils.random(0.5f * eh, h - 1.5f * eh);

            eyes.setX(x);
            eyes.setY(y);
        	
        	eyes.showEyes();
        }
        
        @Override
        public void setBounds (float x, float y, float width, float height)
        {
        	super.setBounds(x, y, width, height);
        	
        	background.setBounds(0, 0, width, height);
        	
        	// The eyes take 35% of the bush width, with a height of 0.61 of that; a 270-wide bush
        	// gives 94.5 x 57.645.
        	eyes.setBounds(0, 0, 0.35f * width, 0.35f * width * 0.61f);
        }

        public int getIndex ()
        {
            return index;
        }
    }

    public interface KeksSuperEventHandler
    {
        public void clicked (int index); // '0' - left ; '1' - right bush
        public void awardTaken ();
    }

    /**
     * Steps through frames 0 to 26, one every ANIMATION_DURATION, then loops 24, 25, 26 for as
     * long as it runs. It needs at least 27 regions. play resets the frame but not the leftover
     * time.
     */
    public static class WolfAnimation extends Actor
    {
        // after the last frame the animation loops over frames 24-26
        private float time;
        private Array<? extends TextureRegion> frames;
        private int index; // 0 - 26
        private boolean stopped;

        private WolfAnimation (TextureAtlas atlas)
        {
            // Holds the atlas regions in a new Array so later changes to this list do not touch
            // the atlas result.
            frames = new Array<TextureRegion>(atlas.findRegions("wolf"));
            index = 0;
            stopped = true;
        }

        public static WolfAnimation newInstance (TextureAtlas atlas)
        {
            return new WolfAnimation(atlas);
        }

        public void play ()
        {
            stopped = false;
            index = 0;
        }

        @Override
        public void act (float delta)
        {
            super.act(delta);
            if (!stopped)
            {
                time += delta;
                if (time >= KeksSuperGroup.ANIMATION_DURATION)
                {
                    float c = MathUtils.floor(time / KeksSuperGroup.ANIMATION_DURATION);
                    time -= c * KeksSuperGroup.ANIMATION_DURATION;

                    index++;
                    if (index == 27)
                    {
                        index = 24;
                    }
                }
            }
        }

        @Override
        public void draw (Batch batch, float parentAlpha)
        {
            super.draw(batch, parentAlpha);

            float x = getX();
            float y = getY();
            float w = getWidth();
            float h = getHeight();

            // From frame 13 on, scaleX is -1 around an origin at half the width, so the sprite
            // mirrors in place. Drawing happens whether or not the animation is stopped.
            batch.draw(frames.get(index), x, y, 0.5f * w, 0f, w, h, index < 13 ? 1 : -1, 1, 0.0f);
        }
    }
}
