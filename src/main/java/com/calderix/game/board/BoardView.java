/*
 * Renders a BoardModel as a grid of CardView actors, each placed at col * cellWidth, row *
 * cellHeight in the group's local coordinates. populateBoard or populateSparseBoard stores the
 * model, scales and centers the group through layoutBoard, fills the cells array and wires each
 * card through bindCell. bindCell then keeps the view in step with the model: tile moves update
 * cells, reorder children and animate the card, and value or selection changes refresh its image
 * or hint. getBoardWidth, getBoardHeight and removeCell need a prior populate call, because they
 * read board or cells. spawnEffects adds short-lived beam actors for pairings; each beam removes
 * itself when its animation ends.
 */
package com.calderix.game.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.calderix.scene.StageManager;
import com.calderix.engine.scene.actions.Actions2;
import com.calderix.control.ItemSelectListener;
import com.calderix.laser.LaserBeam;
import com.calderix.laser.LaserBeamReversed;
import com.calderix.laser.LaserBeamVertical;
import com.calderix.laser.LaserBeamVerticalReversed;
import com.calderix.board.BoardModel;
import com.calderix.board.Tile;
import com.calderix.board.pairing.Pairing;

import java.util.ArrayList;
import java.util.Comparator;

public class BoardView extends Group {

	/**
	 * Sorts by getY() first, then by getX(). Returns 0 only when both are equal.
	 */
	static Comparator<Actor> rowMajorOrder = new Comparator<Actor>() {
		@Override
		public int compare(Actor a1, Actor a2) {
			// Example: an actor at (0, 66) sorts after one at (55, 0) because y is compared first,
			// and x only breaks ties within a row.
			if (a1.getY() > a2.getY()) {
				return 1;
			} else if (a1.getY() < a2.getY()) {
				return -1;
			}
			if (a1.getX() > a2.getX()) {
				return 1;
			} else if (a1.getX() < a2.getX()) {
				return -1;
			}
			return 0;
		}
	};

	/**
	 * Mirror of rowMajorOrder: x decides first and y breaks ties, so children end up grouped by
	 * column.
	 */
	static Comparator<Actor> columnMajorOrder = new Comparator<Actor>() {
		@Override
		public int compare(Actor a1, Actor a2) {
			if (a1.getX() > a2.getX()) {
				return 1;
			} else if (a1.getX() < a2.getX()) {
				return -1;
			}
			if (a1.getY() > a2.getY()) {
				return 1;
			} else if (a1.getY() < a2.getY()) {
				return -1;
			}
			return 0;
		}
	};

	/**
	 * A vertical move sorts by columnMajorOrder and any other by rowMajorOrder.
	 */
	public void sortChildren(boolean vertical) {
		// Children draw in array order, so this decides which cards draw over others while they
		// slide along the move axis.
		if (vertical) {
			getChildren().sort(columnMajorOrder);
		} else {
			getChildren().sort(rowMajorOrder);
		}
	}

	/**
	 * Unscaled local units; layoutBoard applies the scale that fits them to the viewport.
	 */
	static final int cellWidth = 55;
	static final int cellHeight = 66;

	/**
	 * Indexed [row][col]; a slot is null where a card was removed or a sparse board has no tile.
	 */
	private CardView[][] cells;
	private BoardModel board = null;

	private void bindCell(CardView cell, ItemSelectListener listener) {

		// Returning true claims the touch even when listener is null, so the card keeps receiving
		// the rest of that touch.
		cell.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (listener != null) {
					listener.onSelect(cell);
				}
				return true;
			}
		});

		cell.getTile().setListener(new Tile.TileListener() {
			@Override
			public void onPositionChanged(int row, int col, int offsetRow,
					int offsetCol) {
				float x = col * cellWidth;
				float y = row * cellHeight;
				// Only the destination slot is written here; the slot the card left keeps its
				// reference until something else overwrites or clears it.
				cells[row][col] = cell;
				// A nonzero row offset means a vertical move, which sorts by column; a pure column
				// move sorts by row.
				sortChildren(offsetRow != 0);
				// The model already holds the new position; the card glides there over 0.4 s.
				cell.addAction(Actions.moveTo(x, y, 0.4f, Interpolation.smooth2));
			}

			@Override
			public void onValueChanged() {
				// Wrapping the refresh in an action defers it to the card's next act call instead
				// of running it inside the tile callback.
				cell.addAction(Actions.sequence(Actions.run(() -> refreshImage(cell))));
			}

			private void refreshImage(CardView cell) {
				cell.refreshImage();
			}

			@Override
			public void onSelectionChanged() {
				cell.refreshHint();
			}
		});
	}

	public void populateBoard(BoardModel board, ItemSelectListener listener,
			Actions2 onDone) {
		// Must be set before layoutBoard, which reads the row and column counts through
		// getBoardWidth and getBoardHeight.
		this.board = board;
		layoutBoard();
		cells = new CardView[board.getRows()][board.getCols()];
		CardView cell = null;
		for (int row = 0; row < board.getRows(); row++) {
			for (int col = 0; col < board.getCols(); col++) {
				cell = CardView.create(this.board.getTile(row, col));
				cells[row][col] = cell;

				bindCell(cell, listener);

				// cells drop in from below their final position
				float x = col * cellWidth;
				float y = row * cellHeight;
				// MathUtils.random(300, 1000) is inclusive at both ends; with row 2 and an offset
				// of 500, the card starts at y = 132 - 500 = -368.
				cell.setPosition(x, y - MathUtils.random(300, 1000));
				// swing overshoots slightly before it settles on the grid position.
				cell.addAction(Actions.moveTo(x, y, 1f, Interpolation.swing));
				addActor(cell);
			}
		}
		// onDone goes only on the last card created. With zero rows or columns, cell is still
		// null here and this throws NullPointerException.
		cell.addAction(onDone);

	}
	
	
	/**
	 * Works like populateBoard, but a null tile leaves its cells slot null and adds no actor for
	 * it.
	 */
	public void populateSparseBoard(BoardModel board, ItemSelectListener listener,
			Actions2 onDone) {
		this.board = board;
		layoutBoard();
		cells = new CardView[board.getRows()][board.getCols()];
		CardView cell = null;
		for (int row = 0; row < board.getRows(); row++) {
			for (int col = 0; col < board.getCols(); col++) {
				
				if(this.board.getTile(row, col) == null) continue;
				
				cell = CardView.create(this.board.getTile(row, col));
				cells[row][col] = cell;

				bindCell(cell, listener);

				float x = col * cellWidth;
				float y = row * cellHeight;
				cell.setPosition(x, y - MathUtils.random(300, 1000));
				cell.addAction(Actions.moveTo(x, y, 1f, Interpolation.swing));
				addActor(cell);
			}
		}
		// onDone lands on the last non-null card created, scanning rows from 0 upward and columns
		// left to right within each row.
		cell.addAction(onDone);

	}

	// scales the board to fit the viewport below the top bar and centers it
	public void layoutBoard() {

		float wr = this.getBoardWidth()
				/ StageManager.getViewportWidth();
		// The extra 10 + topBarHeight (50 px) keeps room for the top bar. Example: 8
		// cols in a 480 px wide viewport gives wr ≈ 0.917. 10 rows in 800 px gives hr = 710/800 ≈
		// 0.888. Scale is then 1/(0.917+0.03) ≈ 1.056.
		float hr = (this.getBoardHeight() + 10 + GameConfig.topBarHeight)
				/ StageManager.getViewportHeight();
		// The larger ratio is the tighter dimension, so the scale is fitted to it.
		float gr = wr > hr ? wr : hr;

		// The 0.03 adds a margin, and the 1.4 cap stops small boards from blowing up: 4 cols and 5
		// rows gives wr ≈ 0.458, hr = 380/800 = 0.475 and 1/0.505 ≈ 1.98, which is capped to 1.4.
		float scale = 1 / (gr + 0.03f);
		if (scale > 1.4) {
			scale = 1.4f;
		}
		setScale(scale);

		// With the default origin at (0, 0), the scaled size is the area actually covered, so the
		// Align.center placement below centers the visible board.
		setWidth(getBoardWidth() * scale);
		setHeight(getBoardHeight() * scale);
		// Centers within the band below the top bar, from y = topBarHeight to the viewport bottom.
		setPosition(StageManager.getViewportWidth() / 2.0f, (StageManager
				.getViewportHeight() - GameConfig.topBarHeight) / 2.0f
				+ GameConfig.topBarHeight, Align.center);

	}

	public int getBoardWidth() {
		return board.getCols() * cellWidth;
	}

	public int getBoardHeight() {
		return board.getRows() * cellHeight;
	}

	public void removeCell(CardView cell) {
		// Relies on the tile's current row and col matching the slot the card occupies in cells.
		cells[cell.getTile().getRow()][cell.getTile().getCol()] = null;
		cell.removeCard();
	}

	public void spawnEffects(ArrayList<Pairing> pairings) {

		// Only the first nonzero delta is used, checked in the order rowDelta then colDelta; a
		// pairing with both deltas zero spawns no beam.
		for (Pairing p : pairings) {

			if (p.delta.rowDelta > 0) {
				LaserBeam beam = new LaserBeam();
				addActor(beam);
				beam.setVisible(true);
				// Starts at the center of the pairing's cell: col * 55 + 27, since 55 / 2 is 27 in
				// integer math, and row * 66 + 33.
				beam.setPosition(p.position.col * cellWidth + cellWidth / 2,
						p.position.row * cellHeight + cellHeight / 2);
				// Row distance is measured in cellHeight units; rowDelta 2 gives a length of 132.
				beam.setLength(p.delta.rowDelta * cellHeight);

				// The beam is widened to twice its width, then scaleTo(0, 1) collapses that width
				// to zero over 0.7 s before the beam removes itself.
				beam.setScaleX(2.0f);

				beam.addAction(Actions.sequence(
						Actions.scaleTo(0, 1, 0.7f, Interpolation.swingOut),
						Actions.removeActor()));

			} else if (p.delta.rowDelta < 0) {
				LaserBeamVerticalReversed beam = new LaserBeamVerticalReversed();
				addActor(beam);
				beam.setVisible(true);
				beam.setPosition(p.position.col * cellWidth + cellWidth / 2,
						p.position.row * cellHeight + cellHeight / 2);
				// Negated so the length is positive; the Reversed beam class handles the
				// direction.
				beam.setLength(-p.delta.rowDelta * cellHeight);
				beam.setScaleX(2.0f);
				beam.addAction(Actions.sequence(
						Actions.scaleTo(0, 1, 0.7f, Interpolation.swingOut),
						Actions.removeActor()));
			} else if (p.delta.colDelta > 0) {
				LaserBeamVertical beam = new LaserBeamVertical();
				addActor(beam);
				beam.setVisible(true);
				beam.setPosition(p.position.col * cellWidth + cellWidth / 2,
						p.position.row * cellHeight + cellHeight / 2);
				// Column distance uses cellWidth, so colDelta 3 gives 165.
				beam.setLength(p.delta.colDelta * cellWidth);
				// Column beams thicken and collapse along Y instead, through scaleTo(1, 0).
				beam.setScaleY(2.0f);
				beam.addAction(Actions.sequence(
						Actions.scaleTo(1, 0, 0.7f, Interpolation.swingOut),
						Actions.removeActor()));

			} else if (p.delta.colDelta < 0) {
				LaserBeamReversed beam = new LaserBeamReversed();
				addActor(beam);
				beam.setVisible(true);
				beam.setPosition(p.position.col * cellWidth + cellWidth / 2,
						p.position.row * cellHeight + cellHeight / 2);
				beam.setLength(-p.delta.colDelta * cellWidth);
				beam.setScaleY(2.0f);
				beam.addAction(Actions.sequence(
						Actions.scaleTo(1, 0, 0.7f, Interpolation.swingOut),
						Actions.removeActor()));
			}

		}
	}
}
