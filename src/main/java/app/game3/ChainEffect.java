/*
 * Builds and draws a lightning-style chain that runs from an origin node through a list of point
 * nodes. spawn filters the points, calls layout and registers the effect in EffectBase.effects.
 * layout turns each point into a jagged path of Node parts stored in segments, linked by parent
 * indices, and adds short side sparks. update re-runs layout on odd frames, can advance the origin
 * along the points, and removes the effect after a few runs; draw walks segments and draws each
 * node's line to its parent. layout uses the point nodes' kind and parent fields as scratch state,
 * and update resets them.
 */
package app.game3;

import app.game3.main.GameCanvas;

public final class ChainEffect extends EffectBase {
   /**
    * colors[0] draws every link; colors[1], which spawn replaces with its color argument, draws
    * the extra offset lines on nodes whose kind is -1.
    */
   private int[] colors = new int[]{16579837, 11188220};
   private ObjectList points = new ObjectList();
   /**
    * One list per point: segments[i] holds the path parts ending at points[i], then the tip node,
    * then the sparks. Each node's parent is an index into that same list.
    */
   private ObjectList[] segments;
   private Node node;
   private long lastUpdateTime = 0L;
   /**
    * When true, each point's path starts from the previous point instead of the origin, and layout
    * skips the x sort and the random pick.
    */
   private boolean flowing = false;
   private boolean looping = true;
   /**
    * Counts the update passes that ran layout; the effect removes itself once this passes 3.
    */
   private int stepCount = 0;
   private int drawIndex = 0;
   private int drawCount = 0;
   /**
    * In flowing looping mode, this is the number of links draw may visit before it stops; it grows
    * by 7 per draw call, so the chain appears to grow frame by frame.
    */
   private int stepIncrement = 7;

   /**
    * The caller's list is filtered in place and then kept by the effect, so later changes to that
    * list reach the effect.
    */
   public static void spawn(ObjectList points, Node origin, int color) {
      ChainEffect effect;
      (effect = new ChainEffect()).colors[1] = color;

      for(int i = 0; i < points.size(); ++i) {
         Node point;
         // A point is dropped when it is 100 or more away horizontally or 50 or more vertically
         // from origin; null entries stay. Decrementing i revisits the slot that the removal
         // shifted down.
         if ((point = (Node)points.elementAt(i)) != null && (MathUtil.abs(point.x - origin.x) >= 100 || MathUtil.abs(point.y - origin.y) >= 50)) {
            points.removeElementAt(i);
            --i;
         }
      }

      effect.layout(points, origin, true);
      EffectBase.effects.addElement(effect);
   }

   private void layout(ObjectList points, Node origin, boolean flowing) {
      // On an empty list nothing is set, so segments keeps its previous value (null on a first
      // call) and draw draws nothing.
      if (points.size() != 0) {
         this.flowing = flowing;
         if (!flowing) {
            // Sắp xếp các điểm theo x tăng dần
            int size = points.size();

            // Swap-based sort: after each pass of j, slot i holds the smallest x among the
            // remaining points. first is updated after a swap, so later comparisons use the new
            // value at i.
            for(int i = 0; i < size - 1; ++i) {
               Node first = (Node)points.elementAt(i);

               for(int j = i + 1; j < size; ++j) {
                  Node second = (Node)points.elementAt(j);
                  if (first.x > second.x) {
                     points.setElementAt(first, j);
                     points.setElementAt(second, i);
                     first = second;
                  }
               }
            }
         }

         this.points = points;
         this.node = origin;
         this.segments = new ObjectList[points.size()];

         for(int i = 0; i < this.segments.length; ++i) {
            this.segments[i] = new ObjectList();
         }

         // Only segments[0] starts with the origin at index 0, so its first part gets parent 0 and
         // links back to the origin. Other segments start empty, so their first part gets parent
         // -1, which draw skips.
         origin.parent = -1;
         this.segments[0].addElement(origin);
         int current = -1;
         int done = 0;

         while(done < points.size()) {
            int startX = origin.x;
            int startY = origin.y;
            // In flowing mode current still holds the previous point's index here, so the path to
            // point k starts at point k-1, and the first path starts at the origin.
            if (flowing && current != -1) {
               Node previous;
               startX = (previous = (Node)points.elementAt(current)).x;
               startY = previous.y;
            }

            if (!flowing) {
               // Chọn ngẫu nhiên một điểm chưa nối
               int free = 0;

               for(int k = 0; k < points.size(); ++k) {
                  // kind -1 marks a point not yet connected in this pass; picking a point sets its
                  // kind to 0 so it is not picked again.
                  if (((Node)points.elementAt(k)).kind == -1) {
                     ++free;
                  }
               }

               int picked;
               pick: {
                  if (free != 0) {
                     // choice counts only the free points, so the loop maps it to the choice-th
                     // point whose kind is still -1.
                     int choice = MathUtil.random(free);
                     int seen = 0;

                     for(int k = 0; k < points.size(); ++k) {
                        Node candidate;
                        if ((candidate = (Node)points.elementAt(k)).kind == -1) {
                           if (choice == seen) {
                              candidate.kind = 0;
                              picked = k;
                              break pick;
                           }

                           ++seen;
                        }
                     }
                  }

                  picked = -1;
               }

               current = picked;
            } else {
               // Flowing mode connects the points in list order: 0, 1, 2 and so on.
               ++current;
            }

            // Starting from the segment's current last index makes each new part link to the
            // element added just before it.
            int parentIndex = this.segments[current].size() - 1;
            Node end;
            // The y difference is negated so the angle is measured with y pointing up, which
            // matches the negated sine used below.
            int angle = MathUtil.angle((end = (Node)points.elementAt(current)).x - startX, -(end.y - startY));
            int step = MathUtil.random(15) + 10;
            int n = 0;

            while(true) {
               int direction = 0;
               // The first part (n = 0) lies exactly at the start. Later parts sit at distance
               // step*n along the angle, jittered by a random offset that starts 5 below it.
               if (n != 0) {
                  direction = angle - 5 + MathUtil.random(10);
               }

               int fixed = MathUtil.fixAngle(direction);
               // cos and sin are scaled so that shifting right by 10 divides by 1024, which turns
               // the products into pixel offsets.
               int dx = step * n * MathUtil.cos(fixed) >> 10;
               int dy = -(step * n * MathUtil.sin(fixed)) >> 10;
               Node part = new Node(startX + dx, startY + dy, parentIndex++);
               this.segments[current].addElement(part);
               // The path stops once a part is within 20 of the end's distance. Example: an end
               // 100 away with step 20 gives parts at 0, 20, 40, 60 and 80, stopping at n = 4
               // because 80 >= 100 - 20.
               if (MathUtil.distance(startX, startY, startX + dx, startY + dy) >= MathUtil.distance(startX, startY, end.x, end.y) - 20) {
                  ++done;
                  break;
               }

               ++n;
            }
         }

         for(int i = 0; i < this.segments.length; ++i) {
            // size is read before the tip is appended, so sparks attach only to path parts,
            // starting at index 1.
            int size = this.segments[i].size();
            Node point;
            (point = (Node)points.elementAt(i)).parent = (byte)(this.segments[i].size() - 1);
            point.kind = -1;
            Node tip;
            (tip = new Node(point.x, point.y, point.parent)).kind = -1;
            this.segments[i].addElement(tip);

            // Thêm các tia nhánh ngẫu nhiên
            for(int j = 1; j < size; ++j) {
               Node base = (Node)this.segments[i].elementAt(j);
               int branches = MathUtil.random(2);

               for(int k = 0; k < branches; ++k) {
                  // For directions between 180 and 360, the negated sine makes dy zero or
                  // positive, so sparks extend toward larger y than their base part.
                  int direction = 180 + MathUtil.random(180);
                  int length;
                  int dx = (length = 5 + MathUtil.random(10)) * MathUtil.cos(MathUtil.fixAngle(direction)) >> 10;
                  int dy = -(length * MathUtil.sin(MathUtil.fixAngle(direction))) >> 10;
                  Node spark;
                  (spark = new Node(base.x + dx, base.y + dy, j)).kind = 0;
                  this.segments[i].addElement(spark);
               }
            }
         }

      }
   }

   public final void update() {
      // With no origin, the effect only queues itself in EffectBase.updateQueue.
      if (this.node == null) {
         EffectBase.updateQueue.addElement(this);
      } else {
         try {
            // Work happens only on odd frame counts, so the chain is rebuilt every second frame.
            if (GameCanvas.frameCount % 2 == 1) {
               // layout relies on kind -1 to find unconnected points and writes parent, so both
               // fields are cleared on the origin and every point before rebuilding.
               this.node.parent = -1;
               this.node.kind = -1;

               for(int i = 0; i < this.points.size(); ++i) {
                  Node point;
                  (point = (Node)this.points.elementAt(i)).kind = -1;
                  point.parent = -1;
               }

               // Time is compared in hundredths of a second, so the origin advances only after
               // more than 300 ms. lastUpdateTime starts at 0, so the first check passes.
               // Advancing makes the first point the new origin and removes it from the list,
               // which shortens the chain from the front.
               if (this.flowing && this.looping && this.points.size() > 1 && System.currentTimeMillis() / 10L - this.lastUpdateTime > 30L) {
                  this.lastUpdateTime = System.currentTimeMillis() / 10L;
                  this.node = (Node)this.points.elementAt(0);
                  this.points.removeElementAt(0);
               }

               this.layout(this.points, this.node, this.flowing);
               // stepCount is checked before it is incremented, so removal happens on the fifth
               // pass that reaches here (stepCount 4), and stepIncrement goes back to 7 at that
               // point.
               if (this.stepCount > 3) {
                  this.stepIncrement = 7;
                  EffectBase.effects.removeElement(this);
               }

               ++this.stepCount;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public final void draw(Graphics2 g) {
      this.drawCount = 0;
      // drawIndex cycles through 0 to 11, one step per draw call.
      ++this.drawIndex;
      if (this.drawIndex >= 12) {
         this.drawIndex = 0;
      }

      if (this.segments != null) {
         for(int i = 0; i < this.segments.length; ++i) {
            for(int j = 0; j < this.segments[i].size(); ++j) {
               Node from;
               // Nodes with parent -1 are not drawn; this covers the origin and the first part of
               // every segment after segments[0]. The upper bound guards the lookup of the parent.
               if ((from = (Node)this.segments[i].elementAt(j)).parent >= 0 && from.parent < this.segments[i].size()) {
                  Node to;
                  // A link is drawn only when both of its ends are on screen.
                  if (GameCanvas.isOnScreen(from.x, from.y) && GameCanvas.isOnScreen((to = (Node)this.segments[i].elementAt(from.parent)).x, to.y)) {
                     g.setColor(this.colors[0]);
                     g.drawLine(from.x, from.y, to.x, to.y);
                     if (from.kind == -1) {
                        g.setColor(this.colors[1]);
                        // Highlighted links get a second line one pixel to the left, plus a third
                        // one to the right in flowing looping mode, which makes them thicker.
                        g.drawLine(from.x - 1, from.y, to.x - 1, to.y);
                        if (this.flowing && this.looping) {
                           g.drawLine(from.x + 1, from.y, to.x + 1, to.y);
                        }
                     }
                  }

                  // Off-screen links still count, so the reveal advances by links rather than by
                  // lines drawn. Returning after stepIncrement links and then raising it by 7
                  // means the first draw shows 7 links, the next 14, and so on.
                  if (this.flowing && this.looping) {
                     ++this.drawCount;
                     if (this.drawCount >= this.stepIncrement) {
                        this.stepIncrement += 7;
                        return;
                     }
                  }
               }
            }
         }

      }
   }
}
