/*
 * A scene2d group showing a notice for one slots type that slides down from y=576, stays for four
 * seconds, then slides back up and notifies a listener. Nothing moves until show() is called.
 * After that, act() runs the mode state machine each frame. Clicking the notice requests slots
 * init for its type and opens that type's loading screen.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.app.Game;
import mobi.briderix.slots.enums.SlotsType;
import mobi.briderix.slots.error.StringCodeException;
import mobi.briderix.slots.handlers.LoadingHandler;
import mobi.briderix.slots.logger.Log;
import mobi.briderix.slots.stages.Header;
import mobi.briderix.slots.ui.tools.DrawableActor;

public class DownloadNotice extends Group {
    private static final float HIDE_SPEED = 100;
    private static final float NOTICE_TIME = 4;
    private static final float SHOW_SPEED = 200;

    private final SlotsType type;
    private final Header parent;

    private final DrawableActor icon;
    private final DrawableActor frame;

    /**
     * Seconds spent in the shown state; reset to zero on each mode change.
     */
    private float time;
    // 0 - idle, 1 - sliding in, 2 - shown, 3 - sliding out
    private int mode;

    /**
     * Optional; when null, finishing the hide notifies nobody.
     */
    private NoticeListener listener;

    private DownloadNotice(final Header parent, final TextureAtlas atlas, final SlotsType type) {
        super();
        this.type = type;
        this.parent = parent;

        icon = DrawableActor.newInstance(atlas.findRegion(type.toLowerString()));
        super.addActor(icon);

        frame = DrawableActor.newInstance(atlas.findRegion("frame"));
        super.addActor(frame);

        super.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // A new handler on each click, given to both the request and the loading screen.
                final LoadingHandler handler = new LoadingHandler();

                try {
                    Connection.getInstance().requestInitSlots(type, handler);
                    parent.parent_screen.parent.showLoading(Game.getSlotsScreen(type), handler);
                } catch (StringCodeException e) {
                    Log.log(e);
                }
            }
        });
        time = 0;
        mode = 0;
    }

    public static DownloadNotice newInstance(final Header parent, final TextureAtlas atlas, final SlotsType type) {
        DownloadNotice instance = new DownloadNotice(parent, atlas, type);
        return instance;
    }

    @Override
    public void setBounds(final float x, final float y, final float width, final float height) {
        // The icon covers the right 73% of the width and the frame covers it all; e.g. width 200
        // puts the icon at x=54 with width 146.
        icon.setBounds(0.27f * width, 0, 0.73f * width, height);
        frame.setBounds(0, 0, width, height);
        super.setBounds(x, y, width, height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        switch (mode) {
            case 1: {
                float y = super.getY();
                y -= SHOW_SPEED * delta;
                // Stops when the notice's top edge reaches y=576; e.g. height 100 stops at y=476.
                final float target = 576 - super.getHeight();

                // Clamping to the target keeps a large delta from overshooting.
                if (y <= target) {
                    y = target;
                    time = 0;
                    mode = 2;
                }

                super.setY(y);
                break;
            }

            case 2: {
                time += delta;

                if (time >= NOTICE_TIME) {
                    time = 0;
                    mode = 3;
                }
                break;
            }

            case 3: {
                float y = super.getY();
                // Hiding moves at half the show speed, so sliding out takes twice as long as
                // sliding in.
                y += HIDE_SPEED * delta;
                final float target = 576;

                if (y >= target) {
                    y = target;
                    time = 0;
                    mode = 0;

                    // Fires once per cycle, after the notice is back at y=576 and idle.
                    if (listener != null)
                        listener.hide();
                }

                super.setY(y);
                break;
            }
        }
    }

    public void show() {
        // Restarts from the hidden position even mid-cycle; time is left as is, but mode 1 does
        // not read it.
        super.setY(576);
        mode = 1;
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        public void hide();
    }
}
