/*
 * Jagged lightning effect. create drops points outside a 100 by 50 px box around the origin, then
 * build walks a chain of randomly bent nodes toward each point, one segment per point, and adds
 * short side twigs. Each node stores in link the index of the node it connects to inside its own
 * segment, and draw strokes one line per link. On odd frames update resets the tags and links and
 * rebuilds the shape; in chained mode it also moves the origin to the next point every 300 ms. It
 * removes itself from active on its fifth rebuild.
 */
package app.display;

public final class LineEffect extends Effect {
	/**
	 * Index 0 is the base line colour; index 1, set from create's colour argument, highlights
	 * lines from nodes tagged -1.
	 */
	private int[] colors;
	private ItemList points;
	private ItemList[] segments;
	private Node target;
	/**
	 * Stored in hundredths of a second (milliseconds divided by 10).
	 */
	private long lastTick;
	private boolean chained;
	private boolean repeating;
	private int frames;
	private int index;
	private int hitCount;
	/**
	 * Number of lines the next draw may stroke in chained repeating mode; it grows by 7 each frame
	 * that reaches it.
	 */
	private int limit;

	public LineEffect() {
		this.colors = new int[]{16579837, 11188220};
		this.points = new ItemList();
		this.lastTick = 0L;
		this.chained = false;
		this.repeating = true;
		this.frames = 0;
		this.index = 0;
		this.hitCount = 0;
		this.limit = 7;
	}

	public static void create(ItemList list, Node origin, int color) {
		LineEffect effect;
		(effect = new LineEffect()).colors[1] = color;

		// drop points too far from the origin
		for (int i = 0; i < list.size(); i++) {
			Node point;
			if ((point = (Node) list.elementAt(i)) != null
					&& (MathUtil.abs(point.x - origin.x) >= 100 || MathUtil.abs(point.y - origin.y) >= 50)) {
				// Steps the index back so the element shifted into this slot is checked too.
				list.removeElementAt(i--);
			}
		}

		effect.build(list, origin, true);
		// If every point was filtered out, build does nothing, target stays null, and update puts
		// the effect on the pending list.
		active.addElement(effect);
	}

	private void build(ItemList list, Node origin, boolean chain) {
		if (list.size() != 0) {
			this.chained = chain;
			if (!chain) {
				int size = list.size();

				// sort the points by x
				for (int i = 0; i < size - 1; i++) {
					Node outNode = (Node) list.elementAt(i);

					for (int j = i + 1; j < size; j++) {
						Node outNode2 = (Node) list.elementAt(j);
						if (outNode.x > outNode2.x) {
							list.setElementAt(outNode, j);
							list.setElementAt(outNode2, i);
							outNode = outNode2;
						}
					}
				}
			}

			this.points = list;
			this.target = origin;
			this.segments = new ItemList[list.size()];

			for (int i = 0; i < this.segments.length; i++) {
				this.segments[i] = new ItemList();
			}

			// The origin leads segment 0 as its root; link -1 marks a node that draws no line.
			origin.link = -1;
			this.segments[0].addElement(origin);
			int current = -1;
			int done = 0;

			while (done < list.size()) {
				int startX = origin.x;
				int startY = origin.y;
				// In chain mode each segment starts at the previous point, so segment i runs from
				// point i-1 to point i, and segment 0 starts at the origin.
				if (chain && current != -1) {
					Node prev;
					startX = (prev = (Node) list.elementAt(current)).x;
					startY = prev.y;
				}

				if (!chain) {
					int free = 0;
					for (int i = 0; i < list.size(); i++) {
						if (((Node) list.elementAt(i)).tag == -1) {
							free++;
						}
					}

					// pick a random point that has not been used yet
					int picked;
					pick: {
						// A tag of -1 means the point is unused; picking it sets the tag to 0 so
						// it is not picked again in this build.
						if (free != 0) {
							int choice = MathUtil.random(free);
							int seen = 0;
							for (int i = 0; i < list.size(); i++) {
								Node node;
								if ((node = (Node) list.elementAt(i)).tag == -1) {
									if (choice == seen) {
										node.tag = 0;
										picked = i;
										break pick;
									}
									seen++;
								}
							}
						}
						picked = -1;
					}
					current = picked;
				} else {
					current++;
				}

				// The first walked node links to the last existing node: the origin (index 0) in
				// segment 0, or -1 in a still-empty segment.
				int link = this.segments[current].size() - 1;
				Node end;
				int angle = MathUtil.angle((end = (Node) list.elementAt(current)).x - startX, -(end.y - startY));
				int stepLength = MathUtil.random(15) + 10;
				int n = 0;

				while (true) {
					int direction = 0;
					if (n != 0) {
						// The first node (n = 0) sits on the start; later nodes follow the bearing
						// to the end, jittered a few degrees.
						direction = angle - 5 + MathUtil.random(10);
					}

					int angleIndex = MathUtil.angleIndex(direction);
					// The shift by 10 divides by 1024, scaling MathUtil's cos and sin. Example:
					// stepLength 20 and an end 100 px away give nodes at 0, 20, 40, 60 and 80 px,
					// and the walk stops at 80 because that reaches 100 minus 20.
					int dx = stepLength * n * MathUtil.cos(angleIndex) >> 10;
					int dy = -(stepLength * n * MathUtil.sin(angleIndex)) >> 10;
					Node node = new Node(startX + dx, startY + dy, link++);
					this.segments[current].addElement(node);
					if (MathUtil.distance(startX, startY, startX + dx, startY + dy) >= MathUtil.distance(startX,
							startY, end.x, end.y) - 20) {
						done++;
						break;
					}

					n++;
				}
			}

			for (int i = 0; i < this.segments.length; i++) {
				int size = this.segments[i].size();
				Node point;
				(point = (Node) list.elementAt(i)).link = (byte) (this.segments[i].size() - 1);
				point.tag = -1;
				Node tip;
				(tip = new Node(point.x, point.y, point.link)).tag = -1;
				this.segments[i].addElement(tip);

				// small random side branches
				for (int j = 1; j < size; j++) {
					Node base = (Node) this.segments[i].elementAt(j);
					int branches = MathUtil.random(2);

					for (int k = 0; k < branches; k++) {
						// Angles 180 to 359 degrees with dy negated put twigs below their base on
						// screen; each twig is 5 to 14 px long and links back to its base with tag
						// 0, so it uses only the base colour.
						int degrees = 180 + MathUtil.random(180);
						int length;
						int dx = (length = 5 + MathUtil.random(10)) * MathUtil.cos(MathUtil.angleIndex(degrees)) >> 10;
						int dy = -(length * MathUtil.sin(MathUtil.angleIndex(degrees))) >> 10;
						Node twig;
						(twig = new Node(base.x + dx, base.y + dy, j)).tag = 0;
						this.segments[i].addElement(twig);
					}
				}
			}
		}
	}

	public final void update() {
		if (this.target == null) {
			pending.addElement(this);
		} else {
			try {
				// Rebuilds only on odd frame counts, which halves the animation rate.
				if (app.display.main.game.frameCount % 2 == 1) {
					this.target.link = -1;
					this.target.tag = -1;

					for (int i = 0; i < this.points.size(); i++) {
						Node point;
						(point = (Node) this.points.elementAt(i)).tag = -1;
						point.link = -1;
					}

					// Repeating chains move the origin to the first point and drop that point once
					// more than 30 hundredths of a second have passed, so the bolt shortens from
					// its start.
					if (this.chained && this.repeating && this.points.size() > 1) {
						if (System.currentTimeMillis() / 10L - this.lastTick > 30L) {
							this.lastTick = System.currentTimeMillis() / 10L;
							this.target = (Node) this.points.elementAt(0);
							this.points.removeElementAt(0);
						}
					}

					this.build(this.points, this.target, this.chained);
					// frames is read before it increments, so removal happens on the fifth
					// rebuild; limit goes back to 7 for any later reuse.
					if (this.frames > 3) {
						this.limit = 7;
						active.removeElement(this);
					}

					this.frames++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void draw(Config g) {
		this.hitCount = 0;
		// index cycles from 0 to 11 and is reset here only.
		if (++this.index >= 12) {
			this.index = 0;
		}

		if (this.segments != null) {
			for (int i = 0; i < this.segments.length; i++) {
				for (int j = 0; j < this.segments[i].size(); j++) {
					Node from;
					// Skips root nodes (link -1) and links outside the segment; a line is drawn
					// only when both ends are visible.
					if ((from = (Node) this.segments[i].elementAt(j)).link >= 0 &&
							from.link < this.segments[i].size()) {
						Node to = (Node) this.segments[i].elementAt(from.link);
						if (app.display.main.game.isVisible(from.x, from.y)
								&& app.display.main.game.isVisible(to.x, to.y)) {
							g.setColor(this.colors[0]);
							g.drawLine(from.x, from.y, to.x, to.y);
							if (from.tag == -1) {
								g.setColor(this.colors[1]);
								// Highlighted lines get a second stroke one pixel to the left and,
								// for repeating chains, one to the right, which widens them.
								g.drawLine(from.x - 1, from.y, to.x - 1, to.y);
								if (this.chained && this.repeating) {
									g.drawLine(from.x + 1, from.y, to.x + 1, to.y);
								}
							}
						}

						if (this.chained && this.repeating) {
							// draw only a growing number of lines per frame
							this.hitCount++;
							if (this.hitCount >= this.limit) {
								this.limit += 7;
								return;
							}
						}
					}
				}
			}
		}
	}
}
