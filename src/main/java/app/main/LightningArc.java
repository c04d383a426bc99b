package app.main;

/**
 * Lightning from an anchor to a set of points. In sorted mode the arc is chained point to point;
 * otherwise each bolt runs from the anchor to a point picked at random.
 */
public final class LightningArc extends Effect {

    private int[] colors = new int[]{0xFCFCFD, 0xAAB7FC};
    private ObjectList points = new ObjectList();
    private ObjectList[] segments;
    private Node anchor;
    private long lastMoveTime = 0L;
    private boolean sorted = false;
    private boolean repeating = true;
    private int frame = 0;
    private int phase = 0;
    private int hitCount = 0;
    private int maxHits = 7;

    /**
     * Edits the caller's list in place. colorIndex is stored directly as the second colour value.
     */
    public static void spawn(ObjectList points, Node anchor, int colorIndex) {
        LightningArc arc = new LightningArc();
        arc.colors[1] = colorIndex;

        // Remove points that are too far from anchor
        for (int i = 0; i < points.size(); i++) {
            Node point = (Node) points.elementAt(i);
            // Drops points 100 or more away in x, or 50 or more in y. i-- rechecks the element
            // shifted into slot i.
            if (point != null && (MathUtil.abs(point.x - anchor.x) >= 100 || MathUtil.abs(point.y - anchor.y) >= 50)) {
                points.removeElementAt(i);
                i--;
            }
        }
        arc.build(points, anchor, true);
        Effect.active.addElement(arc);
    }

    private void build(ObjectList points, Node anchor, boolean sorted) {
        // With no points, nothing is built and anchor stays as before, so tick defers the effect.
        if (points.size() == 0) {
            return;
        }

        this.sorted = sorted;

        // Sort points by x position when they are not chained
        if (!sorted) {
            int size = points.size();
            for (int i = 0; i < size - 1; i++) {
                Node current = (Node) points.elementAt(i);
                for (int j = i + 1; j < size; j++) {
                    Node next = (Node) points.elementAt(j);
                    if (current.x > next.x) {
                        points.setElementAt(current, j);
                        points.setElementAt(next, i);
                        current = next;
                    }
                }
            }
        }

        this.points = points;
        this.anchor = anchor;
        // One node list per point. The anchor opens segment 0 with next -1, so no line starts from
        // it.
        segments = new ObjectList[points.size()];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new ObjectList();
        }
        anchor.next = -1;
        segments[0].addElement(anchor);

        // Build main lightning arcs to each point
        int pointIndex = -1;
        for (int i = 0; i < points.size(); i++) {
            int startX = anchor.x;
            int startY = anchor.y;

            // Chained mode starts each bolt at the previous point; the first one starts at the
            // anchor.
            if (sorted && pointIndex != -1) {
                Node prevNode = (Node) points.elementAt(pointIndex);
                startX = prevNode.x;
                startY = prevNode.y;
            }

            if (!sorted) {
                // Pick a random point that has not been used yet
                int readyCount = 0;
                for (int j = 0; j < points.size(); j++) {
                    if (((Node) points.elementAt(j)).state == -1) {
                        readyCount++;
                    }
                }

                pointIndex = -1;
                if (readyCount != 0) {
                    int targetIndex = MathUtil.rand(readyCount);
                    int currentIndex = 0;
                    for (int j = 0; j < points.size(); j++) {
                        Node node = (Node) points.elementAt(j);
                        if (node.state == -1) {
                            if (targetIndex == currentIndex) {
                                // State 0 marks the point as taken for this build.
                                node.state = 0;
                                pointIndex = j;
                                break;
                            }
                            currentIndex++;
                        }
                    }
                }
            } else {
                pointIndex++;
            }

            int nextNode = segments[pointIndex].size() - 1;
            Node targetPoint = (Node) points.elementAt(pointIndex);
            // y is negated because screen y grows downward.
            int angle = MathUtil.angle(targetPoint.x - startX, -(targetPoint.y - startY));
            int segmentLength = MathUtil.rand(15) + 10;
            int step = 0;

            while (true) {
                int variation = 0;
                if (step != 0) {
                    variation = angle - 5 + MathUtil.rand(10);
                }
                // Step along the arc with a slight random bend
                int angleIndex = MathUtil.toIndex(variation);
                // cos and sin are scaled by 1024, hence >> 10. Example: length 20, step 3, cos 512
                // gives 30 px.
                int offsetX = segmentLength * step * MathUtil.cos(angleIndex) >> 10;
                int offsetY = -(segmentLength * step * MathUtil.sin(angleIndex)) >> 10;
                // Each node links back to the node added before it in this list.
                Node newNode = new Node(startX + offsetX, startY + offsetY, nextNode++);
                segments[pointIndex].addElement(newNode);

                // Stops once within 20 px of the target's distance, so every bolt has at least one
                // node.
                if (MathUtil.dist(startX, startY, startX + offsetX, startY + offsetY) >=
                    MathUtil.dist(startX, startY, targetPoint.x, targetPoint.y) - 20) {
                    break;
                }
                step++;
            }
        }

        // Finalize segments
        for (int i = 0; i < segments.length; i++) {
            int segSize = segments[i].size();
            Node node = (Node) points.elementAt(i);
            node.next = (byte) (segments[i].size() - 1);
            node.state = -1;
            // Closing node at the point itself. Its state of -1 draws it with the second colour as
            // well.
            Node lastNode = new Node(node.x, node.y, node.next);
            lastNode.state = -1;
            segments[i].addElement(lastNode);

            // Add branch segments
            for (int j = 1; j < segSize; j++) {
                Node prevNode = (Node) segments[i].elementAt(j);
                int branches = MathUtil.rand(2);
                for (int k = 0; k < branches; k++) {
                    int branchAngle = 180 + MathUtil.rand(180);
                    int branchLength = 5 + MathUtil.rand(10);
                    int dx = branchLength * MathUtil.cos(MathUtil.toIndex(branchAngle)) >> 10;
                    int dy = -(branchLength * MathUtil.sin(MathUtil.toIndex(branchAngle))) >> 10;
                    Node branchNode = new Node(prevNode.x + dx, prevNode.y + dy, j);
                    // Branch nodes keep state 0, so they are drawn in the first colour only.
                    branchNode.state = 0;
                    segments[i].addElement(branchNode);
                }
            }
        }
    }

    public final void tick() {
        if (anchor == null) {
            Effect.pending.addElement(this);
            return;
        }

        try {
            // Rebuilds every other frame. Resetting the states makes all points available to the
            // random pick again.
            if (main.instance.frame % 2 == 1) {
                anchor.next = -1;
                anchor.state = -1;

                for (int i = 0; i < points.size(); i++) {
                    Node node = (Node) points.elementAt(i);
                    node.state = -1;
                    node.next = -1;
                }

                // Advance the anchor along the chain
                if (sorted && repeating && points.size() > 1) {
                    long time = System.currentTimeMillis() / 10L;
                    // Time is in 10 ms units, so 30 means 300 ms. Each move makes the first point
                    // the new anchor and shortens the chain by one.
                    if (time - lastMoveTime > 30L) {
                        lastMoveTime = time;
                        anchor = (Node) points.elementAt(0);
                        points.removeElementAt(0);
                    }
                }

                build(points, anchor, sorted);

                // frame is checked before the increment, so the fifth rebuild removes the effect.
                if (frame > 3) {
                    maxHits = 7;
                    Effect.active.removeElement(this);
                }
                frame++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void render(Graphics2 g) {
        // In chained repeating mode each render draws 7 more lines than the last, revealing the
        // arc step by step.
        hitCount = 0;
        if (++phase >= 12) {
            phase = 0;
        }

        if (segments != null) {
            for (int i = 0; i < segments.length; i++) {
                for (int j = 0; j < segments[i].size(); j++) {
                    Node node = (Node) segments[i].elementAt(j);
                    if (node.next >= 0 && node.next < segments[i].size()) {
                        Node nextNode = (Node) segments[i].elementAt(node.next);

                        // Render if nodes are visible
                        if (main.instance.visible(node.x, node.y) && main.instance.visible(nextNode.x, nextNode.y)) {
                            g.setColor(colors[0]);
                            g.drawLine(node.x, node.y, nextNode.x, nextNode.y);
                            if (node.state == -1) {
                                g.setColor(colors[1]);
                                g.drawLine(node.x - 1, node.y, nextNode.x - 1, nextNode.y);

                                if (sorted && repeating) {
                                    g.drawLine(node.x + 1, node.y, nextNode.x + 1, nextNode.y);
                                }
                            }
                        }

                        // Limit rendered segments based on hit count
                        if (sorted && repeating) {
                            hitCount++;
                            if (hitCount >= maxHits) {
                                maxHits += 7;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
