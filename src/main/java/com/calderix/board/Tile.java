/*
 * Holds a board cell's value, its grid position and a selection flag. Each setter notifies an
 * optional TileListener so a view can follow model changes, and setPosition also passes the row
 * and column step just taken.
 */
package com.calderix.board;

public class Tile {
	private int value;
	private int row, col;
	private boolean selected;

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	private TileListener listener;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		if (listener != null)
			listener.onValueChanged();
	}

	/**
	 * Sets fields without notifying, since no listener can be attached yet.
	 */
	public Tile(int value, int row, int col) {
		selected = false;
		this.value = value;
		this.row = row;
		this.col = col;

	}

	/**
	 * Updates only the tile's own row and col; BoardModel.slideTiles moves it between grid cells.
	 */
	public void setPosition(int newRow, int newCol, int offsetRow,
			int offsetCol) {
		this.row = newRow;
		this.col = newCol;

		if (listener != null)
			listener.onPositionChanged(newRow, newCol, offsetRow, offsetCol);
	}

	public void setListener(TileListener listener) {
		this.listener = listener;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		if (listener != null)
			listener.onSelectionChanged();
	}

	public static interface TileListener {
		public void onValueChanged();

		public void onPositionChanged(int newRow, int newCol, int offsetRow,
				int offsetCol);

		public void onSelectionChanged();
	}

	@Override
	public String toString() {
		return "" + value;
	}
}
