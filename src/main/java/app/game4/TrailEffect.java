package app.game4;

import app.game4.main.GameCanvas;

/**
 * branches[i] is the segment chain from the start to points[i]. A node's parent is an index into
 * the same list.
 */
public final class TrailEffect extends GameEffect {
  private int[] colors = new int[] { 16579837, 11188220 };
  private ObjectList points = new ObjectList();
  private ObjectList[] branches;
  private Node root;
  private long lastStepTime = 0L;
  private boolean animated = false;
  private boolean loop = true;
  private int frames = 0;
  private int colorIndex = 0;
  private int drawCount = 0;
  private int maxDraw = 7;

  public static void spawn(ObjectList points, Node origin, int color) {
    TrailEffect effect;
    (effect = new TrailEffect()).colors[1] = color;
    // drop points that are too far from the origin
    for (int i = 0; i < points.size(); i++) {
      Node node;
      if ((node = (Node)points.elementAt(i)) != null && (
          MathUtil.abs(node.x - origin.x) >= 100 ||
          MathUtil.abs(node.y - origin.y) >= 50)) {
        points.removeElementAt(i);
        i--;
      }
    }
    effect.build(points, origin, true);
    GameEffect.active.addElement(effect);
  }

  public final void update() {
    // With no root yet, the effect is added to waiting on every call.
    if (this.root == null) { GameEffect.waiting.addElement(this); return; }

    try {
      if (GameCanvas.frameCount % 2 == 1) {
        this.root.parent = -1;
        this.root.state = -1;
        for (int i = 0; i < this.points.size(); i++) {
          Node node;
          (node = (Node)this.points.elementAt(i)).state = -1;
          node.parent = -1;
        }
        // Every 30 units of time/10 (300 ms), the first point becomes the new root and leaves the
        // list.
        if (this.animated && this.loop && this.points.size() > 1 &&
          System.currentTimeMillis() / 10L - this.lastStepTime > 30L) {
          this.lastStepTime = System.currentTimeMillis() / 10L;
          this.root = (Node)this.points.elementAt(0);
          this.points.removeElementAt(0);
        }

        build(this.points, this.root, this.animated);

        // Removed from active after the fifth rebuild; maxDraw resets to 7 for the next reveal.
        if (this.frames > 3) {
          this.maxDraw = 7;
          GameEffect.active.removeElement(this);
        }
        this.frames++;
      }
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    }
  }

  public final void draw(Graphics2 g) {
    this.drawCount = 0;
    if (++this.colorIndex >= 12) this.colorIndex = 0;

    if (this.branches != null) {
      for (int i = 0; i < this.branches.length; i++) {
        for (int j = 0; j < this.branches[i].size(); j++) {
          Node node;
          if ((node = (Node)this.branches[i].elementAt(j)).parent < 0 || node.parent >= this.branches[i].size())
            continue;
          Node node1;
          if (GameCanvas.isVisible(node.x, node.y) &&
            GameCanvas.isVisible((node1 = (Node)this.branches[i].elementAt(node.parent)).x, node1.y)) {
            g.setColor(this.colors[0]);
            g.drawLine(node.x, node.y, node1.x, node1.y);

            if (node.state == -1) {
              g.setColor(this.colors[1]);
              g.drawLine(node.x - 1, node.y, node1.x - 1, node1.y);
              if (this.animated && this.loop) {
                g.drawLine(node.x + 1, node.y, node1.x + 1, node1.y);
              }
            }
          }
          // while animating, reveal the trail a few segments at a time
          if (this.animated && this.loop && ++this.drawCount >= this.maxDraw) {
            this.maxDraw += 7;
            return;
          }
        }
      }
    }
  }

  private void build(ObjectList points, Node origin, boolean animated) {
    if (points.size() == 0)
      return;
    this.animated = animated;

    if (!animated) {
      // sort the points by x
      int size = points.size();
      for (int i = 0; i < size - 1; i++) {
        Node node = (Node)points.elementAt(i);
        for (int j = i + 1; j < size; j++) {
          Node next = (Node)points.elementAt(j);
          if (node.x > next.x) {
            points.setElementAt(node, j);
            points.setElementAt(next, i);
            node = next;
          }
        }
      }
    }

    this.points = points;
    this.root = origin;

    this.branches = new ObjectList[points.size()];

    for (int i = 0; i < this.branches.length; i++) {
      this.branches[i] = new ObjectList();
    }

    origin.parent = -1;
    // Only branch 0 starts with the origin node.
    this.branches[0].addElement(origin);

    int target = -1;
    int done = 0;
    // Each pass completes one branch. Unanimated passes pick a random unconnected point (state
    // -1); animated passes take the points in order, each starting from the previous one.
    while (done < points.size()) {
      int startX = origin.x;
      int startY = origin.y;

      if (animated && target != -1) {
        Node previous = (Node)points.elementAt(target);
        startX = previous.x;
        startY = previous.y;
      }

      if (!animated) {
        // pick a random point that has not been connected yet
        int remaining = 0;
        for (int i = 0; i < points.size(); i++) {
          if (((Node)points.elementAt(i)).state == -1) {
            remaining++;
          }
        }
        int picked;
        pick: {
          if (remaining != 0) {
            int choice = MathUtil.random(remaining);
            int k = 0;
            for (int i = 0; i < points.size(); i++) {
              Node node;
              if ((node = (Node)points.elementAt(i)).state == -1) {
                if (choice == k) {
                  node.state = 0;
                  picked = i;
                  break pick;
                }
                k++;
              }
            }
          }
          picked = -1;
        }
        target = picked;
      } else {
        target++;
      }

      int parentIndex = this.branches[target].size() - 1;
      Node end = (Node)points.elementAt(target);
      int degrees = MathUtil.angle(end.x - startX, -(end.y - startY));
      int step = MathUtil.random(15) + 10;

      int k = 0;

      // walk towards the target point with a slightly jittered direction
      while (true) {
        int angle = 0;
        if (k != 0)
          angle = degrees - 5 + MathUtil.random(10);
        int rad = MathUtil.normalizeAngle(angle);
        // sin and cos are treated as scaled by 1024. For example, step 20, k = 3 and cos = 1024
        // give dx = 60.
        int dx = step * k * MathUtil.cos(rad) >> 10;
        int dy = -(step * k * MathUtil.sin(rad)) >> 10;

        Node node = new Node(startX + dx, startY + dy, parentIndex++);
        this.branches[target].addElement(node);
        // A branch ends once its tip is within 20 px of the target's distance.
        if (MathUtil.distance(startX, startY, startX + dx, startY + dy) >= MathUtil.distance(startX, startY, end.x, end.y) - 20) {
          done++;
          break;
        }
        k++;
      }
    }
    for (int m = 0; m < this.branches.length; m++) {
      int size = this.branches[m].size();

      Node end;
      (end = (Node)points.elementAt(m)).parent = (byte)(this.branches[m].size() - 1);
      end.state = -1;
      Node tip;
      (tip = new Node(end.x, end.y, end.parent)).state = -1;
      this.branches[m].addElement(tip);

      // add short random side sparks along the branch
      for (int x = 1; x < size; x++) {
        Node node = (Node)this.branches[m].elementAt(x);

        int branchCount = MathUtil.random(2);
        for (int k = 0; k < branchCount; k++) {
          Node spark;

          int branchAngle = 180 + MathUtil.random(180);
          int branchLength = 5 + MathUtil.random(10);
          int dx = branchLength * MathUtil.cos(MathUtil.normalizeAngle(branchAngle)) >> 10;
          int dy = -(branchLength * MathUtil.sin(MathUtil.normalizeAngle(branchAngle))) >> 10;

          (spark = new Node(node.x + dx, node.y + dy, x)).state = 0;
          this.branches[m].addElement(spark);
        }
      }
    }
  }
}
