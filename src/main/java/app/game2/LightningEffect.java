package app.game2;

import game.main.GameCanvas;

public final class LightningEffect extends Effect {
  private int[] colors = {16579837, 11188220};
  private ObjectList points = new ObjectList();
  private ObjectList[] segments;
  private Node origin;
  private long lastTime = 0;
  private boolean sorted = false;
  private boolean branching = true;
  private int age = 0;
  private int phase = 0;
  private int drawn = 0;
  private int drawLimit = 7;
  
  /**
   * Points 100 px or more from origin horizontally, or 50 px or more vertically, are removed from
   * the caller's own list. i-- rechecks the element that shifted into slot i.
   */
  public static void spawn(ObjectList points, Node origin, int color) {
    LightningEffect effect = new LightningEffect();
    effect.colors[1] = color;
    Node p = null;
    for (int i = 0; i < points.size(); i++) {
      p = (Node)points.elementAt(i);
      if (p != null &&
          (MathUtil.abs(p.x - origin.x) >= 100 ||
           MathUtil.abs(p.y - origin.y) >= 50)) {
        points.removeElementAt(i);
        i--;
      }
    }
    effect.buildSegments(points, origin, true);
    Effect.active.addElement(effect);
  }
  
  private void buildSegments(ObjectList points, Node origin, boolean sorted) {
    if (points.size() == 0) {
      return;
    }
    this.sorted = sorted;
    if (!sorted) {
      int numPoints = points.size();
      Node p1 = null;
      Node p2 = null;
      // Sorts ascending by x. p1 = p2 keeps p1 equal to the element now at slot i after a swap.
      for (int i = 0; i < numPoints - 1; i++) {
        p1 = (Node)points.elementAt(i);
        for (int j = i + 1; j < numPoints; j++) {
          p2 = (Node)points.elementAt(j);
          if (p1.x > p2.x) {
            points.setElementAt(p1, j);
            points.setElementAt(p2, i);
            p1 = p2;
          }
        }
      }
    }
    this.points = points;
    this.origin = origin;
    // There is one segment list per point. Segment 0 also starts with the origin node.
    segments = new ObjectList[points.size()];
    for (int i = 0; i < segments.length; i++) {
      segments[i] = new ObjectList();
    }
    origin.parent = -1;
    segments[0].addElement(origin);
    Node p = null;
    int currentIndex = -1;
    for (int j = 0; j < points.size(); j++) {
      int x1 = origin.x;
      int y1 = origin.y;
      // When sorted, each segment starts at the previous point, giving a chain origin → p0 → p1 ….
      // When unsorted, every segment starts at the origin and targets a random point not yet
      // picked, meaning kind == -1.
      if (sorted &&
          currentIndex != -1) {
        p = (Node)points.elementAt(currentIndex);
        x1 = p.x;
        y1 = p.y;
      }
      if (sorted) {
        currentIndex++;
      }
      else {
        int numMainPoints = 0;
        for (int i = 0; i < points.size(); i++) {
          if (((Node)points.elementAt(i)).kind == -1) {
            numMainPoints++;
          }
        }
        if (numMainPoints != 0) {
          int randIndex = MathUtil.random(numMainPoints);
          int index = 0;
          for (int i = 0; i < points.size(); i++) {
            p = (Node)points.elementAt(i);
            if (p.kind == -1) {
              if (randIndex == index) {
                currentIndex = i;
                p.kind = 0;
                break;
              }
              index++;
            }
          }
        }
        else {
          currentIndex = -1;
        }
      }
      // The first step node links back to the current last node, which is the origin in segment 0.
      int currentSegment = segments[currentIndex].size() - 1;
      p = (Node)points.elementAt(currentIndex);
      // y is negated here and again in the step below, so the two flips cancel and each step heads
      // toward p.
      int targetAngle = MathUtil.angle(p.x - x1, -(p.y - y1));
      int length = 10 + MathUtil.random(15);
      // step towards the target with a jittered direction until it is nearly reached
      for (int n = 0; ; n++) {
        int stepAngle = 0;
        if (n != 0) {
          // After the first node, the heading wanders within -5..+4 of the direct angle.
          stepAngle = targetAngle - 5 + MathUtil.random(10);
        }
        int fixedAngle = MathUtil.fixAngle(stepAngle);
        // >> 10 divides by 1024. For example, length 20, n = 2 and a cosine of 512 give dx = 20.
        int dx = length*n*MathUtil.cos(fixedAngle) >> 10;
        int dy = -(length*n*MathUtil.sin(fixedAngle)) >> 10;
        Node segmentPoint = new Node(x1 + dx, y1 + dy, currentSegment++);
        segments[currentIndex].addElement(segmentPoint);
        // Stepping stops once the walked distance is within 20 of the distance to p.
        if (MathUtil.distance(x1, y1, x1 + dx, y1 + dy) >= MathUtil.distance(x1, y1, p.x, p.y) - 20) {
          break;
        }
      }
    }
    int numSegments = 0;
    Node segmentEnd = null;
    for (int j = 0; j < segments.length; j++) {
      numSegments = segments[j].size();
      p = (Node)points.elementAt(j);
      // The end node links to the last step node. The link index is stored as a byte.
      p.parent = (byte)(segments[j].size() - 1);
      p.kind = -1;
      segmentEnd = new Node(p.x, p.y, p.parent);
      segmentEnd.kind = -1;
      segments[j].addElement(segmentEnd);
      
      // short random side branches off each segment point
      for (int i = 1; i < numSegments; i++) {
        segmentEnd = (Node)segments[j].elementAt(i);
        int numBranches = MathUtil.random(2);
        for (int k = 0; k < numBranches; k++) {
          // Side branches use angles 180–359 and lengths 5–14, with zero or one branch per node.
          // Their kind 0 draws them in the first colour only.
          int randomAngle = 180 + MathUtil.random(180);
          int branchLength = 5 + MathUtil.random(10);
          int dx = branchLength*MathUtil.cos(MathUtil.fixAngle(randomAngle)) >> 10;
          int dy = -(branchLength*MathUtil.sin(MathUtil.fixAngle(randomAngle))) >> 10;
          Node branch = new Node(segmentEnd.x + dx, segmentEnd.y + dy, i);
          branch.kind = 0;
          segments[j].addElement(branch);
        }
      }
    }
  }

  public void update() {
    // With no origin, meaning an empty point list at spawn, the effect goes to pending instead of
    // being rebuilt.
    if (origin == null) {
      Effect.pending.addElement(this);
      return;
    }
    try {
      // The effect is rebuilt only on odd ticks.
      if (GameCanvas.frameCount % 2 != 1) {
        return;
      }
      // Kinds and links are reset because buildSegments treats kind -1 as "not yet picked" and
      // rewrites parent on every point.
      origin.parent = -1;
      origin.kind = -1;
      Node point = null;
      for (int i = 0; i < this.points.size(); i++) {
        point = (Node)this.points.elementAt(i);
        point.kind = -1;
        point.parent = -1;
      }
      // Time is in 10 ms units, so the origin hops to the next point every 300 ms, consuming the
      // list front to back.
      if (sorted &&
          branching &&
          points.size() > 1 &&
          System.currentTimeMillis() / 10 - lastTime > 30) {
        lastTime = System.currentTimeMillis() / 10;
        origin = (Node)this.points.elementAt(0);
        points.removeElementAt(0);
      }
      buildSegments(points, origin, sorted);
      // The effect is removed on its fifth rebuild. drawLimit is reset at the same time.
      if (age > 3) {
        drawLimit = 7;
        Effect.active.removeElement(this);
      }
      age++;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void paint(Graphics2 g) {
    Node point = null;
    Node destPoint = null;
    drawn = 0;
    // phase cycles 0..11.
    if (++phase >= 3*4) {
      phase = 0;
    }
    if (segments != null) {
      for (int i = 0; i < segments.length; i++) {
        for (int j = 0; j < segments[i].size(); j++) {
          point = (Node)segments[i].elementAt(j);
          if (point.parent >= 0 &&
              point.parent < segments[i].size()) {
            destPoint = (Node)segments[i].elementAt(point.parent);
            if (GameCanvas.isOnScreen(point.x, point.y) && 
                GameCanvas.isOnScreen(destPoint.x, destPoint.y)) {
              g.setColor(colors[0]);
              g.drawLine(point.x, point.y, destPoint.x, destPoint.y);
              if (point.kind == -1) {
                g.setColor(colors[1]);
                g.drawLine(point.x - 1, point.y, destPoint.x - 1, destPoint.y);
                if (sorted && branching) {
                  g.drawLine(point.x + 1, point.y, destPoint.x + 1, destPoint.y);
                }
              }
            }
            // In sorted branching mode each frame draws 7 more links than the last, so the bolt
            // grows progressively.
            if (sorted &&
                branching &&
                ++drawn >= drawLimit) {
              drawLimit += 7;
              return;
            }
          }
        }
      }
    }
  }
}
