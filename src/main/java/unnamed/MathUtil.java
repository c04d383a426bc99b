package unnamed;

import java.util.Random;

/** Integer math: random numbers, and angles in degrees with sin and cos scaled by 1024. */
public final class MathUtil {

    private static final Random RANDOM = new Random();
    private static final int[] COS = new int[360];
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            // Rounded to nearest: cos 60° gives 512, sin 90° gives 1024.
            COS[i] = (int) Math.floor(Math.cos(Math.toRadians(i)) * 1024 + 0.5);
            SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1024 + 0.5);
        }
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** A random number from 0 to n - 1 (0 when n is not positive). */
    public static int random(int n) {
        return n > 0 ? RANDOM.nextInt(n) : 0;
    }

    /** A random number from min to max, both included. */
    public static int randomRange(int min, int max) {
        // Example: randomRange(3, 5) returns 3, 4 or 5; a max below min gives min.
        return min + random(max - min + 1);
    }

    /** The table index of an angle in degrees, any sign. */
    public static int normalizeAngle(int angle) {
        // Java's % keeps the sign: -30 % 360 is -30, which becomes 330.
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * The index must be 0 to 359; pass angles through normalizeAngle first.
     */
    public static int cos(int index) {
        return COS[index];
    }

    public static int sin(int index) {
        return SIN[index];
    }

    /** The angle in degrees (0 to 359) of the vector (dx, dy), y pointing up. */
    public static int angle(int dx, int dy) {
        return normalizeAngle((int) Math.floor(Math.toDegrees(Math.atan2(dy, dx)) + 0.5));
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        long dx = x2 - x1;
        long dy = y2 - y1;
        // Squares are taken in long, so distances above 46340 do not overflow before the root.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }
}
