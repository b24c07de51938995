package com.calderix.board.pairing;

/** A board cell; row -1 / rows and col -1 / cols are the ring just outside the board. */
public class Point {
	public final int row, col;

	public Point(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
