package com.calderix.board.pairing;

/** How far a tile slides, in rows and columns. */
public class Offset {
	public final int dRow, dCol;

	public Offset(int dRow, int dCol) {
		this.dRow = dRow;
		this.dCol = dCol;
	}
}
