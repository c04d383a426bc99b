package app;

import app.main.MainGame;

public final class VineEffect extends Actor {
    private int[] colors = new int[] { 0xFCFCFD, 0xAAB7FC };
    private ObjectList points = new ObjectList();
    private ObjectList[] segments;
    private Node root;
    private long lastTick = 0;
    private boolean sortedMode = false;
    private boolean looping = true;
    private int updateCount = 0;
    private int frameIndex = 0;
    private int drawCount = 0;
    private int maxDraw = 7;

    /**
     * Removes points 100 or more away horizontally or 50 or more vertically from root from the
     * caller's own list. Always builds in chained mode.
     */
    public static void create(ObjectList points, Node root, int color) {
        VineEffect vine = new VineEffect();
        vine.colors[1] = color;

        for (int i = 0; i < points.size(); i++) {
            Node n = (Node) points.elementAt(i);
            if (n != null && (MathUtil.abs(n.x - root.x) >= 100 || MathUtil.abs(n.y - root.y) >= 50)) {
                points.removeElementAt(i);
                i--;
            }
        }
        vine.build(points, root, true);
        activeObjects.addElement(vine);
    }

    private void build(ObjectList points, Node root, boolean sort) {
        // An empty list leaves segments null, and draw then draws nothing.
        if (points.size() == 0) return;

        sortedMode = sort;
        // Unchained mode sorts points by ascending x in place.
        if (!sort) {
            // Sort by X
            int len = points.size();
            for (int i = 0; i < len - 1; i++) {
                Node n1 = (Node) points.elementAt(i);
                for (int j = i + 1; j < len; j++) {
                    Node n2 = (Node) points.elementAt(j);
                    if (n1.x > n2.x) {
                        points.setElementAt(n1, j);
                        points.setElementAt(n2, i);
                        n1 = n2;
                    }
                }
            }
        }

        this.points = points;
        this.root = root;
        // One node list per point. Root is added only to segment 0.
        segments = new ObjectList[points.size()];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new ObjectList();
        }

        root.parent = -1;
        segments[0].addElement(root);
        int branchIndex = -1;

        // Build trunks
        for (int i = 0; i < points.size(); i++) {
            int px = root.x;
            int py = root.y;
            int segmentId;

            // In chained mode each trunk starts at the previous point, so the vine runs root ->
            // point 0 -> point 1 and so on.
            if (sort && branchIndex != -1) {
                Node parent = (Node) points.elementAt(branchIndex);
                px = parent.x;
                py = parent.y;
            }

            if (!sort) {
                // pick a random point that has not been used yet
                int count = 0;
                for(int k=0; k<points.size(); k++) {
                    // mode -1 marks a point not yet used as a trunk end. A point picked here is
                    // set to 0.
                    if (((Node)points.elementAt(k)).mode == -1) count++;
                }

                segmentId = -1;
                if (count != 0) {
                    int seed = MathUtil.random(count);
                    int current = 0;
                    for (int k = 0; k < points.size(); k++) {
                        Node n = (Node) points.elementAt(k);
                        if (n.mode == -1) {
                            if (seed == current) {
                                n.mode = 0;
                                segmentId = k;
                                break;
                            }
                            current++;
                        }
                    }
                }
                branchIndex = segmentId;
            } else {
                branchIndex++;
            }

            // Each new node links to the node appended just before it, so every trunk is a simple
            // chain.
            int parentIdx = segments[branchIndex].size() - 1;
            Node target = (Node) points.elementAt(branchIndex);
            int dx = target.x - px;
            int dy = target.y - py;
            int angle = MathUtil.angle(dx, -dy);

            // Step length is 10 plus random(15). Node k lies k steps from the start, and >> 10
            // divides the product by 1024. The first node (k = 0) sits on the start point without
            // jitter.
            int len = MathUtil.random(15) + 10;
            int length = 0;

            while (true) {
                int finalAngle = 0;
                if (length != 0) {
                    // Jitter
                    finalAngle = angle - 5 + MathUtil.random(10);
                }
                finalAngle = MathUtil.wrapAngle(finalAngle);

                int pdx = (len * length * MathUtil.cos(finalAngle)) >> 10;
                int pdy = -(len * length * MathUtil.sin(finalAngle)) >> 10;

                Node newNode = new Node(px + pdx, py + pdy, parentIdx++);
                segments[branchIndex].addElement(newNode);

                // Check distance to target
                int d1 = MathUtil.distance(px, py, px + pdx, py + pdy);
                int d2 = MathUtil.distance(px, py, target.x, target.y);
                // Stops once the node is within 20 of the target distance. Example: a target 100
                // away with a step of 12 stops at k = 7, since 84 >= 80.
                if (d1 >= d2 - 20) {
                    break;
                }
                length++;
            }
        }

        // Build leaves
        for (int i = 0; i < segments.length; i++) {
            int startSize = segments[i].size();
            Node start = (Node) points.elementAt(i);
            // The point becomes the trunk's last node and is drawn in the highlight colour because
            // of mode -1.
            start.parent = (byte) (segments[i].size() - 1);
            start.mode = -1;

            Node end = new Node(start.x, start.y, start.parent);
            end.mode = -1;
            segments[i].addElement(end);

            // Leaves hang off trunk nodes 1 onward with mode 0, so they are drawn in the base
            // colour only.
            for (int j = 1; j < startSize; j++) {
                Node parent = (Node) segments[i].elementAt(j);
                int forks = MathUtil.random(2);

                for (int k = 0; k < forks; k++) {
                    int angle = 180 + MathUtil.random(180);
                    int len = 5 + MathUtil.random(10);
                    angle = MathUtil.wrapAngle(angle);

                    int dx = (len * MathUtil.cos(angle)) >> 10;
                    int dy = -(len * MathUtil.sin(angle)) >> 10;

                    Node leaf = new Node(parent.x + dx, parent.y + dy, j);
                    leaf.mode = 0;
                    segments[i].addElement(leaf);
                }
            }
        }
    }

    public void update() {
        // Without a root the effect only queues itself in pendingObjects.
        if (root == null) {
            pendingObjects.addElement(this);
            return;
        }
        try {
            int frame = MainGame.frameCount;
            // Rebuilds only on odd frames.
            if (frame % 2 != 1) return;

            // Modes and parents are reset so build can pick every point again.
            root.parent = -1;
            root.mode = -1;
            for (int i = 0; i < points.size(); i++) {
                Node n = (Node) points.elementAt(i);
                n.mode = -1;
                n.parent = -1;
            }

            // In looping chained mode, once more than 30 hundredths of a second pass, the first
            // point becomes the new root and is dropped. The vine thus walks along its points.
            if (sortedMode && looping && points.size() > 1) {
                long currentTime = System.currentTimeMillis() / 10L;
                long timeDiff = currentTime - lastTick;
                if (timeDiff > 30) {
                    lastTick = System.currentTimeMillis() / 10L;
                    root = (Node) points.elementAt(0);
                    points.removeElementAt(0);
                }
            }

            build(points, root, sortedMode);
            // The count is checked before the increment, so the fifth rebuild removes the effect
            // from activeObjects.
            if (updateCount > 3) {
                maxDraw = 7;
                activeObjects.removeElement(this);
            }
            updateCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(Graphics2 g) {
        drawCount = 0;
        frameIndex++;
        if (frameIndex >= 12) {
            frameIndex = 0;
        }

        if (segments != null) {
            for (int i = 0; i < segments.length; i++) {
                for (int j = 0; j < segments[i].size(); j++) {
                    Node child = (Node) segments[i].elementAt(j);
                    if (child.parent >= 0 && child.parent < segments[i].size()) {
                        Node parent = (Node) segments[i].elementAt(child.parent);

                        boolean visible = MainGame.isOnScreen(child.x, child.y) && MainGame.isOnScreen(parent.x, parent.y);

                        if (visible) {
                            g.setColor(colors[0]);
                            g.drawLine(child.x, child.y, parent.x, parent.y);
                            if (child.mode == -1) {
                                g.setColor(colors[1]);
                                g.drawLine(child.x - 1, child.y, parent.x - 1, parent.y);
                                // Highlight lines are doubled on both sides in looping mode.
                                if (sortedMode && looping) {
                                    g.drawLine(child.x + 1, child.y, parent.x + 1, parent.y);
                                }
                            }
                        }

                        // reveal the vine progressively, a few more lines each frame
                        if (sortedMode && looping) {
                            drawCount++;
                            if (drawCount >= maxDraw) {
                                maxDraw += 7;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
