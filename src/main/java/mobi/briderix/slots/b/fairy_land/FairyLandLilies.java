/*
 * Runs the lily-picking bonus round as a Header stage. load builds the FairyLandLiliesGroup, wires
 * box_handler to it and restores the round from the bonus state JSON held by the loading handler.
 * A click sends a bonus request, and proc_handler passes the reply to updateState, which opens
 * lilies, credits money and may switch on the super game. open_time blocks clicks while a request
 * or an opening is pending, and over marks the round finished; once it is over, a Timer loads the
 * main Fairy Land slot screen after a delay.
 */
package mobi.briderix.slots.b.fairy_land;

import com.badlogic.gdx.audio.Sound;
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
import mobi.briderix.slots.utils.json.JsonArray;
import mobi.briderix.slots.utils.json.JsonObject;

public class FairyLandLilies extends Header {

	private FairyLandLiliesGroup game = null;
	private boolean super_game;
	private boolean open_time = false;
	private boolean over = false;
	/**
	 * Created only when the round is over; it runs the final credit and the return to the slots.
	 */
	private Timer timer = null;
	
	public FairyLandLilies(SBasic parent_screen) {
		super(parent_screen);
	}

	private final FairyLandLiliesGroup.BoxOpenedListener box_handler = new FairyLandLiliesGroup.BoxOpenedListener() {
		
		@Override
		public void clicked(int index) {
			// One request at a time; clicks are also ignored once the round is over.
			if (!open_time && !over) {
				open_time = true;
				// The clicked index is handed to the group before the request goes out.
				game.setIndex(index);
				try {
					System.out.println(index);
					Connection.getInstance().requestBonusProc(proc_handler, index);
				} catch (StringCodeException e) {
					// Re-enables clicks when the request could not be sent.
					open_time = false;
					Log.log(e);
				}
			}
		}

		@Override
		public void opened(int index) {
			open_time = false;
		}

		// While the round runs, the end of an animation re-enables clicks. After it is over, only
		// an index of 4 or more schedules a return 6 seconds later; for example index 3 gives 4 >
		// 4, which is false.
		@Override
		public void animationOver(int index) {
			if (!over) {
				open_time = false;
			} else if ((index+1)>4) {
				timer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						timer.stop();
						try {
							final LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.FAIRY_LAND, handler);
							parent_screen.parent.showLoading(new SFairyLand(), handler);
						} catch (StringCodeException e) {
							Log.log(e);
						}
					}
				}, 6f);
			}
		}
	};
	
	private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				// A bad reply also re-enables clicks, so the player can try again.
				final JsonObject state = Connection.getInstance().responseBonusProc(json);
				updateState(state);
			} catch (StringCodeException e) {
				open_time = false;
				Log.log(e);
			}
		}
	};

	@Override
	public void load(LoadingHandler handler) {
		super.load(false);

		final Texture background = Connection.getManager().get("FairyLand/FairyLandBonusBg", Texture.class);
		final Texture super_background = Connection.getManager().get("FairyLand/FairyLandSuperBg", Texture.class);
		final TextureAtlas atlas = Connection.getManager().get("FairyLand/FairyLandBonus.pack", TextureAtlas.class);
		final TextureAtlas ani = Connection.getManager().get("FairyLand/FairyLandAni.pack", TextureAtlas.class);
		
		game = FairyLandLiliesGroup.newInstance(background, super_background, atlas, ani);
		
		game.setListener(box_handler);
		
		super.addActor(game);
		super.addActors();
		
		try {
			// The state comes from the JSON the handler received for the request that opened this
			// screen.
			JsonObject state = Connection.getInstance().responseBonusState(handler.getJson());
			initialize(state);
		} catch (StringCodeException e) {
			Log.log(e);
		}
		
		super.updateInfo();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The group is sized apart from the header.
		game.resize(width, height);
	}

	/**
	 * Restores lilies with setBoxState, without opening animations, and applies the super game
	 * with a zero delay. A round that is already over blocks clicks and returns to the slots after
	 * 5.5 seconds.
	 */
	private void initialize(final JsonObject json) throws StringCodeException {
		// Initialisation of game
		over = json.getBoolean("over");
		super_game = json.getBoolean("super_game");
		JsonArray boxes = json.getJsonArray("lilies");
		for (int i=0; i<boxes.length(); i++) {
			JsonObject box = boxes.getJsonObject(i);
			int index = box.getInt("index");
			int amount = box.getInt("amount");
			boolean opened = box.getBoolean("opened");
			game.setBoxState(index, opened, amount, "");
		}
		int position = json.getInt("position");
		int line = json.getInt("line");
		game.setLine(line);
		game.setPosition(position);
		game.init();
		game.setSuperGame(super_game, 0f);
		if (over) {
			open_time = true;
			timer = new Timer();
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					timer.stop();
					try {
						final LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.FAIRY_LAND, handler);
						parent_screen.parent.showLoading(new SFairyLand(), handler);
					} catch (StringCodeException e) {
						Log.log(e);
					}
				}
			}, 5.5f);
		}
	}
	
	/**
	 * Every lily the reply marks as opened goes through openBox. An opened lily with amount 0
	 * triggers a money update of the server balance plus the group's total award.
	 */
	private void updateState(final JsonObject json) throws StringCodeException {
		final float game_over_delay;
		over = json.getBoolean("over");
		super_game = json.getBoolean("super_game");
		JsonArray boxes = json.getJsonArray("lilies");
		for (int i=0; i<boxes.length(); i++) {
			JsonObject box = boxes.getJsonObject(i);
			int index = box.getInt("index");
			int amount = box.getInt("amount");
			boolean opened = box.getBoolean("opened");
			if (opened) {
				game.openBox(index, amount);
				if (amount == 0) {
					changeUserMoney(Connection.getInstance().getMoney() + game.getTotalAward(), 1, 1f);
				}
			}
		}
		int position = json.getInt("position");
		int line = json.getInt("line");
		// The super game is switched on once, with a 3-second transition, and its plate is opened
		// on every reply that reports it; a super game also leaves sooner, after 2.5 rather than
		// 5.5 seconds.
		if (super_game) {
			game_over_delay = 2.5f;
			if (!game.isSuperGame()) {
				game.setSuperGame(super_game, 3f);
			}
			String left_box = json.getString("left_box");
			String right_box = json.getString("right_box");
			int super_award = json.getInt("super_award");
			game.openPlate(left_box, right_box, super_award);
		} else {
			game_over_delay = 5.5f;
		}
		if (over) {
			// Half a second after the end the award is credited, and the return to the slots
			// follows at the chosen delay.
			open_time = true;
			timer = new Timer();
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					changeUserMoney(Connection.getInstance().getMoney() + game.getAward(-1), 1, 0.6f);
				}
			}, 0.5f);
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					timer.stop();
					try {
						final LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.FAIRY_LAND, handler);
						parent_screen.parent.showLoading(new SFairyLand(), handler);
					} catch (StringCodeException e) {
						Log.log(e);
					}
				}
			}, game_over_delay);
		}
	}

	@Override
	public void hide() {
		super.hide();
		// The super game's background loop would go on playing over the next screen.
		Connection.getManager().get("sound/FairyLand_super_bg.mp3", Sound.class).stop();
	}
}
