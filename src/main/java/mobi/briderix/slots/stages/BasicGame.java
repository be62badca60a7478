/*
 * Runs the shared screen logic of a slot game: load builds the footer, the reel machine, an
 * optional pay table and a buy-offer window, wires the footer controls to server requests through
 * Connection, and applies the initial slot state taken from the loading handler's JSON. A spin or
 * an award take updates the header labels right away, then sends a request whose asynchronous
 * handler stores the response effects, which the next spin passes to the machine. Machine
 * listeners drive the rest: each shown line adds to the award label, the end of all lines
 * schedules the next auto-spin, and the stop event refreshes numbers, buttons and any bonus
 * screen. Subclasses supply the machine, and may supply change sounds, a bet-change hook and extra
 * parsing of spin effects.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.b.bookofra.TBookOfRa;
import mobi.briderix.slots.b.garage.TGarage;
import mobi.briderix.slots.b.resident.TResident;
import mobi.briderix.slots.b.rockclimber.TRockClimber;
import mobi.briderix.slots.classes.Machine;
import mobi.briderix.slots.classes.Reel;
import mobi.briderix.slots.enums.RiskType;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.listeners.LineShowedListener;
import mobi.briderix.slots.listeners.LinesShowedListener;
import mobi.briderix.slots.listeners.MachineStoppedListener;
import mobi.briderix.slots.listeners.ReelStoppedListener;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.screens.SRiskColor;
import mobi.briderix.slots.screens.SRiskGreater;
import mobi.briderix.slots.screens.bonus.SFairytaleBonus;
import mobi.briderix.slots.screens.bonus.SGladiatorsBonus;
import mobi.briderix.slots.screens.bonus.SUnderwaterLifeBonus;
import mobi.briderix.slots.ui.BuyOfferWindow;
import mobi.briderix.slots.ui.GameFooter;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.payout.TFairytale;
import mobi.briderix.slots.ui.payout.TGladiators;
import mobi.briderix.slots.ui.payout.TUnderwaterLife;
import mobi.briderix.slots.utils.json.JsonArray;

/**
 * Generic over the concrete machine so subclasses get a typed machine field; SinglePlayer at the
 * end binds it to Machine.DefaultMachine.
 */
public abstract class BasicGame<MachineType extends Machine<? extends Reel>> extends Header {
    protected SlotsType type;
    protected GameFooter footer;
    protected MachineType machine;
    /**
     * Effects from the latest spin response; spin hands them to the machine before starting the
     * next spin, so the first spin after load passes whatever was set before any response, which
     * is null.
     */
    protected JsonArray effects;
    /**
     * Created only by showBonusGameScreen; dispose clears it when one exists.
     */
    protected Timer timer;
    protected TBasic pay_table;
    protected Sound sound_change_bet;
    protected Sound sound_change_lines;
    protected Sound sound_money;
    /**
     * Set when the spin response has been parsed and cleared when a new spin starts; a spin or
     * take press during an auto run stops the reels early only once this is set, so reels are not
     * cut short before the result has arrived.
     */
    protected boolean spin_get;
    protected BuyOfferWindow buyOffer;

    /**
     * Pending auto-spin flag and its remaining delay in seconds, counted down in act and set by
     * makeAutoSpin.
     */
    private boolean auto_spin_make;
    private float auto_spin_time;
    /**
     * Copied from the bank window's visibility every frame so the buy offer stays hidden while the
     * bank is open.
     */
    private boolean bankMode = false;

    /**
     * Every field starts null here; load must run before resize, act, draw or hide, since they all
     * dereference footer or machine.
     */
    public BasicGame(SBasic parent, SlotsType type) {
        super(parent);

        this.type = type;
        footer = null;
        machine = null;
        effects = null;
        timer = null;
        pay_table = null;
        sound_change_bet = null;
        sound_change_lines = null;
        sound_money = null;
        spin_get = false;
        auto_spin_make = false;
        auto_spin_time = 0;

    }

    @Override
    public void load(final LoadingHandler handler) {
        // Actors on a scene2d stage draw in the order they were added, so the low header actors,
        // then the footer, then the high header actors stack in that order.
        super.load(false);

        super.addLowActors();

        Connection.setLastScreen(type);

        // Both change sounds default to null unless a subclass overrides the getters; each later
        // use checks for null.
        sound_change_bet = getChangeBetSound();
        sound_change_lines = getChangeLinesSound();
        sound_money = Connection.getManager().get("sound/money.ogg", Sound.class);

        TextureAtlas atlas = Connection.getManager().get("atlas/Footer.pack", TextureAtlas.class);
        TextureAtlas autospin_atlas = Connection.getManager().get("atlas/Autospin.pack", TextureAtlas.class);

        footer = GameFooter.newInstance(this, atlas, autospin_atlas);
        super.addActor(footer);

        super.addHighActors();

        // The machine must exist before getPayTableInstance runs, because that method reads
        // machine.config and machine.atlas. Its bounds fill the 1024 by 576 layout between footer
        // and header: with a footer of 80 and a header of 60 it starts at y 80 and is 576 - 60 -
        // 80 = 436 high.
        machine = getMachineInstance();
        machine.setBounds(0, footer.getHeight(), 1024.0f, 576.0f - header.getHeight() - footer.getHeight());

        machine.addListener(line_showed_handler);
        machine.addListener(lines_showed_handler);
        machine.addListener(reel_stopped_handler);
        machine.addListener(stopped_handler);

        machine.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        pay_table = getPayTableInstance();
        if (pay_table != null) {
            super.addActor(pay_table);
        }

        // Outside auto mode a pending award turns the spin button into a take button, so a press
        // with an award of 150 collects it instead of spinning.
        footer.setSpinClickedTask(new Runnable() {
            @Override
            public void run() {
                if ((Connection.getInstance().isAutoOn() == false) && Connection.getInstance().getAward() > 0) {
                    takeAward();
                } else {
                    spin();
                }
            }
        });

        // Locks bet, lines, max bet and risk for the auto run and starts a spin only if the reels
        // are idle; later spins are scheduled by lines_showed_handler.
        footer.setAutoClickedTask(new Runnable() {
            @Override
            public void run() {
                disableBetButtons();
                footer.disableRiskButton(true);

                if (machine.isStarted() == false) {
                    spin();
                }
            }
        });

        footer.getRiskButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!footer.getRiskButton().isDisabled()) {
                    showRiskScreen();
                }
            }
        });

        // The max bet response is applied by conf_handler, which also refreshes the labels and
        // buttons.
        footer.getMaxBetButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!footer.getMaxBetButton().isDisabled()) {
                    try {
                        Connection.getInstance().requestMaxBet(type, conf_handler);
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }
        });

        // Without a pay table the payout button is disabled instead of getting a listener.
        if (pay_table != null) {
            footer.getPayoutButton().addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!footer.getPayoutButton().isDisabled()) {
                        pay_table.show();
                    }
                }
            });
        } else {
            footer.getPayoutButton().setDisabled(true);
        }

        try {
            // Applies the init response held by the loading handler to the Connection state and
            // the machine; the bet, lines, award and button values set below read that state, so
            // this must run first. A failure is only logged and loading continues.
            Connection.getInstance().responseInitSlots(handler.getJson(), machine);
        } catch (StringCodeException e) {
            Log.log(e);
        }

        footer.getBetCombo().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!footer.getBetCombo().isDisabled()) {
                    try {
                        // Cycles to the next bet while keeping the current lines; the sound plays
                        // once the request is sent, before the server answers.
                        Connection.getInstance().requestChangeConfig(Connection.getInstance().getCurrentLines(), Connection.getInstance().getNextBet(), conf_handler);
                        if (Connection.getInstance().isSoundOn() && sound_change_bet != null) {
                            sound_change_bet.play();
                        }
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }
        });
        header.getBetLabel().setValue(Connection.getInstance().getTotalBet());
        header.getLinesLabel().setValue(Connection.getInstance().getCurrentLinesCount());

        footer.getLinesCombo().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!footer.getLinesCombo().isDisabled()) {
                    try {
                        // Cycles to the next line set while keeping the current bet, with the same
                        // request and sound handling as the bet combo.
                        Connection.getInstance().requestChangeConfig(Connection.getInstance().getNextLines(), Connection.getInstance().getCurrentBet(), conf_handler);
                        if (Connection.getInstance().isSoundOn() && sound_change_lines != null) {
                            sound_change_lines.play();
                        }
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            }
        });

        footer.setSpinSwitchLabels(true);
        footer.updateCurrentBet();

        // Brings machine lines, award label, buttons, take mode and bet hook in line with the
        // state just loaded.
        machine.setActiveLines(Connection.getInstance().getCurrentLinesCount());
        header.setAwardMoney(Connection.getInstance().getAward());
        super.updateInfo();
        updateButtons();
        updateSpinState();
        // A bonus still pending in the loaded state schedules its screen straight after load.
        updateBonusGame();
        betChanged();

        buyOffer = BuyOfferWindow.newInstance();
        buyOffer.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // ok opens the bank window. cancel checks whether the player has anything left: with award
        // 0 and money 0 the sum is 0 and the game returns to the lobby as goToLobby does; with any
        // positive sum it requests the max bet configuration, which conf_handler applies.
        buyOffer.setListener(new BuyOfferWindow.DialogClosedListener() {
            @Override
            public void ok() {
                buyOffer.hide();
                showBankWindow();
            }

            @Override
            public void cancel() {

                int possibleMoney = Connection.getInstance().getAward() + Connection.getInstance().getMoney();

                if (possibleMoney <= 0) {
                    if (!header.getBackButton().isDisabled() && !isLobbyButtonMakeAction()) {
                        LoadingHandler handler = new LoadingHandler();
                        try {
                            Connection.getInstance().requestSlotsList(handler);
                            parent_screen.parent.showLoading(new SLobby(null), handler);
                        } catch (StringCodeException e) {
                            Log.log(e);
                            parent_screen.parent.showLoginScreen();
                        }
                    }
                } else {
                    try {
                        Connection.getInstance().requestMaxBet(type, conf_handler);
                    } catch (StringCodeException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Starts hidden; act decides its visibility again every frame.
        buyOffer.hide();
        super.addActor(buyOffer);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        footer.resize(width, height);
        if (pay_table != null) {
            pay_table.resize(width, height);
        }
        machine.resize(width, height);
    }

    @Override
    public void act(float delta) {
        // The countdown is spent frame by frame: a 0.6 second delay at 60 frames per second fires
        // after about 36 frames, then the flag is cleared so spin is called once.
        if (auto_spin_make) {
            auto_spin_time -= delta;
            if (auto_spin_time <= 0) {
                auto_spin_make = false;
                spin();
            }
        }

        machine.act(delta);

        bankMode = bank_window.isVisible();
        // The offer appears only when the reels are idle, award plus money is at most 0, no risk
        // round is possible and the bank is closed; otherwise it is hidden again, so it follows
        // the state on every frame.
        if (!machine.isStarted() &&
                Connection.getInstance().getAward() + Connection.getInstance().getMoney() <= 0 &&
                !Connection.getInstance().isCanRisk() &&
                !bankMode) {
            buyOffer.show();
        } else {
            buyOffer.hide();
        }
        super.act(delta);
    }

    @Override
    public void draw() {
        // The machine is drawn in its own batch pass before the stage actors, so the footer,
        // header and windows appear over the reels.
        Batch batch = super.getBatch();
        batch.begin();

        machine.draw(batch, 1.0f);

        batch.end();

        super.draw();
    }

    @Override
    public void hide() {
        super.hide();
        // Stops any machine sound when the screen is hidden.
        machine.stopSound();
    }

    /**
     * When idle, a spin is refused only if spinning is not allowed and no award is pending.
     * Without free spins the money label is set ahead of the server to money plus award minus
     * total bet, so money 1000, award 200 and bet 50 show 1150, and the award label is cleared;
     * with free spins only the counter drops by one. If sending fails, all three values are
     * restored and the machine is stopped with an error.
     */
    public void spin() {
        if (machine.isStarted() == false) {
            int awardMoney = Connection.getInstance().getAward();

            if (!Connection.getInstance().isCanSpin() && awardMoney <= 0) {
                return;
            }

            int currentMoney = Connection.getInstance().getMoney();
            int freeSpins = Connection.getInstance().getFreeSpins();

            if (freeSpins <= 0) {
                header.getMoneyLabel().setMoney(currentMoney + awardMoney - header.getTotalBet());
                if (awardMoney > 0 && sound_money != null && Connection.getInstance().isSoundOn()) {
                    sound_money.play();
                }
                header.setAwardMoney(0);
            } else {
                footer.setFreeSpins(freeSpins - 1);
            }
            machine.addEffects(effects);
            machine.start();
            spin_get = false;
            // Risk stays disabled while the reels run; updateButtons sets it again after the stop.
            footer.disableRiskButton(true);

            try {
                Connection.getInstance().requestSpin(type, spin_handler);
            } catch (StringCodeException e) {
                Log.log("Spin failed.", e);
                machine.stopError();
                header.getMoneyLabel().setMoney(currentMoney);
                header.setAwardMoney(awardMoney);
                footer.setFreeSpins(freeSpins);
            }
        } else {
            if (spin_get && Connection.getInstance().isAutoOn()) {
                machine.stopNow();
            }
        }
    }

    /**
     * The local award is cleared as soon as the request is sent, before take_handler receives the
     * response; if sending fails the method returns and the award stays. While the reels run, a
     * press only stops them early, as in spin.
     */
    public void takeAward() {
        if (machine.isStarted() == false) {
            try {
                Connection.getInstance().requestTakeAward(take_handler);
            } catch (StringCodeException e) {
                Log.log("Take failed.", e);
                return;
            }

            Connection.getInstance().setAward(0);
        } else {
            if (spin_get && Connection.getInstance().isAutoOn()) {
                machine.stopNow();
            }
        }
    }

    @Override
    public void goToLobby() {
        // Acts only when the back button is enabled and no open window consumed the press. A
        // pending award outside auto mode is collected before the slots list is requested; a
        // failure of either request leads to the login screen.
        if (!header.getBackButton().isDisabled() && !isLobbyButtonMakeAction()) {
            LoadingHandler handler = new LoadingHandler();
            try {
                if (!Connection.getInstance().isAutoOn() && Connection.getInstance().getAward() > 0) {
                    takeAward();
                }

                Connection.getInstance().requestSlotsList(handler);
                parent_screen.parent.showLoading(new SLobby(null), handler);
            } catch (StringCodeException e) {
                Log.log(e);
                parent_screen.parent.showLoginScreen();
            }
        }
    }

    /**
     * A visible pay table is closed first, so the first back press only hides it and reports the
     * press as handled.
     */
    @Override
    protected boolean isLobbyButtonMakeAction() {
        if (pay_table != null && pay_table.isVisible()) {
            pay_table.hide();
            return true;
        }
        return super.isLobbyButtonMakeAction();
    }

    protected abstract MachineType getMachineInstance();

    /**
     * Builds the pay table only when the machine config names a background or an atlas. A config
     * naming neither, or a type without a case in the switch, returns null, which load turns into
     * a disabled payout button.
     */
    protected TBasic getPayTableInstance() {
        TBasic pay = null;

        Texture pay_background = (machine.config.pay_table_bg != null) ? Connection.getManager().get(machine.config.pay_table_bg, Texture.class) : null;
        TextureAtlas pay_atlas = (machine.config.pay_table != null) ? Connection.getManager().get(machine.config.pay_table, TextureAtlas.class) : null;

        if (pay_background != null || pay_atlas != null) {
            TextureAtlas windows_atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);

            switch (type) {
                case GARAGE:
                    pay = TGarage.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case GLADIATORS:
                    pay = TGladiators.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case RESIDENT:
                    pay = TResident.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case FAIRYTALE:
                    pay = TFairytale.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case UNDERWATER_LIFE:
                    pay = TUnderwaterLife.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case BOOK_OF_RA:
                    pay = TBookOfRa.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
                case ROCK_CLIMBER:
                    pay = TRockClimber.newInstance(pay_background, pay_atlas, machine.atlas, windows_atlas);
                    break;
            }
        }

        return pay;
    }

    /**
     * Opens the risk round that matches the server's risk type, with its own init request; any
     * other type leaves the screen unchanged.
     */
    protected void showRiskScreen() {
        RiskType risk_type = Connection.getInstance().getRiskType();

        switch (risk_type) {
            case GREATER:
                try {
                    final LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestInitRiskGreater(handler);
                    parent_screen.parent.showLoading(new SRiskGreater(), handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
                break;
            case COLOR:
                try {
                    final LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestInitRisk(handler);
                    parent_screen.parent.showLoading(new SRiskColor(), handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
                break;
        }
    }

    public GameFooter getFooter() {
        return footer;
    }

    /**
     * The spin fires from act after the delay, not from this call.
     */
    public void makeAutoSpin(float delay) {
        auto_spin_time = delay;
        auto_spin_make = true;
    }

    /**
     * Default of no sound; subclasses may return their own.
     */
    protected Sound getChangeBetSound() {
        return null;
    }

    protected Sound getChangeLinesSound() {
        return null;
    }

    /**
     * Hook called after load and after every configuration response.
     */
    protected void betChanged() {
        // bets changed
    }

    private void disableBetButtons() {
        footer.disableBetCombo(true);
        footer.disableLinesCombo(true);
        footer.disableMaxbetButton(true);
    }

    /**
     * Hook called from spin_handler after the effects are stored; a StringCodeException it throws
     * is handled like a bad response, logged with the machine stopped in error.
     */
    protected void spinParsed(JsonArray json_effects) throws StringCodeException {
        // do nothing
    }

    /**
     * Parses the spin result into Connection state and the machine, keeps its effects for the next
     * spin, and marks the result as received so an early stop is allowed.
     */
    protected AsyncJsonHandler spin_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json_str) {
            try {

                effects = Connection.getInstance().responseSpin(json_str, machine);
                spin_get = true;
                updateLeaders();
                spinParsed(effects);

            } catch (StringCodeException e) {
                Log.log("Spin handler caused error.", e);
                machine.stopError();
            }
        }
    };

    /**
     * After a take the header labels are reset to the values the server returned, replacing the
     * award clear made by takeAward, and take mode and risk are switched off.
     */
    protected AsyncJsonHandler take_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json_str) {
            try {

                Connection.getInstance().responseTakeAward(json_str);

                footer.disableRiskButton(true);
                footer.setTakeMode(false);
                header.setAwardMoney(Connection.getInstance().getAward());
                header.getMoneyLabel().changeMoney(Connection.getInstance().getMoney(), 0, 0);
                machine.awardTaken();
                updateLeaders();

            } catch (StringCodeException e) {
                Log.log("Take handler caused error.", e);
            }
        }
    };

    /**
     * The refresh below runs even when parsing fails, so labels and buttons always show whatever
     * state Connection holds; the award label is cleared on every configuration change.
     */
    protected AsyncJsonHandler conf_handler = new AsyncJsonHandler() {
        @Override
        public void onCompleted(String json_str) {
            try {
                Connection.getInstance().responseChangeConfig(json_str, machine);
            } catch (StringCodeException e) {
                Log.log("Conf handler caused error.", e);
            }

            machine.setActiveLines(Connection.getInstance().getCurrentLinesCount());

            updateButtons();
            betChanged();
            footer.updateCurrentBet();
            header.getBetLabel().setValue(Connection.getInstance().getTotalBet());
            header.getLinesLabel().setValue(Connection.getInstance().getCurrentLinesCount());
            header.setAwardMoney(0);
        }
    };

    /**
     * After a stop these server values replace the label values set ahead of time in spin.
     */
    private void updateNumbers() {
        footer.setFreeSpins(Connection.getInstance().getFreeSpins());
        header.setAwardMoney(0);
        header.getMoneyLabel().setMoney(Connection.getInstance().getMoney());
    }

    /**
     * The spin button stays enabled when spinning is allowed or an award is pending, since it then
     * acts as the take button.
     */
    private void updateButtons() {
        footer.disableMaxbetButton(!Connection.getInstance().isCanBetMax());
        footer.disableLinesCombo(!Connection.getInstance().isCanChangeLines());
        footer.disableBetCombo(!Connection.getInstance().isCanChangeBet());
        footer.setSpinButtonDisabled(!Connection.getInstance().isCanSpin() && Connection.getInstance().getAward() <= 0);
        footer.disableRiskButton(!Connection.getInstance().isCanRisk());
        footer.setFreeSpins(Connection.getInstance().getFreeSpins());
    }

    /**
     * Take mode is on only outside auto mode with an award above 0; both branches keep the spin
     * switch labels on.
     */
    private void updateSpinState() {
        if (!Connection.getInstance().isAutoOn()) {
            footer.setSpinSwitchLabels(true);

            if (Connection.getInstance().getAward() > 0) {
                footer.setTakeMode(true);
            } else {
                footer.setTakeMode(false);
            }
        } else {
            footer.setSpinSwitchLabels(true);
            footer.setTakeMode(false);
        }
    }

    /**
     * Returns true when a bonus screen was scheduled; stopped_handler uses that to end auto mode.
     */
    protected boolean updateBonusGame() {
        switch (Connection.getInstance().getBonusGame()) {
            case FAIRYTALE_KEGS:
                showBonusGameScreen(new SFairytaleBonus(), 2.0f);
                break;
            case UNDERWATER_LIFE_SEASHELLS:
                showBonusGameScreen(new SUnderwaterLifeBonus(), 2.0f);
                break;
            case CHESTS:
                showBonusGameScreen(new SGladiatorsBonus(), 2.0f);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Disables spin at once, then after time seconds requests the bonus state and shows the bonus
     * screen through loading.
     */
    protected void showBonusGameScreen(final SBasic screen, float time) {
        footer.setSpinButtonDisabled(true);

        timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                try {
                    final LoadingHandler handler = new LoadingHandler();
                    Connection.getInstance().requestBonusState(handler);
                    parent_screen.parent.showLoading(screen, handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
            }
        }, time);
    }

    /**
     * Clears any bonus task still scheduled on the timer.
     */
    @Override
    public void dispose() {
        if (timer != null) {
            timer.clear();
        }
    }

    /**
     * Called when the reels stop. In auto mode the button refresh is skipped so bet controls stay
     * locked for the run.
     */
    protected MachineStoppedListener stopped_handler = new MachineStoppedListener() {
        @Override
        public void stopped(Machine<? extends Reel> machine) {
            updateNumbers();

            if (!footer.isAutoMode()) {
                updateButtons();
                updateSpinState();
            }

            // показать бонус, если есть
            if (updateBonusGame()) {
                footer.setAutoMode(false);
                footer.setSpinButtonDisabled(true);
            }

            int totalMoney = Connection.getInstance().getAward();
            totalMoney += Connection.getInstance().getMoney();

            // The negated test is true when nextFloat is at most 0.05, so the good-buy offer shows
            // on about one stop in twenty, only when award plus money is below 2000 and the window
            // is not already visible.
            if (totalMoney < 2000 && !(new Random().nextFloat() > 0.05f) && !goodBuyWindow.isVisible()) {
                showGoodBuyOffer();
            }
        }
    };

    /**
     * No action is taken per reel.
     */
    protected ReelStoppedListener reel_stopped_handler = new ReelStoppedListener() {
        @Override
        public void stopped(Reel reel) {
        }
    };

    /**
     * Each shown line adds its award to the label; lines_showed_handler then sets the label to the
     * server total.
     */
    protected LineShowedListener line_showed_handler = new LineShowedListener() {
        @Override
        public void line_showed(Machine<? extends Reel> machine, int line, int award) {
            header.addAwardMoney(award);
        }
    };

    /**
     * In auto mode a finished round ends auto when spinning is no longer allowed, otherwise the
     * next spin is scheduled 0.6 seconds later through act.
     */
    protected LinesShowedListener lines_showed_handler = new LinesShowedListener() {
        @Override
        public void lines_showed(Machine<? extends Reel> machine) {
            int award = Connection.getInstance().getAward();

            if (award > 0) {
                header.setAwardMoney(award);
            }

            if (footer.isAutoMode()) {
                if (!Connection.getInstance().isCanSpin()) {
                    footer.setAutoMode(false);
                } else {
                    makeAutoSpin(0.6f);
                }
            }
        }
    };

    /**
     * Concrete game using the default machine built from this screen and its slots type.
     */
    public static class SinglePlayer extends BasicGame<Machine.DefaultMachine> {

        public SinglePlayer(SBasic parent, SlotsType type) {
            super(parent, type);
        }

        @Override
        protected Machine.DefaultMachine getMachineInstance() {
            return Machine.newInstance(this, type);
        }
    }
}
