/*
 * Shows one Message at a time over an optional stretched background and rotates through the
 * messages in add order. act adds time to the current message and advances when its getMessageTime
 * is reached, unless the board is locked. A hidden current message is skipped on the next act.
 * Every message is given the board's whole bounds on add and on setBounds. setCurrentMessage picks
 * a message and locks rotation; play unlocks it, and resetBoard unlocks and unhides all messages.
 */
package mobi.briderix.slots.ui.tools.messageboard;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

import mobi.briderix.slots.ui.tools.Resizable;

public class MessageBoard extends Group implements Resizable {
    //region Variables
    private TextureRegion background        = null;
    private ArrayList<Message> messages     = new ArrayList<>();
    /**
     * Elapsed time shared by all messages and reset only when a period ends, so it carries over
     * when the current message changes in any other way.
     */
    private float message_time              = 0f;

    /**
     * Stays 0 while the list is empty; getCurrentMessage then returns null.
     */
    private int currentMessage = 0;

    /**
     * While true, act keeps timing the current message but never advances past it.
     */
    private boolean locked = false;
    //endregion

    //region Constructors
    public MessageBoard(TextureRegion region){
        background = region;
        // Shows only. Its messages carry the parent's coordinates (draw skips the transform), so
        // they would take taps at the wrong place, e.g. off a button beside the board.
        setTouchable(Touchable.disabled);
    }
    //endregion

    //region Message manipulation
    public void add(Message message){
        // Added as a child for the scene graph, but the board itself acts and draws only the
        // current message.
        super.addActor(message);

        messages.add(message);
        // Reapplies the board's bounds so the new message is laid out at once.
        setBounds(super.getX(),super.getY(),super.getWidth(),super.getHeight());
    }

    public Message getCurrentMessage(){
        return messages.size() <= 0 ? null : messages.get(currentMessage);
    }

    public void setCurrentMessage(int message){
        int m = message;
        // Clamped into range. An empty list gives -1 and then 0, which getCurrentMessage treats as
        // no message.
        if(m > messages.size() - 1) m = messages.size() - 1;
        if(m < 0) m = 0;
        currentMessage = m;
        lock(true);
    }

    public void setCurrentMessage(Message message){
        Message m = message;
        // Hiding everything makes act skip one message per frame, and Message.draw shows nothing,
        // until resetBoard.
        if(m == null) hideAllMessages();
        for(int i = 0 ; i < messages.size() ; i++){
            // Matched by identity; if there is no match, the current message and lock stay as they
            // were.
            if(messages.get(i) == m){
                setCurrentMessage(i);
                lock(true);
            }
        }
    }

    public void play(){
        lock(false);
    }

    public void lock(boolean lock){
        this.locked = lock;
    }

    public boolean isLocked(){
        return this.locked;
    }

    private void hideAllMessages(){
        for(Message message : messages){
            message.setVisible(false);
        }
    }

    private void unhideAllMessages(){
        for(Message message : messages){
            message.setVisible(true);
        }
    }

    public void resetBoard(){
        lock(false);
        unhideAllMessages();
    }

    //endregion

    //region Override Methods
    @Override
    public void act(float delta) {
        // super.act is not called, so only the current message is acted on.
        Message current = getCurrentMessage();
        if(current == null) return;
        if(!current.isVisible()) nextMessage();
        else {
            current.act(delta);
            message_time += delta;
            if(message_time >= current.getMessageTime()){
                message_time = 0f;
                // When locked, the timer keeps restarting and the same message stays.
                if(!isLocked()) nextMessage();
            }
        }
    }

    public void nextMessage(){
        currentMessage++;
        // Wraps from the last message back to the first.
        if(currentMessage >= messages.size()){
            currentMessage = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isVisible()) {
            if (background != null)
                batch.draw(background, super.getX(), super.getY(), super.getWidth(), super.getHeight());

            Message m = getCurrentMessage();
            if(m != null)
                m.draw(batch, parentAlpha);
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // Each message covers the whole board area and then splits it into its own grid.
        for(Message m : messages) m.setBounds(super.getX(), super.getY(), super.getWidth(), super.getHeight());
    }

    @Override
    public void resize(int width, int height){
        for(Message m : messages) m.resize(width, height);
    }
    //endregion
}
