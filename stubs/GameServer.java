// Stand-in for the game's server, for trying and testing the client here: not the real server.
// It speaks the protocol that each version's Network class writes and reads
// (for example src/main/java/app/main/Network.java), holds one character and its maps per client,
// and logs every message it gets and every answer, one line each.
// Start: java stubs/GameServer.java [port]   (default 19128)
package stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements Runnable {

    public static final int DEFAULT_PORT = 19128;
    static final int ARENA = 110;
    static final int ARENA_OUT = 111;
    static final int CHAR_ID = 1;

    /** The character's skills: id, kind, group, cooldown ms, rangeX, rangeY, maxTargets. */
    static final int[][] SKILLS = {
        {0, 1, 0, 500, 60, 40, 3},
        {2, 2, 1, 1000, 0, 0, 1},
        {3, 3, 0, 800, 60, 40, 1},
        {10, 4, 0, 1000, 0, 0, 1},
    };

    private final ServerSocket socket;

    public GameServer(int port) throws IOException {
        socket = new ServerSocket(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Accepts clients on a daemon thread until close(). */
    public GameServer start() {
        Thread t = new Thread(this, "game-server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        socket.close();
    }

    public void run() {
        log("listening on port " + port());
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(new Client(s), "game-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) log("accept failed: " + e);
            }
        }
    }

    /** Every line logged so far, for tests that run the stand-in in-process. */
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    static void log(String line) {
        lines.add(line);
        System.out.println("[server] " + line);
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).run();
    }

    static final class Mob {
        final int id, template, level, maxHp, x, y;
        int hp;

        Mob(int id, int template, int level, int maxHp, int x, int y) {
            this.id = id; this.template = template; this.level = level;
            this.maxHp = maxHp; this.hp = maxHp; this.x = x; this.y = y;
        }
    }

    static final class Other {
        final int id, x, y, maxHp;
        int hp;

        Other(int id, int x, int y, int hp, int maxHp) {
            this.id = id; this.x = x; this.y = y; this.hp = hp; this.maxHp = maxHp;
        }
    }

    static final class Area {
        final int weather;
        final List<Mob> mobs = new ArrayList<Mob>();
        final List<Other> others = new ArrayList<Other>();

        Area(int weather) {
            this.weather = weather;
        }
    }

    /** One connected client: its character, its maps, where it stands and its arena timer. */
    final class Client implements Runnable {
        private final Socket s;
        private DataOutputStream out;
        private final Map<Integer, Area> areas = new HashMap<Integer, Area>();
        private int map = 1, zone = 0, x = 100, y = 100, skill = -1;
        private int townMap = 1, townZone = 0;
        /** When the client came to the town it may be taken from to the arena; 0: not waiting. */
        private long townSince;
        /** When the client came to 111; 0: not there. */
        private long outSince;

        Client(Socket s) {
            this.s = s;
        }

        public void run() {
            log("client connected");
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                sendChar();
                sendMap();
                Thread timer = new Thread(new Runnable() {
                    public void run() {
                        timers();
                    }
                }, "game-timer");
                timer.setDaemon(true);
                timer.start();
                while (true) {
                    handle(in, in.readByte());
                }
            } catch (IOException e) {
                log("client gone");
            } finally {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void handle(DataInputStream in, int cmd) throws IOException {
            switch (cmd) {
                case 1: {
                    int nx = in.readShort(), ny = in.readShort();
                    synchronized (this) {
                        x = nx;
                        y = ny;
                    }
                    log("got MOVE " + nx + "," + ny);
                    break;
                }
                case 2: {
                    int m = in.readShort(), z = in.readByte();
                    log("got GOTO " + m + " zone " + z);
                    enter(m, z < 0 ? 0 : z);
                    break;
                }
                case 3: {
                    int z = in.readByte();
                    log("got ZONE " + z);
                    enter(map, z);
                    break;
                }
                case 4:
                    skill = in.readByte();
                    log("got SKILL " + skill);
                    break;
                case 5: {
                    log("got BUFF");
                    int[] sk = skill(skill);
                    if (sk != null && sk[1] == 2) {
                        send(4, "BUFF group " + sk[2], Arrays.asList(1, 1, 1, sk[2], 2, 30));
                    }
                    break;
                }
                case 6:
                    attack(in);
                    break;
                case 7: {
                    int id = in.readInt();
                    log("got PLAYER " + id);
                    Other o = other(id);
                    if (o != null) {
                        o.hp = o.maxHp;
                        send(5, "PLAYER " + id + " revived", Arrays.asList(4, id, 4, o.hp));
                    }
                    break;
                }
                case 8: {
                    int type = in.readShort();
                    String text = in.readUTF();
                    log("got COMMAND " + type + " " + text);
                    command(type, text);
                    break;
                }
                default:
                    throw new IOException("unknown command " + cmd);
            }
        }

        private void attack(DataInputStream in) throws IOException {
            int type = in.readByte();
            int n = in.readByte();
            int[] mobIds = new int[n];
            for (int i = 0; i < n; i++) mobIds[i] = in.readShort();
            int m = in.readByte();
            for (int i = 0; i < m; i++) in.readInt();
            StringBuilder b = new StringBuilder("got ATTACK type " + type + " mobs");
            for (int i = 0; i < n; i++) b.append(' ').append(mobIds[i]);
            log(b.append(" players ").append(m).toString());
            for (int i = 0; i < n; i++) {
                Mob mob = mob(mobIds[i]);
                if (mob == null || mob.hp <= 0) continue;
                mob.hp = Math.max(0, mob.hp - 500);
                int state = mob.hp > 0 ? 2 : 0;
                send(3, "MOB " + mob.id + " hp " + mob.hp + " state " + state,
                        Arrays.asList(2, mob.id, 4, mob.hp, 1, state));
            }
        }

        private synchronized void command(int type, String text) throws IOException {
            if (map != ARENA || type != 3 || !"1000".equals(text)) return;
            Other o = area(ARENA).others.get(0);
            if (o.x == x && o.y == y) {
                outSince = System.currentTimeMillis();
                enter(ARENA_OUT, zone);
            }
        }

        /** Brings a client that has waited 3 s in its town to the arena, and back from 111. */
        private void timers() {
            try {
                while (!s.isClosed()) {
                    Thread.sleep(100);
                    synchronized (this) {
                        long now = System.currentTimeMillis();
                        if (townSince != 0 && now - townSince >= 3000) {
                            townSince = 0;
                            log("3 s in town " + townMap + " zone " + townZone + ": to the arena");
                            enter(ARENA, townZone);
                        } else if (outSince != 0 && now - outSince >= 3000) {
                            outSince = 0;
                            log("3 s in " + ARENA_OUT + ": back to town " + townMap);
                            enter(townMap, townZone);
                        }
                    }
                }
            } catch (Exception e) {
                log("timer ended: " + e);
            }
        }

        private synchronized void enter(int m, int z) throws IOException {
            map = m;
            zone = z;
            townSince = 0;
            if (!isCave(m) && m != ARENA && m != ARENA_OUT) {
                townMap = m;
                townZone = z;
                townSince = System.currentTimeMillis();
            }
            x = 100;
            y = 100;
            sendMap();
        }

        private boolean isCave(int m) {
            return m >= 157 && m <= 159;
        }

        private Area area(int m) {
            Area a = areas.get(m);
            if (a != null) return a;
            if (isCave(m)) {
                a = new Area(3);
                int template = m == 157 ? 199 : m == 158 ? 200 : 198;
                for (int i = 0; i < 3; i++) {
                    a.mobs.add(new Mob(m * 10 + i, template, 0, 500, 140 + i * 20, 100));
                }
                a.mobs.add(new Mob(m * 10 + 3, template, 4, 1000, 220, 110));
                if (m == 157) a.others.add(new Other(50, 120, 100, 0, 800));
            } else if (m == ARENA) {
                a = new Area(0);
                a.others.add(new Other(60, 300, 150, 800, 800));
            } else if (m == ARENA_OUT) {
                a = new Area(0);
            } else {
                a = new Area(1);
                a.others.add(new Other(70, 160, 120, 800, 800));
                a.others.add(new Other(71, 200, 140, 800, 800));
            }
            areas.put(m, a);
            return a;
        }

        private Mob mob(int id) {
            for (Mob mob : area(map).mobs) if (mob.id == id) return mob;
            return null;
        }

        private Other other(int id) {
            for (Other o : area(map).others) if (o.id == id) return o;
            return null;
        }

        private int[] skill(int id) {
            for (int[] sk : SKILLS) if (sk[0] == id) return sk;
            return null;
        }

        private void sendChar() throws IOException {
            List<Integer> f = new ArrayList<Integer>();
            add(f, 4, CHAR_ID, 1, 6, 4, 1000, 4, 1000, 1, SKILLS.length);
            for (int[] sk : SKILLS) add(f, 1, sk[0], 1, sk[1], 1, sk[2], 4, sk[3], 2, sk[4], 2, sk[5], 1, sk[6]);
            send(1, "CHAR " + CHAR_ID + " class 6, " + SKILLS.length + " skills", f);
        }

        private void sendMap() throws IOException {
            Area a = area(map);
            List<Integer> f = new ArrayList<Integer>();
            add(f, 2, map, 1, zone, 2, x, 2, y, 1, a.weather);
            int alive = 0;
            for (Mob mob : a.mobs) if (mob.hp > 0) alive++;
            add(f, 1, alive);
            for (Mob mob : a.mobs) {
                if (mob.hp <= 0) continue;
                add(f, 2, mob.id, 2, mob.template, 1, mob.level, 4, mob.hp, 4, mob.maxHp, 2, mob.x, 2, mob.y, 1, 2);
            }
            add(f, 1, a.others.size());
            for (Other o : a.others) add(f, 4, o.id, 2, o.x, 2, o.y, 4, o.hp, 4, o.maxHp);
            send(2, "MAP " + map + " zone " + zone + " weather " + a.weather + ", " + alive + " mobs, "
                    + a.others.size() + " players", f);
        }

        private void add(List<Integer> f, int... values) {
            for (int v : values) f.add(v);
        }

        /** Writes one message: the command byte, then (size, value) pairs of 1, 2 or 4 bytes. */
        private synchronized void send(int cmd, String what, List<Integer> fields) throws IOException {
            out.writeByte(cmd);
            for (int i = 0; i < fields.size(); i += 2) {
                int v = fields.get(i + 1);
                if (fields.get(i) == 1) out.writeByte(v);
                else if (fields.get(i) == 2) out.writeShort(v);
                else out.writeInt(v);
            }
            out.flush();
            log("sent " + what);
        }
    }
}
