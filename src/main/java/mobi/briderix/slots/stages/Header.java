/*
 * Shared base of the stages that have a header bar. load(boolean) builds the bar and the message,
 * bank, offer, settings and hourly-bonus windows and wires their buttons. It also asks for the
 * hourly bonus and hands the stage to NoticeManager. Actors go in two layers: the bar low and the
 * windows high. A subclass that passes false adds its own actors first and then calls addActors,
 * so the bar and the windows draw above them. Server replies arrive through AsyncJsonHandler on
 * the render thread, while showMessage and updateUserMoney post themselves for callers on other
 * threads. The back key and the back button both lead to goToLobby.
 */
package mobi.briderix.slots.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.AppWrapper;
import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.containers.BankInfo;
import mobi.briderix.slots.dl.NoticeManager;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.AsyncJsonHandler;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.screens.SBasic;
import mobi.briderix.slots.screens.SLobby;
import mobi.briderix.slots.ui.BankWindow;
import mobi.briderix.slots.ui.GoodBuyWindow;
import mobi.briderix.slots.ui.HeaderBar;
import mobi.briderix.slots.ui.HourlyBonusWindow;
import mobi.briderix.slots.ui.MessageWindow;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.tools.SoundWindow;
import mobi.briderix.slots.utils.json.JsonObject;

/**
 * A stage with the bar on top (money, bet, lines, award and the way back to the lobby) and the
 * shared windows above everything else.
 */
public abstract class Header extends Basic {

    protected HeaderBar header;
    private MessageWindow message_window;
    protected BankWindow bank_window;
    protected GoodBuyWindow goodBuyWindow;
    private SettingsWindow settings_window;
    private HourlyBonusWindow hourly_bonus_window;

    public Header(SBasic parent) {
        super(parent);
    }

    /**
     * Builds the header part; the subclass adds its own actors, then the header's.
     */
    protected void load(boolean add) {
        // SBasic puts Header.pack into every screen's atlas list that passes through its builder.
        TextureAtlas atlas = Connection.getManager().get("atlas/Header.pack", TextureAtlas.class);
        // The bar's back button runs goToLobby, just as the back key does.
        header = HeaderBar.newInstance(atlas, new Runnable() {
            @Override
            public void run() {
                goToLobby();
            }
        });
        message_window = MessageWindow.newInstance();
        bank_window = BankWindow.newInstance();
        goodBuyWindow = GoodBuyWindow.newInstance();
        goodBuyWindow.setListener(new GoodBuyWindow.DialogClosedListener() {
            @Override
            public void ok() {
                goodBuyWindow.hide();
                // Pricing the offer first sets billing up.
                Connection.getWrapper().getBankItems(Header.this, new BankInfo[]{new BankInfo("v1_android_special", 0)},
                        new AppWrapper.GetBankItems() {
                            @Override
                            public void get_items(BankInfo[] items) {
                                // Once billing has returned the priced offer item, purchaseBest
                                // starts the purchase.
                                Connection.getWrapper().purchaseBest();
                            }
                        });
            }

            @Override
            public void cancel() {
            }
        });
        settings_window = SettingsWindow.newInstance(new Runnable() {
            @Override
            public void run() {
                // The settings window's callback resyncs the sound toggle, which is checked while
                // sound is off.
                header.getSoundButton().setChecked(!Connection.getInstance().isSoundOn());
            }
        });
        hourly_bonus_window = HourlyBonusWindow.newInstance();
        hourly_bonus_window.setBonusTakeListener(new HourlyBonusWindow.BonusTakeListener() {
            @Override
            public void take() {
                takeHourlyBonus();
            }
        });
        header.getBankButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showBankWindow();
            }
        });
        header.getSettingsButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                settings_window.show();
            }
        });
        // Checked means muted, so the value is the inverse of isSoundOn.
        header.getSoundButton().setChecked(!Connection.getInstance().isSoundOn());
        header.getSoundButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's checked state, inverted, is written as the sound-on flag.
                Connection.getWrapper().writeSoundState(!header.getSoundButton().isChecked());
            }
        });
        // Catching BACK keeps the platform from handling the key, so keyDown receives it instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Every header stage asks about the hourly bonus and shows the next queued notice when it
        // loads.
        requestHourlyBonus();
        NoticeManager.setStage(this);
        NoticeManager.showNext();
        if (add) {
            // When add is false, the caller must call addActors itself, or the bar and windows
            // never appear.
            addActors();
        }
    }

    protected void addActors() {
        addLowActors();
        addHighActors();
    }

    protected void addLowActors() {
        super.addActor(header);
    }

    /**
     * In this order, the message window is added last and draws above the other windows.
     */
    protected void addHighActors() {
        super.addActor(bank_window);
        super.addActor(goodBuyWindow);
        super.addActor(settings_window);
        super.addActor(hourly_bonus_window);
        super.addActor(message_window);
    }

    protected void updateInfo() {
        // Sets the amount directly from Connection, whereas changeUserMoney passes extra step and
        // time arguments.
        header.getMoneyLabel().setMoney(Connection.getInstance().getMoney());
    }

    /**
     * The header shows no leaders yet.
     */
    protected void updateLeaders() {
    }

    /**
     * Opens once the server's packages have their prices from billing; billing reports its own
     * errors through showMessage.
     */
    protected void showBankWindow() {
        try {
            // The window opens in two steps: first the server's package list, then the billing
            // prices. It opens only after both have arrived.
            Connection.getInstance().requestBankItems(new AsyncJsonHandler() {
                @Override
                public void onCompleted(String json) {
                    try {
                        Connection.getWrapper().getBankItems(Header.this, Connection.getInstance().responseBankItems(json),
                                new AppWrapper.GetBankItems() {
                                    @Override
                                    public void get_items(final BankInfo[] items) {
                                        // Posted to the render thread before the window's items
                                        // and visibility are touched.
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                bank_window.setItems(items);
                                                bank_window.show();
                                            }
                                        });
                                    }
                                });
                    } catch (StringCodeException e) {
                        // An error answer from the server shows its code as a localized message.
                        showMessage("title_error", e.getMessage());
                    }
                }
            });
        } catch (StringCodeException e) {
            // A request that cannot even be sent is only logged, and no window opens.
            Log.log(e);
        }
    }

    /**
     * Asks the server about the hourly bonus, once its last answer says it may be due, and shows
     * the window when it is.
     */
    private void requestHourlyBonus() {
        // Skips the network request when Connection says the bonus is not due.
        if (!Connection.getInstance().isHourlyBonusDue()) {
            return;
        }
        try {
            Connection.getInstance().requestHourlyBonus(new AsyncJsonHandler() {
                @Override
                public void onCompleted(String json) {
                    try {
                        JsonObject answer = Connection.getInstance().responseHourlyBonus(json);
                        // The window is set up with the index and award, and shown, only when the
                        // answer has due set to true.
                        if (answer.getBoolean("due")) {
                            hourly_bonus_window.init(answer.getInt("index"));
                            hourly_bonus_window.setAward(answer.getInt("award"));
                            hourly_bonus_window.show();
                        }
                    } catch (StringCodeException e) {
                        Log.log(e);
                    }
                }
            });
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    private void takeHourlyBonus() {
        try {
            Connection.getInstance().requestTakeHourlyBonus(new AsyncJsonHandler() {
                @Override
                public void onCompleted(String json) {
                    try {
                        JsonObject answer = Connection.getInstance().responseHourlyBonus(json);
                        hourly_bonus_window.setIndex(answer.getInt("index"));
                        // The balance is read from Connection after the answer has been parsed.
                        changeUserMoney(Connection.getInstance().getMoney(), 1, 1f);
                    } catch (StringCodeException e) {
                        showMessage("title_error", e.getMessage());
                    }
                }
            });
        } catch (StringCodeException e) {
            Log.log(e);
        }
    }

    protected void showGoodBuyOffer() {
        goodBuyWindow.show();
    }

    public void changeUserMoney(int money, int x, float time) {
        header.getMoneyLabel().changeMoney(money, x, time);
    }

    /**
     * May be called off the render thread.
     */
    public void showMessage(final String titleKey, final String messageKey) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Both arguments are keys that Connection.getString looks up, not display text.
                message_window.show(Connection.getString(titleKey), Connection.getString(messageKey));
            }
        });
    }

    /**
     * May be called off the render thread.
     */
    public void updateUserMoney() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                header.getMoneyLabel().setMoney(Connection.getInstance().getMoney());
            }
        });
    }

    /**
     * Returns true when a back press is used up by closing an open window.
     */
    protected boolean isLobbyButtonMakeAction() {
        // The windows are checked in this order, so one back press hides only the first visible
        // one; the message window goes before the others.
        for (SoundWindow window : new SoundWindow[]{message_window, hourly_bonus_window, settings_window, bank_window, goodBuyWindow}) {
            if (window.isVisible()) {
                window.hide();
                return true;
            }
        }
        return false;
    }

    /**
     * The Android back key (Escape on a desktop) does what the back button does.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            goToLobby();
            // Returning true stops the key from reaching any other handler.
            return true;
        }
        return super.keyDown(keycode);
    }

    public void goToLobby() {
        // A disabled back button blocks leaving. An open window is closed instead of leaving.
        if (!header.getBackButton().isDisabled() && !isLobbyButtonMakeAction()) {
            // The new lobby's stage reads the slots list from this handler once the loading screen
            // has it.
            LoadingHandler handler = new LoadingHandler();
            try {
                Connection.getInstance().requestSlotsList(handler);
                parent_screen.parent.showLoading(new SLobby(null), handler);
            } catch (StringCodeException e) {
                Log.log(e);
                // If the slots list request cannot be sent, the app returns to the login screen.
                parent_screen.parent.showLoginScreen();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        header.resize(width, height);
        message_window.resize(width, height);
        goodBuyWindow.resize(width, height);
        bank_window.resize(width, height);
        settings_window.resize(width, height);
    }
}
