package com.calderix.board.pairing;

/** One tile and the offset it moves by. */
public class Move<T, O> {
	public final T tile;
	public final O offset;

	public Move(T tile, O offset) {
		this.tile = tile;
		this.offset = offset;
	}
}
