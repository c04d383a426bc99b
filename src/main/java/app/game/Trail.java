/*
 * Draws a short-lived jagged branching line from a head point to a set of target nodes. layout
 * builds a chain of jittered points from the start toward each target, then hangs the target's
 * clone and random twigs off that chain, storing each point in a per-target list together with a
 * parent index. update relayouts every second frame so the shape flickers, moves the head along
 * the nodes in follow mode, and removes the trail from Sprite.sprites after five relayouts. render
 * draws each point-to-parent segment.
 */
package app.game;

import game.main.GameCanvas;

public final class Trail extends Sprite {
	
	/**
	 * colors[0] draws every segment; colors[1], set by spawn, adds a second line beside segments
	 * whose point has mark -1.
	 */
	private int colors[] = {16579837, 11188220};
	private ObjectList nodes = new ObjectList();
	// One list of segment nodes per target node
	private ObjectList layers[];
	private Node head;
	/**
	 * Stored in units of 10 ms, matching the comparison in update.
	 */
	private long lastMoveTime = 0L;
	private boolean followMode = false;
	private boolean loop = true;
	private int age = 0;
	private int frame = 0;
	private int hits = 0;
	private int hitLimit = 7;

	public static void spawn(ObjectList packed, Node head, int color) {
	
		Trail t = new Trail();
		t.colors[1] = color;
		
		// Drop nodes too far from the head
		for (int i = 0; i < packed.size(); i++) {
			
			Node n = (Node)packed.elementAt(i);
			// Nodes 100 px or more across, or 50 px or more up or down, from the head are removed
			// from the caller's list; i-- revisits the element shifted into the freed slot.
			if (n != null && (MathUtil.abs(n.x - head.x) >= 100 || MathUtil.abs(n.y - head.y) >= 50)) {
			
				packed.removeElementAt(i);
				i--;
			
			}
		
		}
		
		t.layout(packed, head, true);
		Sprite.sprites.addElement(t);
	
	}
	
	private void layout(ObjectList packed, Node head, boolean follow) {
	
		// With no nodes, layers keeps its previous value, and a null layers makes render draw
		// nothing.
		if (packed.size() == 0) {
		
			return;
		
		}
	
		followMode = follow;
		
		// Sort by x when not following
		if (!followMode) {
	
			int n = packed.size();
			// Swaps each smaller x into slot i, leaving the nodes in ascending x order.
			for (int i = 0; i < n - 1; i++) {
			    Node min = (Node)packed.elementAt(i);
			    for (int j = i + 1; j < n; j++) {
					Node node2 = (Node)packed.elementAt(j);
			        if (min.x > node2.x) {
						packed.setElementAt(min, j);
						packed.setElementAt(node2, i);
			            min = node2;
			        }
			    }
			}
			
		}
		
		this.nodes = packed;
		this.head = head;
		layers = new ObjectList[packed.size()];
		for (int i = 0; i < layers.length; i++) {
			
			layers[i] = new ObjectList();
			
		}
		
		head.parent = -1;
		// Only layer 0 starts with the head, so its first chain point gets parent 0; the other
		// layers start empty, so their first point gets parent -1, which render skips.
		layers[0].addElement(head);
		int current = -1;
		int done = 0;
		while (done < packed.size()) {
		
			int startX = head.x;
			int startY = head.y;
			// In follow mode each chain starts at the previous node, which links the targets in
			// list order; the first chain starts at the head.
			if (followMode && current != -1) {
			
				Node prev = (Node)packed.elementAt(current);
				startX = prev.x;
				startY = prev.y;
			
			}
			if (!followMode) {
			
				// Pick a random node that is not linked yet
				int freeCount = 0;
				for (int i = 0; i < packed.size(); i++) {
				
					// mark -1 means the node is not yet linked; update clears the marks before
					// each relayout.
					if (((Node)packed.elementAt(i)).mark == -1) {
					
						freeCount++;
					
					}
				
				}
				int picked;
				pick: {
				
					if (freeCount != 0) {
					
						int target = MathUtil.random(freeCount);
						int idx = 0;
						for (int i = 0; i < packed.size(); i++) {
						
							Node node;
							if ((node = (Node)packed.elementAt(i)).mark == -1) {
							
								if (target == idx) {
								
									node.mark = 0;
									picked = i;
									break pick;
								
								}
								idx++;
							
							}
						
						}
					
					}
					picked = -1;
				
				}
				current = picked;
			
			}
			else {
			
				// Follow mode takes the nodes in order, one chain for each.
				current++;
			
			}
		
			// Each new point's parent is the index of the point added just before it.
			int nodeCount = layers[current].size() - 1;
			Node n = (Node)packed.elementAt(current);
			// The chain is walked in steps of distance * step. The >> 10 divides out a factor of
			// 1024, so with distance 20, step 3 and a cos of 1024 the x offset is 60 px. It stops
			// within 20 px of the node's distance.
			int angle = MathUtil.angle(n.x - startX, -(n.y - startY));
			int distance = MathUtil.random(15) + 10;
			int step = 0;
			// Walk from (startX, startY) towards the node with a slightly jittered direction
			while (true) {
			
				// At step 0 the offset is zero, so the first point sits on the start point.
				int direction = 0;
				if (step != 0) {
				
					direction = angle - 5 + MathUtil.random(10);
				
				}
				int angleIndex = MathUtil.normalizeAngle(direction);
				
				int dx = distance * step * MathUtil.cos(angleIndex) >> 10;
				int dy = -(distance * step * MathUtil.sin(angleIndex)) >> 10;
				
				Node point = new Node(startX + dx, startY + dy, nodeCount++);
				layers[current].addElement(point);
				if (MathUtil.distance(startX, startY, startX + dx, startY + dy) >= 
					MathUtil.distance(startX, startY, n.x, n.y) - 20) {
				
					done++;
					break;
				
				}
				step++;
				
			}
			
		}
		// Make branch
		for (int i = 0; i < layers.length; i++) {
		
			int size = layers[i].size();
			Node end = (Node)packed.elementAt(i);
			// The target links to the last chain point and takes mark -1; its clone, added to the
			// layer with the same link, is what render draws in the second colour.
			end.parent = (byte)(layers[i].size() - 1);
			end.mark = -1;
			
			Node clone = new Node(end.x, end.y, end.parent);
			clone.mark = -1;
			layers[i].addElement(clone);
			// Each chain point after the first gets random(2) twigs, each 5 plus random(10) long,
			// at direction 180 plus random(180), with mark 0 so they get no second line.
			for (int n = 1; n < size; n++) {
			
				Node t = (Node)layers[i].elementAt(n);
				int twigs = MathUtil.random(2);
				for (int j = 0; j < twigs; j++) {
				
					int direction = 180 + MathUtil.random(180);
					int length = 5 + MathUtil.random(10);
					int dx = length * MathUtil.cos(MathUtil.normalizeAngle(direction)) >> 10;
					int dy = -(length * MathUtil.sin(MathUtil.normalizeAngle(direction))) >> 10;
					Node node = new Node(t.x + dx, t.y + dy, n);
					node.mark = 0;
					layers[i].addElement(node);
				
				}
			
			}
			
		}
		
	}

	public final void update() {
	
		if (head == null) {
		
			Sprite.added.addElement(this);
			return;
		
		}
		
		try {
		
			// Every second frame
			if ((GameCanvas.frameCount % 2) == 1) {
			
				// Marks and parents are reset so the next layout treats every node as unlinked.
				head.parent = -1;
				head.mark = -1;
				// Clear flags
				for (int i = 0; i < nodes.size(); i++) {
				
					Node t = (Node)nodes.elementAt(i);
					t.mark = -1;
					t.parent = -1;
				
				}
				// Time is compared in 10 ms units, so the head moves to the next node at most once
				// every 300 ms, and the node it takes leaves the list.
				if (followMode && loop && nodes.size() > 1 && System.currentTimeMillis() / 10L - lastMoveTime > 30L) {
				
					lastMoveTime = System.currentTimeMillis() / 10L;
					head = (Node)nodes.elementAt(0);
					nodes.removeElementAt(0);
				
				}
		
				layout(nodes, head, followMode);
				
				// age rises only on relayout frames, and the check comes before the increment, so
				// the fifth relayout removes the trail.
				if (age > 3) {
				
					hitLimit = 7;
					Sprite.sprites.removeElement(this);
				
				}
				
				age++;
				return;
			
			}
			return;
		
		}
		catch (Exception e) {
			
			e.printStackTrace();
			return;
			
		}
		
	}

	public final void render(Graphics2 g) {
	
		// hits counts the segments drawn in this frame and restarts at zero.
		this.hits = 0;
		frame++;
		if (frame >= 12) {
			
			frame = 0;
			
		}
		
		if (layers == null) {
		
			return;
		
		}
		for (int i = 0; i < layers.length; i++) {
		
			for (int j = 0; j < layers[i].size(); j++) {
			
				Node t = (Node)layers[i].elementAt(j);
				// Points whose parent is -1, the layer roots, draw nothing.
				if (t.parent >= 0 && t.parent < layers[i].size()) {
				
					Node l = (Node)layers[i].elementAt(t.parent);
					if (GameCanvas.isOnScreen(t.x, t.y) && GameCanvas.isOnScreen(l.x, l.y)) {
					
						g.setColor(colors[0]);
						g.drawLine(t.x, t.y, l.x, l.y);
						
						// Outline for marked nodes
						if (t.mark == -1) {
						
							g.setColor(colors[1]);
							g.drawLine(t.x - 1, t.y, l.x - 1, l.y);
							
							if (followMode && loop) {
							
								g.drawLine(t.x + 1, t.y, l.x + 1, l.y);
								
							}
							
						}
						
					}
					
					// Draw only up to hitLimit segments, growing by 7 per frame
					if (followMode && loop) {
					
						// Off-screen segments still count toward the limit.
						this.hits++;
						if (this.hits >= hitLimit) {
						
							hitLimit += 7;
							return;
						
						}
					
					}
				
				}
			
			}
			
		}
		
	}

}
