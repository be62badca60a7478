/*
 * Builds a fixed-size panel that tells the player their balance is too low and offers two buttons,
 * one forwarded to the listener's ok() and the other to cancel(). newInstance loads the window
 * atlas through Connection's asset manager, lays out every child in the panel's local coordinates
 * and picks Russian or English button texts from Connection's locale. show() fills in the title
 * and message only while the panel is hidden, so the texts are refreshed each time it reopens.
 */
package mobi.briderix.slots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Locale;

import mobi.briderix.slots.api.Connection;
import mobi.briderix.slots.ui.tools.PixelLabel;
import mobi.briderix.slots.ui.tools.Resizable;

public class BuyOfferWindow extends Group implements Resizable {

	public interface DialogClosedListener {
		void ok();
		void cancel();
	}
	
	/**
	 * Null until setListener is called, so clicks made before then reach no callback.
	 */
	private DialogClosedListener listener = null;
	
	private final MessageWindow.CloseButton ok_button;
	private final MessageWindow.CloseButton cancel_button;
	private TextureRegion background;
	private final PixelLabel label_title;
	private final PixelLabel label_message;
	
	
	private BuyOfferWindow(TextureAtlas atlas)
	{
		ok_button = MessageWindow.CloseButton.newInstance(atlas);
		ok_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click on a disabled button ends here without reaching the listener.
				if (!ok_button.isDisabled()) {
					if (listener != null) listener.ok();
				}
			}
		});
		cancel_button = MessageWindow.CloseButton.newInstance(atlas);
		cancel_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!cancel_button.isDisabled()) {
					if (listener != null) listener.cancel();
				}
			}
		});
		// Stretched in draw over the whole panel bounds, 702 by 330.
		this.background = atlas.findRegion("message_background");
		this.label_title = PixelLabel.newInstance("", "Junegull.ttf" , 30, Color.WHITE);
		// left, vertically centered
		this.label_title.setAlignment(8, 1);
		this.label_message = PixelLabel.newInstance("", "Taurus.ttf" , 28, Color.WHITE);
		// centered at the top
		this.label_message.setAlignment(3, 1);
		this.label_message.setWrap(true);
		
		// Actors added later draw on top, so the buttons sit above both labels.
		super.addActor(this.label_message);
		super.addActor(this.label_title);
		super.addActor(cancel_button);
		super.addActor(ok_button);
	}

	public static BuyOfferWindow newInstance()
	{
		TextureAtlas atlas = Connection.getManager().get("atlas/Windows.pack", TextureAtlas.class);
		BuyOfferWindow w = new BuyOfferWindow(atlas);
		// The panel spans x 162 to 864 and y 100 to 430 in its parent, and the child bounds below
		// are offsets from its lower-left corner.
		w.setBounds(180 -18, 100, 702, 330);
		Locale locale = Connection.getLocale();
		if (locale.getLanguage().equals("ru")) {
			w.ok_button.setText("Банк");
			w.cancel_button.setText("Выход");
		} else {
			w.ok_button.setText("Bank");
			w.cancel_button.setText("Exit");
		}
		w.ok_button.setBounds(188 - 18, 26, 160, 64);
		w.cancel_button.setBounds(370, 26, 160, 64);
		
		// The message area covers y 90 to 230, just above the buttons' top edge (26 + 64 = 90) and
		// below the title, which starts at y 260.
		w.label_message.setBounds(20, 110 - 20, 670, 180 - 40);
		w.label_title.setBounds(30 + 20, 280 - 20, 640, 50);
		
		// A new Group starts visible, so show() alone would skip its body; hiding first makes
		// show() set the texts.
		w.hide();
		w.show();
		return w;
	}
	
	
	@Override
	public void resize(int width, int height) {
		// Only the children get the new size, and the panel keeps the bounds set in newInstance.
		this.label_title.resize(width, height);
		this.label_message.resize(width, height);
		this.cancel_button.resize(width, height);
		this.ok_button.resize(width, height);
	}
	
	public void show() {
		// Calling this while already visible changes nothing.
		if (!super.isVisible()) {
			if (Connection.getLocale().getLanguage().equals("ru")) {
				this.label_title.setText("Пополните счет");
				this.label_message.setText("На вашем счету недостаточно средств. Хотите пополнить через банк?");
			} else {
				this.label_title.setText("Add credits");
				this.label_message.setText("Not enough money. Do you want to add money through bank?");
			}
			this.label_title.setVisible(true);
			super.setVisible(true);
		}
	}
	
	public void hide() {
		if (super.isVisible()) {
			super.setVisible(false);
		}
	}
	
	/**
	 * Replaces any earlier listener, and passing null stops the callbacks.
	 */
	public void setListener(DialogClosedListener listener ) {
		this.listener = listener;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (super.isVisible()) {
			// The background is drawn first so the children render over it.
			batch.draw(background, getX(), getY(), getWidth(), getHeight());
			super.draw(batch, parentAlpha);
		}
	}
}
