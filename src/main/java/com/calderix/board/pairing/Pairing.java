package com.calderix.board.pairing;

/** One straight segment of a connecting path: its start cell and its extent. */
public class Pairing {
	public final Point position;
	public final Delta delta;

	public Pairing(Point position, Delta delta) {
		this.position = position;
		this.delta = delta;
	}

	/** Rows and columns a segment spans; one of the two is 0. */
	public static class Delta {
		public final int rowDelta, colDelta;

		public Delta(int rowDelta, int colDelta) {
			this.rowDelta = rowDelta;
			this.colDelta = colDelta;
		}
	}
}
