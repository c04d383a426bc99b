package app.game5;

public final class ArcEffect
    extends Effect {

    private int[] colors;

    private ObjectList points;

    private ObjectList[] pointLists;

    private Point2 origin;

    private long lastTickTime;

    private boolean fixedOrder,
                    animate;

    private int ticks,
                frame,
                drawnCount,
                maxDrawn;

    public ArcEffect() {
        colors = new int[] {
                0xFCFCFD, 0xAAB7FC};
        points = new ObjectList();
        lastTickTime = 0L;
        fixedOrder = false;
        animate = true;
        ticks = 0;
        frame = 0;
        drawnCount = 0;
        maxDrawn = 7;
    }

    public static void spawnArc(ObjectList points, Point2 origin, int color) {
        ArcEffect arcEffect;
        (arcEffect = new ArcEffect())
                .colors[1] = color;
        for (int i = 0; i < points.size(); i++) {
            Point2 point;
            if ((point = (Point2) points.elementAt(i)) != null)
                if (MathUtil.abs(point.x - origin.x) >= 100
                        || MathUtil.abs(point.y - origin.y) >= 50) {
                    points.removeElementAt(i);
                    // the next point has moved into this slot
                    i--;
                }
        }
        arcEffect.layout(points, origin, true);
        activeEffects.addElement(arcEffect);
    }

    private void layout(ObjectList points, Point2 origin, boolean fixed) {
        if (points.size() == 0)
            return;
        fixedOrder = fixed;
        if (!fixed) {
            int size = points.size();
            for (int i = 0; i < size - 1; i++) {
                Point2 point = (Point2) points.elementAt(i);
                for (int j = i + 1; j < size; j++) {
                    Point2 point2 = (Point2) points.elementAt(j);
                    if (point.x > point2.x) {
                        points.setElementAt(point, j);
                        points.setElementAt(point2, i);
                        point = point2;
                    }
                }
            }
        }
        this.points = points;
        this.origin = origin;
        pointLists = new ObjectList[points.size()];
        for (int i = 0; i < pointLists.length; i++)
            pointLists[i] = new ObjectList();
        origin.parent = -1;
        pointLists[0].addElement(origin);
        int k = -1;
        for (int i = 0; i < points.size();) {
            int startX = origin.x, startY = origin.y;
            if (fixed)
                if (k != -1) {
                    Point2 previous = (Point2) points.elementAt(k);
                    startX = previous.x;
                    startY = previous.y;
                }
            if (!fixed) {
                // pick a random point that has not been connected yet
                int size = points.size(), count = 0;
                for (int n = 0; n < size; n++) {
                    if (((Point2) points.elementAt(n)).kind ==
                        -1)
                        count++;
                }
                k = -1;
                if (count != 0) {
                    int choice = MathUtil.random(count), seen = 0;
                    for (int j = 0; j < size; j++) {
                        Point2 candidate;
                        if ((candidate = (Point2) points.elementAt(j)).kind ==
                            -1) {
                            if (choice == seen) {
                                candidate.kind = 0;
                                k = j;
                                break;
                            }
                            seen++;
                        }
                    }
                }
            } else
                k++;
            int parentIndex = pointLists[k].size() - 1;
            Point2 point = (Point2) points.elementAt(k);
            int x = point.x, y = point.y;
            int baseAngle = MathUtil.angle(x - startX,
                                           -(y - startY)), spread = MathUtil
                .random(15) + 10;
            for (int n = 0;;) {
                int offset = n == 0 ? 0 : baseAngle - 5 + MathUtil.random(10);
                int length;
                int dx = (length = spread * n) *
                    MathUtil
                    .cos(MathUtil.normalize(offset)) >> 10;
                int dy = -(length *
                           MathUtil
                           .sin(MathUtil.normalize(offset))) >>
                    10;
                pointLists[k].addElement(new Point2(startX + dx,
                        startY + dy, parentIndex++));
                if (MathUtil.distance(startX, startY, startX + dx,
                                      startY + dy) >=
                    MathUtil.distance(startX, startY, x, y) - 20)
                    break;
                n++;
            }
            i++;
        }
        for (int i = 0; i < pointLists.length; i++) {
            int size = pointLists[i].size();
            Point2 point = (Point2) points.elementAt(i);
            point.parent = (byte) (pointLists[i].size() - 1);
            point.kind = -1;
            Point2 tip = new Point2(point.x, point.y, point.parent);
            tip.kind = -1;
            pointLists[i].addElement(tip);
            for (int n = 1; n < size; n++) {
                Point2 base = (Point2) pointLists[i].elementAt(n);
                int forks = MathUtil.random(2);
                for (int j = 0; j < forks; j++) {
                    int angle = 180 + MathUtil.random(180);
                    int forkLength = 5 + MathUtil.random(10);
                    int dx = forkLength *
                        MathUtil
                        .cos(MathUtil.normalize(angle)) >> 10;
                    forkLength *= MathUtil
                        .sin(MathUtil.normalize(angle));
                    Point2 fork;
                    (fork = new Point2(base.x + dx,
                                         base.y + (-forkLength >>
                            10), n))
                        .kind = 0;
                    pointLists[i].addElement(fork);
                }
            }
        }
    }

    public final void tick() {
        if (origin == null) {
            queuedEffects.addElement(this);
            return;
        }
        try {
            if (main.canvas.frameCount % 2 == 1) {
                origin.parent = -1;
                origin.kind = -1;
                for (int i = 0; i < points.size(); i++) {
                    Point2 point = (Point2) points.elementAt(i);
                    point.kind = -1;
                    point.parent = -1;
                }
                if (fixedOrder && animate && points.size() > 1) {
                    if (System.currentTimeMillis() / 10L -
                        lastTickTime > 30L) {
                        lastTickTime = System.currentTimeMillis() / 10L;
                        origin = (Point2) points.
                            elementAt(0);
                        points.removeElementAt(0);
                    }
                }
                layout(points, origin, fixedOrder);
                if (ticks > 3) {
                    maxDrawn = 7;
                    activeEffects.removeElement(this);
                }
                ticks++;
                return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics2 gfx) {
        drawnCount = 0;
        frame++;
        if (frame >= 12)
            frame = 0;
        if (pointLists != null) {
            for (int i = 0; i < pointLists.length; i++) {
                for (int j = 0; j < pointLists[i].size(); j++) {
                    Point2 point;
                    if ((point = (Point2) pointLists[i].elementAt(j)).
                        parent < 0 ||
                        point.parent >= pointLists[i].size())
                        continue;
                    Point2 point2 = (Point2) pointLists[i].
                        elementAt(point.parent);
                    if (main.canvas.isVisible(point.x, point.y) &&
                        main.
                        canvas.isVisible(point2.x, point2.y)) {
                        gfx.setColor(colors[0]);
                        gfx.drawLine(point.x, point.y, point2.x,
                                     point2.y);
                        if (point.kind == -1) {
                            gfx.setColor(colors[1]);
                            gfx.drawLine(point.x - 1, point.y,
                                         point2.x - 1, point2.y);
                            if (fixedOrder && animate)
                                gfx.drawLine(point.x + 1,
                                             point.y, point2.x + 1,
                                             point2.y);
                        }
                    }
                    // an animated arc grows by seven segments per frame
                    if (fixedOrder && animate) {
                        drawnCount++;
                        if (drawnCount >= maxDrawn) {
                            maxDrawn += 7;
                            return;
                        }
                    }
                }
            }
        }
    }
}
