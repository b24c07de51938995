package com.calderix.board.pairing;

import java.util.ArrayList;

/**
 * Finds a path of at most three straight segments between two cells, through empty cells or the
 * ring just outside the board.
 */
public class PathFinder<T> {
	private final T[][] tiles;
	private final int rows;
	private final int cols;
	/** Corners of the path connects found, from start to end; null when none. */
	private ArrayList<Point> corners;
	public ArrayList<Pairing> path = new ArrayList<Pairing>();

	public PathFinder(T[][] tiles, int rows, int cols) {
		this.tiles = tiles;
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Every path of at most three segments either leaves a vertically to some row r and crosses
	 * along it, or leaves a horizontally to some column c and crosses along it; all are tried and
	 * the one with the fewest segments, then the shortest, is kept.
	 */
	public boolean connects(Point a, Point b) {
		corners = null;
		int best = Integer.MAX_VALUE;
		for (int r = -1; r <= rows; r++) {
			best = tryRoute(a, new Point(r, a.col), new Point(r, b.col), b, best);
		}
		for (int c = -1; c <= cols; c++) {
			best = tryRoute(a, new Point(a.row, c), new Point(b.row, c), b, best);
		}
		return corners != null;
	}

	/** Fills path with the segments of the path connects found, in order from start to end. */
	public void buildPath() {
		path.clear();
		if (corners == null)
			return;
		for (int i = 0; i + 1 < corners.size(); i++) {
			Point from = corners.get(i);
			Point to = corners.get(i + 1);
			path.add(new Pairing(from, new Pairing.Delta(to.row - from.row, to.col - from.col)));
		}
	}

	private int tryRoute(Point a, Point p1, Point p2, Point b, int best) {
		ArrayList<Point> route = new ArrayList<Point>();
		route.add(a);
		int length = 0;
		for (Point next : new Point[] { p1, p2, b }) {
			Point last = route.get(route.size() - 1);
			if (next.row == last.row && next.col == last.col)
				continue;
			if (!clear(last, next, next.row == b.row && next.col == b.col))
				return best;
			length += Math.abs(next.row - last.row) + Math.abs(next.col - last.col);
			// a corner that does not turn joins two segments into one
			if (route.size() > 1 && sameDirection(route.get(route.size() - 2), last, next))
				route.set(route.size() - 1, next);
			else
				route.add(next);
		}
		if (route.size() < 2)
			return best;
		int cost = route.size() * 10000 + length;
		if (cost < best) {
			corners = route;
			return cost;
		}
		return best;
	}

	private static boolean sameDirection(Point p, Point q, Point r) {
		return Integer.signum(q.row - p.row) == Integer.signum(r.row - q.row)
				&& Integer.signum(q.col - p.col) == Integer.signum(r.col - q.col);
	}

	/** Cells after from up to to (to excluded when it is the end cell) are all free. */
	private boolean clear(Point from, Point to, boolean toIsEnd) {
		int dr = Integer.signum(to.row - from.row);
		int dc = Integer.signum(to.col - from.col);
		int r = from.row;
		int c = from.col;
		do {
			r += dr;
			c += dc;
			boolean atEnd = r == to.row && c == to.col;
			if (!(atEnd && toIsEnd) && !free(r, c))
				return false;
		} while (r != to.row || c != to.col);
		return true;
	}

	private boolean free(int r, int c) {
		if (r < 0 || c < 0 || r >= rows || c >= cols)
			return true;
		return tiles[r][c] == null;
	}
}
