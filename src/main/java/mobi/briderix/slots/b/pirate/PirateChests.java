/*
 * Drives the pirate chest bonus round. It lays out the boxes from the bonus state returned by the
 * loading request, sends a bonus request when a box is clicked, and opens boxes from each
 * response. The open_time flag lets only one box request or animation run at a time, and over
 * marks the round as finished. Once the round ends, timers show the game-over window, run the
 * award change, and reload the pirate slots screen.
 */
package mobi.briderix.slots.b.pirate;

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

public class PirateChests extends Header {

	/**
	 * Shares the open_time and over flags with the response handler and the timers below.
	 */
	private final PirateChestsGroup.BoxOpenedListener box_handler = new PirateChestsGroup.BoxOpenedListener() {
		@Override
		public void clicked(int index) {
			// Ignores clicks while a box is being opened or after the round ends. If the request
			// throws, the flag is cleared so the player can click again.
			if(!open_time && !over) {
				open_time = true;
				if(Connection.getInstance().isSoundOn() && sound_box_click != null) sound_box_click.play();
				// The chosen index is set on the group before the request is sent.
				game.setIndex(index);
				try {
					Connection.getInstance().requestBonusProc(proc_handler, index);
				} catch(StringCodeException e) {
					open_time = false;
					Log.log(e);
				}
			}
		}

		@Override
		public void opened(int index) {
			open_time = false;
		}

		@Override
		public void animationOver(int index) {
			// While the round runs, the end of a box animation reopens clicks. After the round
			// ends, only an index of 4 or more, such as 4 where 4 + 1 > 4, schedules the end
			// screens. This uses the timer created by updateState when it saw the round end.
			if(!over) open_time = false;
			else if(index + 1 > 4) {
				timer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						game.showGameOverWindow(true);
					}
				}, 1f);
				timer.scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						// Stopping the timer first keeps any remaining scheduled task from running
						// after the screen switches to the slots.
						timer.stop();

						try {
							LoadingHandler handler = new LoadingHandler();
							Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
							parent_screen.parent.showLoading(new SPirate(), handler);
						} catch(StringCodeException e) {
							Log.log(e);
						}
					}
				}, 3f);
			}
		}
	};
	/**
	 * Parses each bonus response and updates the boxes; on a parse failure clicks are unblocked so
	 * the round can go on.
	 */
	private final AsyncJsonHandler proc_handler = new AsyncJsonHandler() {
		@Override
		public void onCompleted(String json) {
			try {
				JsonObject state = Connection.getInstance().responseBonusProc(json);
				updateState(state);
			} catch(StringCodeException e) {
				open_time = false;
				Log.log(e);
			}
		}
	};

	private Sound sound_box_click = null;
	private PirateChestsGroup game = null;
	private boolean open_time = false;
	private boolean over = false;
	private Timer timer = null;

	public PirateChests(SBasic parent) {
		super(parent);
	}

	@Override
	public void load(LoadingHandler handler) {
		super.load(false);

		// Load click sound
		sound_box_click = Connection.getManager().get("sound/pirate_chest_open.mp3", Sound.class);

		// Load images
		Texture background = Connection.getManager().get("Pirate/PirateChestBg", Texture.class);
		TextureAtlas boxes = Connection.getManager().get("Pirate/PirateBonus.pack", TextureAtlas.class);
		TextureAtlas ani = Connection.getManager().get("Pirate/PirateAni.pack", TextureAtlas.class);

		// The group and its listener must exist before addActors and before initialize, which
		// writes box states into it.
		game = PirateChestsGroup.newInstance(background, boxes, ani);
		game.setListener(box_handler);
		super.addActor(game);

		// Add actors in to stage
		super.addActors();

		try {
			// Reads the state the loading handler already received instead of making a new
			// request.
			JsonObject state = Connection.getInstance().responseBonusState(handler.getJson());
			initialize(state);
		} catch(StringCodeException e) {
			Log.log(e);
		}

		super.updateInfo();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		game.resize(width, height);
	}

	private void initialize(JsonObject json) throws StringCodeException {
		// Restores every box listed in safes at its index with its opened flag and amount. If the
		// round was already over when loaded, clicks are blocked, the game-over window shows at
		// once, and the slots reload after 2 seconds.
		over = json.getBoolean("over");

		JsonArray boxes = json.getJsonArray("safes");
		for(int i = 0; i < boxes.length(); i++) {
			JsonObject box = boxes.getJsonObject(i);
			int index = box.getInt("index");
			int amount = box.getInt("amount");
			boolean opened = box.getBoolean("opened");
			game.setBoxState(index, opened, amount, "");
		}

		if(over) {
			open_time = true;
			game.showGameOverWindow(true);
			timer = new Timer();
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					timer.stop();

					try {
						LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
						parent_screen.parent.showLoading(new SPirate(), handler);
					} catch(StringCodeException e) {
						Log.log(e);
					}
				}
			}, 2f);
		}
	}

	private void updateState(JsonObject json) throws StringCodeException {
		over = json.getBoolean("over");

		JsonArray boxes = json.getJsonArray("safes");
		for(int i = 0; i < boxes.length(); i++) {
			JsonObject box = boxes.getJsonObject(i);
			int index = box.getInt("index");
			int amount = box.getInt("amount");
			boolean opened = box.getBoolean("opened");
			// Only boxes reported as opened are opened in the group. An amount of 0 also sets the
			// user's money to the current balance plus the group's total award.
			if(opened) {
				game.openBox(index, amount, "");
				if(amount == 0)
					changeUserMoney(Connection.getInstance().getMoney() + game.getTotalAward(), 1, 1);
			}
		}

		// Clicks stay blocked from here on. The award change runs at 1.5 seconds and the return to
		// the slots at 5 seconds, and the second task stops the timer.
		if(over) {
			open_time = true;

			timer = new Timer();
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					game.changeAward(0, 0.6f);
				}
			}, 1.5f);
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					timer.stop();
					try {
						LoadingHandler handler = new LoadingHandler();
						Connection.getInstance().requestInitSlots(SlotsType.PIRATE, handler);
						parent_screen.parent.showLoading(new SPirate(), handler);
					} catch(StringCodeException e) {
						Log.log(e);
					}
				}
			}, 5f);
		}
	}

	/**
	 * A null array sums to 0; for example [2, 0, 3] gives 5.
	 */
	private int sumArray(JsonArray array) throws StringCodeException {
		int sum = 0;

		if(array == null) return sum;

		for(int i = array.length() - 1; i >= 0; i--) {
			sum += array.getInt(i);
		}

		return sum;
	}

	/**
	 * Counts the entries after the last zero, or the whole length if there is no zero, and gives 0
	 * for null. For example, [1, 0, 2, 3] finds the zero at i = 1 and returns 4 - 1 - 1 = 2, and
	 * [0] returns 0.
	 */
	private int scaleSize(JsonArray array) throws StringCodeException {
		int size = 0;

		if(array == null) return size;

		size = array.length();

		for(int i = size - 1; i >= 0; i--) {
			if(array.getInt(i) != 0) continue;
			size = size - i - 1;
			break;
		}

		return size;
	}
}
