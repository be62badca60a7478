/*
 * Lays out up to rows*cols actors as a grid, filling cells row by row from the bottom. info_list
 * keeps the actors in add order, and a null entry holds an empty cell. setBounds splits the
 * group's area into equal cells, then applies the margin and padding. draw calls each actor's draw
 * directly in list order, without the group transform. message_time is a display duration read by
 * the board that shows this message.
 */
package mobi.briderix.slots.ui.tools.messageboard;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Iterator;

import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

public class Message extends Group implements Resizable {
    //region Variables
    private ArrayList<Actor> info_list;
    private int rows = 1;
    private int cols = 1;

    private float   margin              = 0f;
    private float   vertical_padding    = 0f;
    private float   horizontal_padding  = 0f;

    //Timer
    private float   message_time        = 1f;
    //endregion

    //region Constructors
    public Message(int rows, int cols){
        info_list = new ArrayList<>();

        // At least one row and one column, so cell size never divides by zero.
        if(cols < 1) cols = 1;
        if(rows < 1) rows = 1;

        this.rows = rows;
        this.cols = cols;
    }
    //endregion

    //region Getters and Setters
    @Override
    public void addActor(Actor actor){
        // Routes the Group API through the capacity check.
        add(actor);
    }

    public void add(Actor actor){
        // Actors beyond capacity are dropped silently; a null takes a cell without adding a child.
        if(info_list.size() < (rows * cols)){
            if(actor != null)
                super.addActor(actor);

            info_list.add(actor);
        }
    }

    /**
     * Padding and margin take effect only on the next setBounds.
     */
    public void setVerticalPadding(float padding){
        this.vertical_padding = padding;
    }

    public void setHorizontalPadding(float padding){
        this.horizontal_padding = padding;
    }

    public void setMargin(float margin){
        this.margin = margin;
    }

    public void setMessageTime(float time){
        this.message_time = time;
    }

    public float getMessageTime(){
        return message_time;
    }

    private float getInfoWidth(){
        return getWidth() / cols;
    }

    private float getInfoHeight(){
        return getHeight() / rows;
    }
    //endregion

    //region Override Methods
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isVisible()) {
            Iterator<Actor> iterator = info_list.iterator();
            // Same row-major order as setBounds, stopping when the list runs out. The actors
            // already hold coordinates taken from getX and getY, so drawing them without a
            // transform puts them in place.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    Actor actor = iterator.next();
                    if (actor != null) actor.draw(batch, parentAlpha);
                }
            }
        }
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);

        Iterator<Actor> iterator = info_list.iterator();
        // Row i sits i cell heights above the bottom. With width 300, 3 columns and margin 5,
        // cells are 100 wide and each actor is 90 wide, starting 5 in. Padding shifts every cell
        // but does not shrink it.
        for(int i = 0 ; i < rows ; i++){
            for(int j = 0 ; j < cols ; j++){
                if(!iterator.hasNext()){
                    return;
                }

                Actor actor = iterator.next();
                if(actor != null){
                    float w = getInfoWidth();
                    float h = getInfoHeight();

                    actor.setBounds(
                            super.getX() + horizontal_padding + j * w + margin,
                            super.getY() + vertical_padding   + i * h + margin,
                            w - margin * 2f,
                            h - margin * 2f
                    );
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Only PixelLabel entries are resized; any other actor is left alone.
        for(Actor a : info_list){
            if(a instanceof PixelLabel){
                ((PixelLabel)a).resize(width, height);
            }
        }
    }
    //endregion
}
