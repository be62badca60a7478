/*
 * Runs a bonus round where the player picks one of two bushes. On load it reads the first bonus
 * state from the loading handler's JSON. Each bush pick then sends a request, and the asynchronous
 * reply is fed back through updateState. The in_progress and over flags block new picks while a
 * reply is pending and after the game ends. A non-super state leads to the SKeksBoxes screen after
 * 3 seconds, and a finished super game returns to the Keks slots after the award label calls
 * awardTaken.
 */
package mobi.briderix.slots.b.keks;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * Special Keks game
 */

public class KeksSuper extends Header
{
	/**
	 * Parses the reply to a pick and applies it with use=true, so the opened bush is animated; if
	 * parsing fails, in_progress is cleared so the player can pick again.
	 */
	private final AsyncJsonHandler proc_handler = new AsyncJsonHandler()
	{
		@Override
		public void onCompleted (String json)
		{
			try
			{
				JsonObject state = Connection.getInstance().responseBonusProc(json);
				updateState(state, true);
			}
			catch (StringCodeException exc)
			{
				Log.log(exc);
				in_progress = false;
			}
		}
	};

	// state
	private int award; // current award
	private KeksSuperGroup game = null;
	private Timer timer = null;
	private boolean over = false;  // whether game is over
	private boolean in_progress = false;


	public KeksSuper(SBasic parent)
	{
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler)
	{
		super.load(false);

		// get textures
		Texture background = Connection.getManager().get("Keks/KeksSuperBg", Texture.class);
		TextureAtlas atlas = Connection.getManager().get("Keks/KeksSuper.pack", TextureAtlas.class);
		TextureAtlas atlas_granny = Connection.getManager().get("Keks/KeksAniB.pack", TextureAtlas.class);

		// create game
		game = KeksSuperGroup.newInstance(this, background, atlas, atlas_granny);
		game.setHandler(new KeksSuperGroup.KeksSuperEventHandler()
		{
			@Override
			public void clicked (int index)
			{
				// Ignores picks while one is pending or once the round is over; the index is 0 for
				// the left bush and 1 for the right.
				if (!in_progress && !over)
				{
					try
					{
						Connection.getInstance().requestBonusProc(proc_handler, index);
					}
					catch (StringCodeException exc)
					{
						Log.log(exc);
					}

					in_progress = true;
				}
			}

			@Override
			public void awardTaken ()
			{
				// Before the game is over this callback does nothing, so an award taken mid-round
				// does not leave the screen.
				if (over) { showSlotsScreen(); }
			}
		});
		super.addActor(game);
		super.addActors();

		// get initial state
		try
		{
			JsonObject json = Connection.getInstance().responseBonusState(handler.getJson());
			// use=false takes only the flags and award from the first state and opens no bush,
			// though a non-super state still schedules the SKeksBoxes switch.
			updateState(json, false);
		}
		catch (StringCodeException exc)
		{
			Log.log(exc);
		}
		super.updateInfo();

		// set initial value for label_total_award
		game.updateLabelTotalAward(Connection.getInstance().getAward() + award);
	}

	@Override
	public void resize (int width, int height)
	{
		super.resize(width, height);
		game.resize(width, height);
	}

	// Private methods

	private void updateState (JsonObject json, boolean use) throws StringCodeException
	{
		// award defaults to 0 when absent, and over and super_game are read before the boxes, so
		// they are set even if reading a box throws.
		over = json.getBoolean("over");
		boolean super_game = json.getBoolean("super_game");
		award = json.getInt("award", 0);

		if (use)
		{
			JsonObject l_box = json.getJsonObject("left_box");
			JsonObject r_box = json.getJsonObject("right_box");
			// The left box is checked first, so if it is opened the right box is not looked at.
			if (l_box.getBoolean("opened"))
			{
				int l_award = l_box.getInt("amount");
				game.openBush(0, l_award); // animate state, and show label by the way
			}
			else if (r_box.getBoolean("opened"))
			{
				int r_award = r_box.getInt("amount");
				game.openBush(1, r_award);
			}
		}

		// Not a super game: picks are blocked, and after 3 seconds a fresh bonus state is
		// requested and SKeksBoxes is shown with it.
		if (!super_game)
		{
			in_progress = true;
			timer = new Timer();
			timer.scheduleTask(new Timer.Task()
			{
				@Override
				public void run ()
				{
					timer.stop();
					try
					{
						LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestBonusState(handler);
						parent_screen.parent.showLoading(new SKeksBoxes(), handler);
					}
					catch (StringCodeException exc)
					{
						Log.log(exc);
					}
				}
			}, 3);
		}
		else // super_game
		{
			// A finished super game waits here; the switch happens through awardTaken once the
			// award label finishes.
			if (over)
			{
				// wait for label_award call showSlotsScreen() method
			}
		}
	}

	/**
	 * Each call replaces the timer field with a new Timer; after 2 seconds it requests the KEKS
	 * slot init and shows SKeks with that handler.
	 */
	private void showSlotsScreen ()
	{
		timer = new Timer();
		timer.scheduleTask(new Timer.Task()
		{
			@Override
			public void run ()
			{
				timer.stop();
				try
				{
					LoadingHandler handler = new LoadingHandler();
					Connection.getInstance().requestInitSlots(SlotsType.KEKS, handler);
					parent_screen.parent.showLoading(new SKeks(), handler);
				}
				catch (StringCodeException exc)
				{
					Log.log(exc);
				}
			}
		}, 2);
	}
}
