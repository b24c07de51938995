package com.calderix.game.board;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calderix.board.Tile;

/**
 * One tile on the board: its value's image with a pick frame and a hint frame on top. Cards come
 * from ObjectPool and go back to it when removed.
 */
public class CardView extends Group {

	public static TextureAtlas atlas;

	private Tile tile;
	private final Image image = new Image();
	private final Image pick = new Image();
	private final Image hint = new Image();

	public CardView() {
		setSize(BoardView.cellWidth, BoardView.cellHeight);
		addActor(image);
		addActor(pick);
		addActor(hint);
	}

	public static CardView create(Tile tile) {
		CardView card = ObjectPool.<CardView>getPool(CardView.class, 100).obtain();
		card.tile = tile;
		card.setScale(1f);
		card.getColor().a = 1f;
		card.setTouchable(Touchable.enabled);
		card.pick.setDrawable(new TextureRegionDrawable(atlas.findRegion("tile_pick")));
		card.hint.setDrawable(new TextureRegionDrawable(atlas.findRegion("tile_hint")));
		card.pick.setSize(card.getWidth(), card.getHeight());
		card.hint.setSize(card.getWidth(), card.getHeight());
		card.refreshImage();
		card.setPicked(false);
		card.refreshHint();
		return card;
	}

	public Tile getTile() {
		return tile;
	}

	public void setPicked(boolean picked) {
		pick.setVisible(picked);
	}

	public void refreshHint() {
		hint.setVisible(tile.isSelected());
	}

	public void refreshImage() {
		image.setDrawable(new TextureRegionDrawable(atlas.findRegion("ani" + tile.getValue())));
		image.setSize(getWidth(), getHeight());
		// a shuffle gives the card a new value, so a hint shown for the old one no longer holds
		hint.setVisible(false);
	}

	/**
	 * Shrinks and fades the card, then takes it off the board and back to the pool.
	 */
	public void removeCard() {
		setTouchable(Touchable.disabled);
		setOrigin(getWidth() / 2, getHeight() / 2);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0f, 0f, 0.25f), Actions.fadeOut(0.25f)),
				Actions.run(() -> {
					remove();
					ObjectPool.<CardView>getPool(CardView.class, 100).free(this);
				})));
	}
}
