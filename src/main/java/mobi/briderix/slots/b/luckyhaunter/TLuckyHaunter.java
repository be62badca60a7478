/*
 * Builds and draws a slot-game pay-table panel. The static factory creates the panel, fixes the
 * bounds of the title, hide button and scroll area, and fills the scroll with rows: four image
 * rows, then four rows that each hold two framed five-line payout tables made by makeSymbolsLine.
 * Every award label it creates is kept in a list so that resize can reach it. The background is
 * drawn in every state, but child actors only in state 3. A click on the enabled hide button calls
 * hide(), and the factory leaves the panel hidden by calling hideNow() before returning it.
 */
package mobi.briderix.slots.b.luckyhaunter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import mobi.briderix.slots.tools.FontsFactory;
import mobi.briderix.slots.ui.SettingsWindow;
import mobi.briderix.slots.ui.payout.TBasic;
import mobi.briderix.slots.ui.tools.DrawableActor;
import mobi.briderix.slots.ui.tools.PixelLabel;

public class TLuckyHaunter extends TBasic {
	/**
	 * Award labels from every makeSymbolsLine call, 40 in all (4 rows × 2 tables × 5 lines), kept
	 * only so resize can forward screen size to each of them.
	 */
	private final List<PixelLabel> labels = new ArrayList<PixelLabel>();
	private final TBasic.TableTitle title_label;
	private final SettingsWindow.HideButton hide_button;
	private final TBasic.TableScroll scroll;
	/**
	 * Stretched over the panel's full bounds on every draw, whatever the state.
	 */
	private final Texture background;
	
	/**
	 * Private so that callers go through newInstance, which sets all bounds and rows; a panel made
	 * here alone has none of them. The symbols atlas is accepted but not read.
	 */
	private TLuckyHaunter(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
		this.background = background;
		this.title_label=TBasic.TableTitle.newInstance(atlas.findRegion("pay_table"), new Color(1f, 1f, 1f, 1f), 0.060f, 0.060f, 0.960f, 0.900f);
		this.hide_button=SettingsWindow.HideButton.newInstance(windows_atlas);
		this.scroll=TBasic.TableScroll.newInstance();
		// Added in the order title, hide button, scroll, so the scroll is drawn last among them.
		super.addActor(title_label);
		super.addActor(hide_button);
		super.addActor(scroll);
	    hide_button.addListener(new ClickListener() {
	    	@Override
			public void clicked(InputEvent event, float x, float y) {
				// A disabled button still receives clicks, so this check keeps it from closing the
				// panel.
				if (!hide_button.isDisabled()) {
					TLuckyHaunter.this.hide();
				}
			}
		});
	}
	
	public static TLuckyHaunter newInstance(Texture background, TextureAtlas atlas, TextureAtlas symbols, TextureAtlas windows_atlas) {
		TLuckyHaunter instance=new TLuckyHaunter(background, atlas, symbols, windows_atlas);
		// All later bounds are relative to this 1024×516 panel; the title and hide button sit in
		// the top band above y=406, and the scroll fills the area below it.
		instance.setBounds(0f, 0f, 1024f, 516f);
		instance.title_label.setBounds(40f, 406f, 798f, 76f);
		instance.hide_button.setBounds(864f, 412f, 160f, 60f);
		instance.scroll.setBounds(29f, 20f, 966f, 385f);
		// Drawables are shared by every symbol slot in all the payout tables; n01 to n07 and wild
		// are the target symbols, and "any" fills the slots that do not count.
		final TextureRegionDrawable n01 = new TextureRegionDrawable(atlas.findRegion("n01"));
		final TextureRegionDrawable n02 = new TextureRegionDrawable(atlas.findRegion("n02"));
		final TextureRegionDrawable n03 = new TextureRegionDrawable(atlas.findRegion("n03"));
		final TextureRegionDrawable n04 = new TextureRegionDrawable(atlas.findRegion("n04"));
		final TextureRegionDrawable n05 = new TextureRegionDrawable(atlas.findRegion("n05"));
		final TextureRegionDrawable n06 = new TextureRegionDrawable(atlas.findRegion("n06"));
		final TextureRegionDrawable n07 = new TextureRegionDrawable(atlas.findRegion("n07"));
		final TextureRegionDrawable wild = new TextureRegionDrawable(atlas.findRegion("wild"));
		final TextureRegionDrawable any = new TextureRegionDrawable(atlas.findRegion("symbol_any"));
		final TextureRegionDrawable frame = new TextureRegionDrawable(atlas.findRegion("symbols_frame"));
		final Color yellow = new Color(1f, 1f, 0f, 1f);
		final BitmapFont font = FontsFactory.getAsync("arialbd.ttf", 36f);
		{
			// First scroll row: a single banner image, inset 134 from the left inside an 894-wide
			// group.
			Group group = instance.scroll.newRow(120f, 10f);
			group.setBounds(0f, 0f, 894f, 100f);
			{
				DrawableActor a = DrawableActor.newInstance(atlas.findRegion("win_up_to"));
				a.setBounds(134f, 0f, 700f, 100f);
				group.addActor(a);
			}
		}
		{
			Group group = instance.scroll.newRow(450f, 20f);
			group.setBounds(0f, 0f, 894f, 450f);
			{
				DrawableActor a = DrawableActor.newInstance(atlas.findRegion("bonus_info"));
				// The image is as wide as the group (894) but starts at x=34, so it reaches 34
				// past the group's right edge.
				a.setBounds(34f, 0f, group.getWidth(), 450f);
				group.addActor(a);
			}
		}
		{
			// This group and the next get no bounds of their own; only their child images are
			// positioned.
			Group group = instance.scroll.newRow(180f, 0f);
			DrawableActor wild_info = DrawableActor.newInstance(atlas.findRegion("wild_info"));
			wild_info.setBounds(50f, 38f, 864f, 110f);
			group.addActor(wild_info);
		} 
		{
			Group group = instance.scroll.newRow(270f, 0f);
			DrawableActor lines = DrawableActor.newInstance(atlas.findRegion("lines_chart"));
			lines.setBounds(100f, 0f, 766f, 270f);
			group.addActor(lines);
		}
		{
			// Each payout row holds two framed tables, one at x=0 and one at x=476. The first row
			// pairs n07 with wild, and later rows go down through n06/n05, n04/n03 and n02/n01.
			final Group group = instance.scroll.newRow(316f, 14f);
			{
				{
					final Group line = new Group();
					{
						// The frame image is added before the lines so that symbols and labels
						// draw on top of it.
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(0f, 0f, 483f, 316f);
					group.addActor(line);
					// Lines are given from row 4 (top, y=249) down to row 0 (y=9). Counts go 5, 4,
					// 4, 3, 3 with the alignment flag alternating, so each count of 4 and 3
					// appears once filled from the left and once from the right, with the same
					// award each time.
					instance.labels.add(makeSymbolsLine(line, 5000, 4, font, yellow, n07, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 1000, 3, font, yellow, n07, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 1000, 2, font, yellow, n07, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 200, 1, font, yellow, n07, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 200, 0, font, yellow, n07, any, 3, true));
				}
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(476f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 2000, 4, font, yellow, wild, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 500, 3, font, yellow, wild, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 500, 2, font, yellow, wild, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 100, 1, font, yellow, wild, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 100, 0, font, yellow, wild, any, 3, true));
				}
			}
		} 
		{
			final Group group = instance.scroll.newRow(316f, 14f);
			{
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(0f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 500, 4, font, yellow, n06, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 100, 3, font, yellow, n06, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 100, 2, font, yellow, n06, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 30, 1, font, yellow, n06, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 30, 0, font, yellow, n06, any, 3, true));
				}
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(476f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 200, 4, font, yellow, n05, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 50, 3, font, yellow, n05, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 50, 2, font, yellow, n05, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 20, 1, font, yellow, n05, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 20, 0, font, yellow, n05, any, 3, true));
				}
			}
		} 
		{
			final Group group = instance.scroll.newRow(316f, 14f);
			{
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(0f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 100, 4, font, yellow, n04, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 30, 3, font, yellow, n04, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 30, 2, font, yellow, n04, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 10, 1, font, yellow, n04, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 10, 0, font, yellow, n04, any, 3, true));
				}
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(476f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 50, 4, font, yellow, n03, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 10, 3, font, yellow, n03, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 10, 2, font, yellow, n03, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 5, 1, font, yellow, n03, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 5, 0, font, yellow, n03, any, 3, true));
				}
			}
		} 
		{
			final Group group = instance.scroll.newRow(316f, 14f);
			{
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(0f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 20, 4, font, yellow, n02, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 5, 3, font, yellow, n02, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 5, 2, font, yellow, n02, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 3, 1, font, yellow, n02, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 3, 0, font, yellow, n02, any, 3, true));
				}
				{
					final Group line = new Group();
					{
						DrawableActor bg = DrawableActor.newInstance(frame);
						bg.setBounds(14f, 0f, 462f, 316f);
						line.addActor(bg);
					}
					line.setBounds(476f, 0f, 483f, 316f);
					group.addActor(line);
					instance.labels.add(makeSymbolsLine(line, 10, 4, font, yellow, n01, any, 5, true));
					instance.labels.add(makeSymbolsLine(line, 3, 3, font, yellow, n01, any, 4, false));
					instance.labels.add(makeSymbolsLine(line, 3, 2, font, yellow, n01, any, 4, true));
					instance.labels.add(makeSymbolsLine(line, 2, 1, font, yellow, n01, any, 3, false));
					instance.labels.add(makeSymbolsLine(line, 2, 0, font, yellow, n01, any, 3, true));
				}
			}
		}
		// The panel starts hidden; the caller shows it later.
		instance.hideNow();
		return instance;
	}
	
	/**
	 * Lays out one payout line inside a table group: an award label on the right and five 60×60
	 * symbol slots at x = 20, 80, 140, 200 and 260. The first count slots, counted from the left
	 * when left is true or from the right when it is false, show target_symbol; the rest show
	 * some_symbol. It returns the label so the caller can register it for resize.
	 */
	private static PixelLabel makeSymbolsLine(final Group group, final int award, final int row, BitmapFont font, Color color, final TextureRegionDrawable target_symbol, final TextureRegionDrawable some_symbol, int count, boolean left) {
		// Rows are stacked 60 apart from a base of 9, for example row 3 gives y = 9 + 180 = 189.
		// The frame is 316 tall, so rows 0 to 4 fit (the top line ends at 249 + 60 = 309).
		final float offset=row * 60f;
		// The award is shown as its plain decimal number; the font is looked up by name and size
		// here, so the font argument is not what styles this label.
		final PixelLabel label=PixelLabel.newInstance("" + award, "arialbd.ttf", 36f, color);
		label.setAlignment(17);
		label.setBounds(340f, 9f + offset, 122f, 60f);
		group.addActor(label);
		{
			// Slot i (0 to 4 from the left) holds the target when count > i for left lines, or
			// when count > 4 − i for right lines. For example, count 3 left fills slots 0 to 2,
			// and count 4 right fills slots 1 to 4, leaving slot 0 as "any".
			TBasic.TableSymbol symbol=TBasic.TableSymbol.newInstance(null, left ? (count > 0 ? target_symbol : some_symbol) : (count > 4 ? target_symbol : some_symbol), 0, 0, 1, 1);
			symbol.setBounds(20f, 9f + offset, 60f, 60f);
			group.addActor(symbol);
		}
		{
			TBasic.TableSymbol symbol=TBasic.TableSymbol.newInstance(null, left ? (count > 1 ? target_symbol : some_symbol) : (count > 3 ? target_symbol : some_symbol), 0, 0, 1, 1);
			symbol.setBounds(80f, 9f + offset, 60f, 60f);
			group.addActor(symbol);
		}
		{
			// The middle slot uses the same test either way, since i = 2 gives count > 2 on both
			// sides.
			TBasic.TableSymbol symbol=TBasic.TableSymbol.newInstance(null, left ? (count > 2 ? target_symbol : some_symbol) : (count > 2 ? target_symbol : some_symbol), 0, 0, 1, 1);
			symbol.setBounds(140f, 9f + offset, 60f, 60f);
			group.addActor(symbol);
		}
		{
			TBasic.TableSymbol symbol=TBasic.TableSymbol.newInstance(null, left ? (count > 3 ? target_symbol : some_symbol) : (count > 1 ? target_symbol : some_symbol), 0, 0, 1, 1);
			symbol.setBounds(200f, 9f + offset, 60f, 60f);
			group.addActor(symbol);
		}
		{
			TBasic.TableSymbol symbol=TBasic.TableSymbol.newInstance(null, left ? (count > 4 ? target_symbol : some_symbol) : (count > 0 ? target_symbol : some_symbol), 0, 0, 1, 1);
			symbol.setBounds(260f, 9f + offset, 60f, 60f);
			group.addActor(symbol);
		}
		return label;
	}
	
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		final float x=super.getX();
		final float y=super.getY();
		final float w=super.getWidth();
		final float h=super.getHeight();
        // Drawn first and before the state check, so the background shows while children are
        // skipped, and children paint over it when they are drawn.
        batch.draw(background, x, y, w, h);
        // children are drawn only in state 3
        if (this.state==3) {
            super.draw(batch, parentAlpha);
        }
	}	

	@Override
	public void resize(int screen_w, int screen_h) {
		// Only the hide button and the registered award labels are told the new screen size; the
		// title, scroll, images and symbol slots are not.
		this.hide_button.resize(screen_w, screen_h);
		for (PixelLabel label : labels) {
			label.resize(screen_w, screen_h);
		}
	}
}
